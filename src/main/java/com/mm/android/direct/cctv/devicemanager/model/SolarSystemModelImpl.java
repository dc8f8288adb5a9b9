/*
 * Lists the solar units reported by a device: it logs in through LoginModule and reads the
 * device's SCADA status with NetSDK in a task run by mRxThread. Each getSolarSystem call posts one
 * Message to the given Handler with what set to SOLAR_UPDATE_LIST and arg1 set to a result code.
 * On success, obj holds an ArrayList of SolarSystemItem. setDeviceInfo must be called first, since
 * the task reads mDevice when it runs.
 */
package com.mm.android.direct.cctv.devicemanager.model;

import android.os.Handler;
import android.os.Message;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_GET_SCADA_STATUS;
import com.company.NetSDK.NET_OUT_GET_SCADA_STATUS;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cctv.devicemanager.SolarSystemItem;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.RxThread;

import java.util.ArrayList;

public class SolarSystemModelImpl implements SolarSystemModel
{
    /**
     * SOLAR_UPDATE_LIST is the Message.what; the four values derived from it are arg1 codes
     * telling why no list came back.
     */
    public static final int SOLAR_UPDATE_LIST = 3149800;
    public static final int SOLAR_LIST_EMPTY = SOLAR_UPDATE_LIST + 10;
    public static final int SOLAR_LIST_NOT_SURPPORT = SOLAR_UPDATE_LIST + 11;
    public static final int SOLAR_LIST_ERROR = SOLAR_UPDATE_LIST + 12;
    public static final int SOLAR_LIST_CONNECT_DEVICE_FAIL = SOLAR_UPDATE_LIST + 13;

    RxThread mRxThread = new RxThread();

    @Override
    public void getSolarSystem(final Handler handler)
    {
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(handler)
        {
            @Override
            public void doTask() throws BusinessException
            {
                // Defaults assume failure: a null list and SOLAR_LIST_ERROR. On success only obj
                // is filled while arg1 keeps SOLAR_LIST_ERROR, so receivers must test obj, not
                // arg1, to detect a list.
                Message msg = new Message();
                msg.what = SOLAR_UPDATE_LIST;
                msg.obj = null;
                msg.arg1 = SOLAR_LIST_ERROR;

                NET_IN_GET_SCADA_STATUS stIn = new NET_IN_GET_SCADA_STATUS();
                NET_OUT_GET_SCADA_STATUS stOut = new NET_OUT_GET_SCADA_STATUS();
                LogHelper.d("blue", "login devcie begin:" + mDevice.getIp(), null);
                LoginHandle loginHandle = LoginModule.instance().getLoginHandle(mDevice);
                // A zero handle means the login failed; the SCADA query is skipped and arg1
                // reports the connection failure.
                if(0 == loginHandle.handle)
                {
                    LogHelper.d("blue", "login devcie failed:" + mDevice.getIp(), null);
                    msg.arg1 = SOLAR_LIST_CONNECT_DEVICE_FAIL;
                }
                else
                {
                    LogHelper.d("blue", "login devcie ok:" + mDevice.getIp(), null);
                    boolean ret = INetSDK.GetSCADADeviceStatus(loginHandle.handle, stIn, stOut, 5000);
                    if(!ret)
                    {
                        // Only the low 16 bits of the SDK error are compared; 0x4F is reported as
                        // an empty list rather than as an error.
                        int err=0xFFFF&INetSDK.GetLastError();
                        LogHelper.e("blue", "get solar list failed:" + err, null);
                        if(0x4F == err )
                        {
                            msg.arg1 = SOLAR_LIST_EMPTY;
                        }else {
                            msg.arg1 = SOLAR_LIST_ERROR;
                        }
                    }else{
                        ArrayList<SolarSystemItem> lsOut = new ArrayList<SolarSystemItem>();
                        for (int solarNum=0; solarNum< stOut.nDevStatusNum; solarNum++){
                            LogHelper.i("blue", "dev type:"+stOut.stuStatusInfo[solarNum].emDevType, null);
                            // Only status groups whose emDevType is 19 contribute items; every
                            // other group is skipped.
                            if(19 == stOut.stuStatusInfo[solarNum].emDevType)
                            {
                                for(int sz=0; sz<stOut.stuStatusInfo[solarNum].nDevInfoNum; sz++)
                                {
                                    String tmpID = new String(stOut.stuStatusInfo[solarNum].stuDevInfo[sz].szDeviceID).trim();
                                    String tmpName = new String(stOut.stuStatusInfo[solarNum].stuDevInfo[sz].szDeviceName).trim();
                                    LogHelper.i("blue", "dev ID：" + tmpID , null);
                                    LogHelper.i("blue", "dev name：" + tmpName , null);
                                    LogHelper.i("blue", "dev status：" + stOut.stuStatusInfo[solarNum].stuDevInfo[sz].emDevStatus, null);
                                    SolarSystemItem item = new SolarSystemItem();
                                    item.setName(tmpName);
                                    item.setId(tmpID);
                                    // emDevStatus -1 and 2 map to offline, 0 to online, 1 to
                                    // alarm, and any other value to offline.
                                    if((stOut.stuStatusInfo[solarNum].stuDevInfo[sz].emDevStatus == -1) || (stOut.stuStatusInfo[solarNum].stuDevInfo[sz].emDevStatus == 2))
                                    {
                                    item.setStatus(SolarSystemItem.SOLAR_STATUS.SOLAR_OFFLINE);
                                }else{
                                    if(stOut.stuStatusInfo[solarNum].stuDevInfo[sz].emDevStatus == 0){
                                        item.setStatus(SolarSystemItem.SOLAR_STATUS.SOLAR_ONLINE);
                                    }else if(stOut.stuStatusInfo[solarNum].stuDevInfo[sz].emDevStatus == 1){
                                        item.setStatus(SolarSystemItem.SOLAR_STATUS.SOLAR_ALARM);
                                    }else {
                                        item.setStatus(SolarSystemItem.SOLAR_STATUS.SOLAR_OFFLINE);
                                    }}
                                    // An entry missing its ID or name is still listed but forced
                                    // offline, and an empty ID is replaced by the literal "NULL".
                                    if(tmpID.isEmpty()||tmpName.isEmpty()) {
                                        item.setStatus(SolarSystemItem.SOLAR_STATUS.SOLAR_OFFLINE);
                                        if(tmpID.isEmpty())
                                            item.setId("NULL");
                                    }

                                    lsOut.add(item);
                                }
                            }
                        }
                        // A successful query that yields no type-19 entries is reported the same
                        // way as error 0x4F.
                        if(lsOut.size()== 0){
                            msg.arg1 = SOLAR_LIST_EMPTY;
                        }else{
                            msg.obj = lsOut;
                        }
                    }
                }

                handler.sendMessage(msg);
            }
        };

        mRxThread.createThreadWithThreadPool(baseRxOnSubscribe);
    }

    /**
     * Must be called before getSolarSystem; the task reads mDevice when it runs, so a change made
     * before then also takes effect.
     */
    @Override
    public void setDeviceInfo(Device device){mDevice = device;}

    @Override
    public Device getDeviceInfo()
    {
        return mDevice;
    }

    /**
     * Null until setDeviceInfo is called; getSolarSystem's task dereferences it without a check.
     */
    private Device mDevice = null;
}
