/*
 * Serves recorded-file queries and PTZ commands for one device, choosing one of two routes that is
 * fixed when the object is built. Devices whose platform value is 2 go through the platform
 * provider, which returns its own record list and takes pan, tilt and zoom values. Other devices
 * use a login handle from LoginModule, which is written into the request, and the NetSdkService
 * singleton, which fills the caller's list in place. Those records are then given the stored
 * device's username and decrypted password. Both getDeviceRecord overloads follow these steps and
 * differ only in when the record mode is switched.
 */
package com.mm.android.direct.cloud.manager;

import com.cloud.utils.AppConstant;
import com.mm.android.direct.cloud.netsdk.NetSdkService;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.PtzReqParams;
import com.mm.android.mobilecommon.entity.RecReqParams;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.utils.LogUtil;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.logic.utility.StreamTypeUtils;

import java.util.List;

public class UnifiedLogicManager implements IUnifiedLogic
{
    /**
     * Chooses the route for every call; it stays false when the constructor gets null, so record
     * queries then take the direct path and return null.
     */
    boolean isPass = false;
    /**
     * Set only by the constructor and only for a non-null device; the direct path reads the
     * device's handle, type, serial and playback type from it.
     */
    DeviceEntity deviceEntity;

    public UnifiedLogicManager(DeviceEntity dev)
    {
        if (dev != null)
        {
            this.isPass = (dev.getDevPlatform() == 2);
            this.deviceEntity = dev;
        }
    }

    /**
     * nFlag 0 switches the record mode to the device's playback type before the query and allows
     * one retry on the other playback type; any other value skips both steps and queries in
     * whatever mode is current.
     */
    public List<RecordInfo> getDeviceRecord(RecReqParams recReqParams, List<RecordInfo> recordInfoList, int nFlag) throws Exception
    {
        List<RecordInfo> recInfoList = recordInfoList;
        if (this.isPass) {
            // The platform path ignores the list passed in, returns the provider's list and stamps
            // each record with the requested serial and channel.
            recInfoList = ProviderManager.getSassProvider().getDeviceRecords(recReqParams, 15000);
            for (RecordInfo recInfo : recInfoList) {
                recInfo.setDeviceSnCode(recReqParams.getDeviceSn());
                recInfo.setChannelIndex(recReqParams.getChannelNum() + "");
            }
        } else {
            if (this.deviceEntity == null)
            {
                LogUtil.debugLog("device ", "device == null");
                return null;
            }
            // The handle is stored in the request so the SDK query below runs on this login; a
            // handle of 0 means there is no session, and the call returns null.
            recReqParams.setHandle(LoginModule.instance().getLoginHandle(this.deviceEntity.toDevice()).handle);
            if (recReqParams.getHandle() == 0L) {
                return null;
            }
            // Devices of this type are sent a wake-up before they are queried.
            if (this.deviceEntity.getDeviceType() == AppConstant.DB10_TYPE) {
                Easy4IpComponentApi.instance().DeviceWakeUp(this.deviceEntity.getSN(), "");
            }
            if (nFlag == 0) {
                NetSdkService.getInsance().changeRecordMode(recReqParams.getHandle(), this.deviceEntity.getPlaybackType());
            }
            // The retry runs only when the first query reported the end of results (1) but added
            // nothing. A full batch (0) or a failure (-1) keeps the first result. Example: status
            // 1, size 0 and nFlag 0 switch to the other playback type and query again into the
            // same list, and that second status is not checked.
            if ((NetSdkService.getInsance().queryDeviceRecordFile(recReqParams, recInfoList) == 1) && (recInfoList.size() == 0) && (nFlag == 0)) {
                final int nAnotherStreamType = StreamTypeUtils.getAnotherPlaybackType(this.deviceEntity.getPlaybackType());
                NetSdkService.getInsance().changeRecordMode(recReqParams.getHandle(), nAnotherStreamType);
                NetSdkService.getInsance().queryDeviceRecordFile(recReqParams, recInfoList);
            }
            // This is also the exit when the retry found nothing, and it returns the empty list
            // rather than null.
            if ((recInfoList == null) || (recInfoList.size() == 0)) {
                return recInfoList;
            }
            // The first record's serial stands for all of them, because the SDK query stamps every
            // record with the request's serial.
            String sn = ((RecordInfo) recInfoList.get(0)).getDeviceSnCode();
            Device device = DeviceManager.instance().getDeviceBySN(sn);
            // If no device is stored, an empty string is decrypted and the username stays empty,
            // so every record still gets both fields set.
            final String password = Easy4IpComponentApi.instance().AesDecrypt256((ProviderManager.getAccountProvider()).getLoginPassword(), device != null ? device.getPassWord() : "");
            for (RecordInfo recInfo : recInfoList) {
                recInfo.setUsername(device != null ? device.getUserName() : "");
                recInfo.setPassword(password);
            }
        }
        return recInfoList;
    }

    /**
     * Same steps as the three-argument form, except that the record mode is not set before the
     * first query.
     */
    public List<RecordInfo> getDeviceRecord(RecReqParams recReqParams, List<RecordInfo> recordInfoList) throws Exception
    {
        List<RecordInfo> recInfoList = recordInfoList;
        if (this.isPass) {
            recInfoList = ProviderManager.getSassProvider().getDeviceRecords(recReqParams, 15000);
            for (RecordInfo recInfo : recInfoList) {
                recInfo.setDeviceSnCode(recReqParams.getDeviceSn());
                recInfo.setChannelIndex(recReqParams.getChannelNum() + "");
            }
        } else {
            if (this.deviceEntity == null)
            {
                LogUtil.debugLog("device ", "device == null");
                return null;
            }
            recReqParams.setHandle(LoginModule.instance().getLoginHandle(this.deviceEntity.toDevice()).handle);
            if (recReqParams.getHandle() == 0L) {
                return null;
            }
            if (this.deviceEntity.getDeviceType() == AppConstant.DB10_TYPE) {
                Easy4IpComponentApi.instance().DeviceWakeUp(this.deviceEntity.getSN(), "");
            }
            // Only a query that reports the end of results with nothing found changes the mode,
            // first to the device's playback type and then to the other type, before querying once
            // more into the same list.
            if ((NetSdkService.getInsance().queryDeviceRecordFile(recReqParams, recInfoList) == 1) && (recInfoList.size() == 0)) {
                NetSdkService.getInsance().changeRecordMode(recReqParams.getHandle(), this.deviceEntity.getPlaybackType());
                int anotherStreamType = StreamTypeUtils.getAnotherPlaybackType(this.deviceEntity.getPlaybackType());
                NetSdkService.getInsance().changeRecordMode(recReqParams.getHandle(), anotherStreamType);
                NetSdkService.getInsance().queryDeviceRecordFile(recReqParams, recInfoList);
            }
            if ((recInfoList == null) || (recInfoList.size() == 0)) {
                return recInfoList;
            }
            String sn = ((RecordInfo) recInfoList.get(0)).getDeviceSnCode();
            Device device = DeviceManager.instance().getDeviceBySN(sn);
            String password = Easy4IpComponentApi.instance().AesDecrypt256((ProviderManager.getAccountProvider()).getLoginPassword(), device != null ? device.getPassWord() : "");
            for (RecordInfo recInfo : recInfoList) {
                recInfo.setUsername(device != null ? device.getUserName() : "");
                recInfo.setPassword(password);
            }
        }
        return recInfoList;
    }

    public void controlPtz(PtzReqParams ptzReqParams)
            throws Exception
    {
        if (this.isPass) {
            // These defaults are what a Stop, or a direction not listed below, sends: no motion,
            // no zoom and a duration of 0.
            long duration = 0L;
            double horizontal = 0.0D;
            double verital = 0.0D;
            double zoom = 0.0D;
            if (ptzReqParams.getOperation() == PtzReqParams.Operation.Move)
            {
                // A Long move lasts 10000 and any other duration 200. Example: Right_down with
                // Long sends horizontal 0.625, vertical -0.625, zoom 0 and duration 10000.
                duration = ptzReqParams.getDuration() == PtzReqParams.Duration.Long ? 10000L : 200L;
                if (ptzReqParams.getDirection() == PtzReqParams.Direction.Left) {
                    horizontal = -0.625D;
                } else if (ptzReqParams.getDirection() == PtzReqParams.Direction.Right) {
                    horizontal = 0.625D;
                } else if (ptzReqParams.getDirection() == PtzReqParams.Direction.Up) {
                    verital = 0.625D;
                } else if (ptzReqParams.getDirection() == PtzReqParams.Direction.Down) {
                    verital = -0.625D;
                } else if (ptzReqParams.getDirection() == PtzReqParams.Direction.Left_up) {
                    horizontal = -0.625D;
                    verital = 0.625D;
                } else if (ptzReqParams.getDirection() == PtzReqParams.Direction.Left_down) {
                    horizontal = -0.625D;
                    verital = -0.625D;
                } else if (ptzReqParams.getDirection() == PtzReqParams.Direction.Right_up) {
                    horizontal = 0.625D;
                    verital = 0.625D;
                } else if (ptzReqParams.getDirection() == PtzReqParams.Direction.Right_down) {
                    horizontal = 0.625D;
                    verital = -0.625D;
                } else if (ptzReqParams.getDirection() == PtzReqParams.Direction.ZoomIn) {
                    // Zoom in maps to a negative zoom value and zoom out to a positive one, both
                    // of size 0.5.
                    zoom = -0.5D;
                } else if (ptzReqParams.getDirection() == PtzReqParams.Direction.ZoomOut) {
                    zoom = 0.5D;
                }
            }
            else if (ptzReqParams.getOperation() == PtzReqParams.Operation.Stop)
            {
                horizontal = 0.0D;
                verital = 0.0D;
            }
            ProviderManager.getSassProvider().ptzControl(ptzReqParams.getDeviceSn(),

                    ptzReqParams.getChannelNum() + "", horizontal, verital, zoom, duration, 15000);
        } else {
            // When there is no login handle (0), the command is dropped without an error.
            ptzReqParams.setHandle(LoginModule.instance().getLoginHandle(this.deviceEntity.toDevice()).handle);
            if (ptzReqParams.getHandle() != 0L)
                NetSdkService.getInsance().ptzControl(ptzReqParams);
        }
    }
}
