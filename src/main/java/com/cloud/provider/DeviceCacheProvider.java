/*
 * Answers device-cache queries from the local device and channel DAOs of the current account. Each
 * DAO is keyed by getUsername(3) from the account custom provider. Device rows are mapped to
 * UniDeviceInfo by copying the name and serial code, and for the all-devices list the share state
 * as well. init must run first so that mContext is set before any DAO lookup. No shown method
 * reads the isContainTC5S or isContainShared flags, and several queries return fixed values:
 * false, null or an empty list.
 */
package com.cloud.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.android.unifiedapimodule.device.IDeviceCache;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/LogicModule/provider/DeviceCacheProvider")
public class DeviceCacheProvider implements IDeviceCache {

    /**
     * Set by init and null until then. It is passed to every DAO getInstance call.
     */
    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public void uninit() {

    }

    @Override
    public List<UniDeviceInfo> getDBDevices(boolean isContainTC5S, boolean isContainShared) {
        // Reads the door device list. A null DAO result gives an empty list, never null.
        List<DeviceEntity> devices = DeviceDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3)).getDoorDeviceList();
        List<UniDeviceInfo> newDevices = new ArrayList<UniDeviceInfo>();
        if (devices != null) {
            for(DeviceEntity device: devices) {
                UniDeviceInfo uniDeviceInfo = new UniDeviceInfo();
                uniDeviceInfo.setName(device.getDeviceName());
                uniDeviceInfo.setSnCode(device.getSN());
                newDevices.add(uniDeviceInfo);
            }
        }

        return newDevices;
    }

    @Override
    public List<UniDeviceInfo> getAllDevices(boolean isContainTC5S, boolean isContainShared) {
        // Of the list methods, this is the only one that also copies the share state.
        List<DeviceEntity> devices = DeviceDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3)).getALLDeviceList();
        List<UniDeviceInfo> newDevices = new ArrayList<UniDeviceInfo>();
        if (devices != null) {
            for(DeviceEntity device: devices) {
                UniDeviceInfo uniDeviceInfo = new UniDeviceInfo();
                uniDeviceInfo.setName(device.getDeviceName());
                uniDeviceInfo.setSnCode(device.getSN());
                uniDeviceInfo.setShareState(device.getIsShared());
                newDevices.add(uniDeviceInfo);
            }
        }

        return newDevices;
    }

    @Override
    public List<UniDeviceInfo> getBoxDevices(boolean isContainTC5S, boolean isContainShared) {
        // Always returns a new empty list.
        return new ArrayList<UniDeviceInfo>();
    }

    @Override
    public List<UniDeviceInfo> getCCTVDevices(boolean isContainTC5S, boolean isContainShared) {
        // Reads the general device list, with the same null-to-empty handling as getDBDevices.
        List<DeviceEntity> devices = DeviceDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3)).getDeviceList();
        List<UniDeviceInfo> newDevices = new ArrayList<UniDeviceInfo>();
        if (devices != null) {
            for(DeviceEntity device: devices) {
                UniDeviceInfo uniDeviceInfo = new UniDeviceInfo();
                uniDeviceInfo.setName(device.getDeviceName());
                uniDeviceInfo.setSnCode(device.getSN());
                newDevices.add(uniDeviceInfo);
            }
        }

        return newDevices;
    }

    @Override
    public boolean isCanLinkAp( UniDeviceInfo uniDeviceInfo) {
        // Always false.
        return false;
    }

    @Override
    public boolean isDeviceExist( String deviceSnCode) {
        // Always false, whatever serial code is passed.
        return false;
    }

    /**
     * Expects a uuid of the form deviceSn$childId$childType. The split uses "\\$" because split
     * takes a regex and a bare $ would match end of input. Fewer than three parts returns false.
     * Parts after the third are ignored.
     */
    @Override
    public boolean isChildExist( String uuid) {
        boolean isExist = true;
        String[] element = uuid.split("\\$");
        String deviceSn = null;
        String childId = null;
        String childType = null;
        if (element.length >= 3) {
            deviceSn = element[0];
            childId = element[1];
            childType = element[2];
        } else {
            return false;
        }

        // Both DAOs are keyed by the same account username, so the device and its channel are
        // looked up in one account's data.
        DeviceDao deviceDao = DeviceDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
        ChannelDao channelDao = ChannelDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));

        DeviceEntity device = deviceDao.getDeviceBySN(deviceSn);
        if (null != device) {
            // Only the Channel child type is checked against the channel table. Other child types
            // count as existing once the device is found. parseInt throws NumberFormatException if
            // childType or childId is not numeric. Example: "ABC$1$t", where t equals Channel's
            // ordinal, returns false unless channel 1 of ABC exists.
            if (UniChannelLatestMessageInfo.ChildType.Channel.ordinal() == Integer.parseInt(childType)) {
                ChannelEntity tmp = channelDao.getChannelBySNAndNum(deviceSn, Integer.parseInt(childId));
                if (null == tmp) {
                    isExist = false;
                }
            }
        } else {
            isExist = false;
        }

        return isExist;
    }

    @Override
    public Object getDeviceInfo( String deviceUuid) throws BusinessException {
        // Always returns null and never throws.
        return null;
    }

    @Override
    public Object getDeviceInfoBySnCode( String deviceSnCode) throws BusinessException {
        // Always returns null and never throws.
        return null;
    }

    @Override
    public void setDeviceCacheRTSPAuthUsername( String deviceUuid, String username) {

    }

    @Override
    public void setDeviceCacheRTSPAuthPassword( String deviceUuid, String password) {

    }
}
