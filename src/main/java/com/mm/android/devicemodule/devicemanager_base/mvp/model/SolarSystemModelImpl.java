/*
 * Lists the solar controllers attached to one recorder device and reports the list to a UI
 * Handler. setDeviceInfo must supply the device first, since the background task logs in through
 * LoginModule with it. The task runs on the RxThread pool and calls INetSDK.GetSCADADeviceStatus.
 * It keeps only status groups of the solar type and turns each of their entries into a
 * SolarSystemItem with a mapped status. It then sends one SOLAR_UPDATE_LIST message: on success
 * obj holds the list, otherwise obj is null and arg1 holds a SOLAR_LIST_* reason code.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import android.os.Handler;
import android.os.Message;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_GET_SCADA_STATUS;
import com.company.NetSDK.NET_OUT_GET_SCADA_STATUS;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cctv.devicemanager.SolarSystemItem;
import com.mm.android.direct.cctv.devicemanager.model.SolarSystemModel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.RxThread;

import java.util.ArrayList;

public class SolarSystemModelImpl implements SolarSystemModel{
    /**
     * Message.what code for every reply from getSolarSystem.
     */
    public static final int SOLAR_UPDATE_LIST  = 3149800;
    /**
     * Reason codes placed in arg1 when obj is null.
     */
    public static final int SOLAR_LIST_EMPTY   = 3149810;
    public static final int SOLAR_LIST_NOT_SURPPORT = 3149811;
    public static final int SOLAR_LIST_ERROR  = 3149812;
    public static final int SOLAR_LIST_CONNECT_DEVICE_FAIL = 3149813;
    RxThread mRxThread = new RxThread();
    /**
     * Set by setDeviceInfo. It is null until then, and getSolarSystem dereferences it.
     */
    private Device mDevice = null;

    @Override
    public void getSolarSystem(final Handler handler) {
        BaseRxOnSubscribe baseRxOnSubscribe=new BaseRxOnSubscribe(handler){
        @Override public void doTask() throws BusinessException {
            // The message defaults to failure, with obj null and arg1 SOLAR_LIST_ERROR; the paths
            // below overwrite this.
            Message msg = new Message();
            msg.what  = SOLAR_UPDATE_LIST;
            msg.obj = null;
            msg.arg1 = SOLAR_LIST_ERROR;

            NET_IN_GET_SCADA_STATUS stIn = new NET_IN_GET_SCADA_STATUS();
            NET_OUT_GET_SCADA_STATUS stOut = new NET_OUT_GET_SCADA_STATUS();

            LogHelper.d("blue", "login devcie begin:" + mDevice.getIp(), null);
            LoginHandle loginHandle = LoginModule.instance().getLoginHandle(mDevice);
            if (0 == loginHandle.handle) {
                LogHelper.d("blue", "login devcie failed:"+mDevice.getIp(), null);
                msg.arg1 = SOLAR_LIST_CONNECT_DEVICE_FAIL;
            } else {
                LogHelper.d("blue", "login devcie ok:"+mDevice.getIp(), null);
                // The status request has a 5-second timeout.
                boolean ret = INetSDK.GetSCADADeviceStatus(loginHandle.handle, stIn, stOut, 1000 * 5);

                if (!ret) {
                    int err = INetSDK.GetLastError() & 0xffff;
                    LogHelper.e("blue", "get solar list failed:"+err, null);
                    // A failed status call is reported as SOLAR_LIST_EMPTY, and only the low 16
                    // bits of the SDK error are logged.
                    msg.arg1 = SOLAR_LIST_EMPTY;
                }
                else {
                    ArrayList<SolarSystemItem> list = new ArrayList<>();
                    for (int i = 0; i < stOut.nDevStatusNum; i++) {
                        LogHelper.i("blue", "dev type:" + stOut.stuStatusInfo[i].emDevType, null);

                        // 19: solar device type
                        if (19 == stOut.stuStatusInfo[i].emDevType) {
                            // Only the first nDevInfoNum entries of stuDevInfo are read for this
                            // group.
                            for (int j = 0; j < stOut.stuStatusInfo[i].nDevInfoNum; j++) {
                                String tmpID = (new String(stOut.stuStatusInfo[i]
                                        .stuDevInfo[j].szDeviceID)).trim();
                                String tmpName = (new String(stOut.stuStatusInfo[i]
                                        .stuDevInfo[j].szDeviceName)).trim();

                                LogHelper.i("blue", "dev ID：" + tmpID, null);
                                LogHelper.i("blue", "dev name：" + tmpName, null);
                                LogHelper.i("blue", "dev status：" + stOut.stuStatusInfo[i]
                                        .stuDevInfo[j].emDevStatus, null);
                                SolarSystemItem item = new SolarSystemItem();
                                item.setName(tmpName);
                                item.setId(tmpID);
                                // Status mapping: 0 becomes online, 1 becomes alarm, and -1, 2 or
                                // any other value becomes offline.
                                if (-1  != stOut.stuStatusInfo[i].stuDevInfo[j].emDevStatus
                                        && 2 != stOut.stuStatusInfo[i].stuDevInfo[j].emDevStatus) {
                                    if (0 == stOut.stuStatusInfo[i].stuDevInfo[j].emDevStatus) {
                                        item.setStatus(SolarSystemItem.SOLAR_STATUS.SOLAR_ONLINE);
                                    } else if (1 == stOut.stuStatusInfo[i].stuDevInfo[j].emDevStatus) {
                                        item.setStatus(SolarSystemItem.SOLAR_STATUS.SOLAR_ALARM);
                                    } else {
                                        item.setStatus(SolarSystemItem.SOLAR_STATUS.SOLAR_OFFLINE);
                                    }
                                } else {
                                    item.setStatus(SolarSystemItem.SOLAR_STATUS.SOLAR_OFFLINE);
                                }

                                // Entries with a blank ID or name are still listed but forced
                                // offline. A blank ID is replaced with "NULL" so the item never
                                // has an empty ID.
                                if (tmpID.isEmpty() || tmpName.isEmpty()) {
                                    item.setStatus(SolarSystemItem.SOLAR_STATUS.SOLAR_OFFLINE);
                                    if (tmpID.isEmpty()) {
                                        item.setId("NULL");
                                    }
                                }

                                list.add(item);
                            }
                        }
                    }

                    // If no solar entry was found, obj stays null and arg1 reports an empty list.
                    if (list.size() == 0) {
                        msg.arg1 = SOLAR_LIST_EMPTY;
                    } else {
                        msg.obj = list;
                    }
                }
            }

            // Exactly one message is sent on every path.
            handler.sendMessage(msg);
        }
        };
        mRxThread.createThreadWithThreadPool(baseRxOnSubscribe);
    }

    @Override
    public void setDeviceInfo(Device device) {
        this.mDevice = device;
    }

    @Override
    public Device getDeviceInfo() {
        return this.mDevice;
    }
}
