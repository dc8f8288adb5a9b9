/*
 * Renames one solar controller. It reads the recorder's controller site configuration, changes the
 * name of the matching entry and writes the whole configuration back. setSolarItem must be called
 * first, because the task uses the item to check the name, get the device login and match the
 * controller ID. The work runs as an RxThread pool task and sends exactly one Handler message. A
 * rejected name gives SOLAR_MODIFY_NAME_FAIL_ALREADY_EXIST, a successful write gives
 * SOLAR_MODIFY_NAME_SUCCESS and every other outcome gives SOLAR_MODIFY_NAME_FAIL.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import android.os.Handler;
import android.os.Message;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_CFG_SCADA_CONTROLLER_SITE_INFO;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cctv.devicemanager.SolarSystemItem;
import com.mm.android.direct.cctv.devicemanager.model.SolarSystemSettingModel;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.RxThread;

import java.util.Arrays;

public class SolarSystemSettingModelImpl implements SolarSystemSettingModel {
    /**
     * Message.what codes for the rename result; no obj is attached.
     */
    public static final int SOLAR_MODIFY_NAME_SUCCESS= 3149880;
    public static final int SOLAR_MODIFY_NAME_FAIL = 3149882;
    public static final int SOLAR_MODIFY_NAME_FAIL_ALREADY_EXIST = 3149881;
    RxThread mRxThread = new RxThread();
    private SolarSystemItem mItem;

    @Override
    public void modifySolarName(final Handler handler, final String newName) {
        BaseRxOnSubscribe baseRxOnSubscribe=new BaseRxOnSubscribe(handler){
            @Override public void doTask() throws BusinessException {
        Message msg = new Message();
        // The default is failure; only a successful SetConfig changes it to success.
        msg.what = SOLAR_MODIFY_NAME_FAIL;

        // A name that isValidName rejects is reported as already existing, without contacting the
        // device.
        if (!mItem.isValidName(newName)) {
            msg.what = SOLAR_MODIFY_NAME_FAIL_ALREADY_EXIST;
            handler.sendMessage(msg);
        } else {
            // 1802: SCADA controller site info config
            int emCfgOpType = 1802;
            NET_CFG_SCADA_CONTROLLER_SITE_INFO obj = new NET_CFG_SCADA_CONTROLLER_SITE_INFO();

            LoginHandle loginHandle = LoginModule.instance().getLoginHandle(mItem.getmDevice());
            // A failed login logs the device IP and falls through to the default FAIL message.
            if (0 == loginHandle.handle) {
                LogHelper.d("blue", "login devcie failed:" + mItem.getmDevice().getIp(), null);
            } else {
                // Reads the full configuration with a 10-second timeout.
                boolean bSuccese = INetSDK.GetConfig(loginHandle.handle, emCfgOpType,
                        -1, obj, 1000 * 10,
                        null);
                if (bSuccese) {
                    boolean bFound = false;
                    // Only the first nControllerNum entries are checked, and the loop stops at the
                    // first one whose trimmed ID equals the item's ID.
                    for (int i = 0; i < obj.nControllerNum; i++) {
                        //find id
                        String id = (new String(obj.stuControllerInfo[i].szDeviceID)).trim();
                        if (id.equals(mItem.getId())) {
                            LogHelper.d("blue", "found id, change its name", null);

                            bFound = true;
                            // The whole buffer is cleared first so that a shorter new name leaves
                            // no bytes of the old one. The new name is copied in the platform
                            // default charset.
                            Arrays.fill(obj.stuControllerInfo[i].szDevName, (byte) 0);
                            System.arraycopy(newName.getBytes(), 0, obj.stuControllerInfo[i].szDevName,
                                    0, newName.getBytes().length);
                            break;
                        }
                    }

                    // Because of short-circuiting, SetConfig is not called when no controller
                    // matched; that case is logged as a set-config failure.
                    bSuccese = bFound && INetSDK.SetConfig(loginHandle.handle, emCfgOpType, -1,
                            obj, 1000 * 10, null, null);
                    if (bSuccese) {
                        LogHelper.i("blue", "change solar name ok", null);
                        msg.what = SOLAR_MODIFY_NAME_SUCCESS;
                    } else {
                        LogHelper.i("blue", "change solar name failed because of failing"
                                + " to set config: " +
                                Integer.toHexString(INetSDK.GetLastError()), null);
                    }
                } else {
                    LogHelper.i("blue", "change solar name failed because of "
                            + "failing to get config: " + Integer.toHexString(INetSDK.GetLastError()
                            ), null);
                }
            }

            //return msg
            handler.sendMessage(msg);
        }
            }
        };
        mRxThread.createThreadWithThreadPool(baseRxOnSubscribe);
    }

    @Override
    public SolarSystemItem getSolarItem() {
        return mItem;
    }

    @Override
    public void setSolarItem(SolarSystemItem item) {
        this.mItem = item;
    }
}
