/*
 * Turns on NTP time sync on a logged-in device and sets its time zone to match the phone.
 * configNTP reads the device's current NTP block with getNewDevConfig into stCfgs, changes only
 * the enable flag and the time-zone index in that same object, then writes the whole object back
 * with setNewDevConfig, so every other NTP field keeps the device's own value. getTimeZoneType
 * turns the phone's default time zone into the index written to the device.
 */
package com.mm.android.deviceaddbase.dispatcher;

import android.os.Handler;

import com.company.NetSDK.CFG_NTP_INFO;
import com.company.NetSDK.INetSDK;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.commonconfig.ConfigManager;
import com.mm.android.mobilecommon.mm.params.IN_GetNewDevConfig;
import com.mm.android.mobilecommon.mm.params.IN_SetNewDevConfig;
import com.mm.android.mobilecommon.mm.params.OUT_GetNewDevConfig;
import com.mm.android.mobilecommon.mm.params.OUT_SetNewDevConfig;

import java.util.TimeZone;

public class DetailAlarmboxDispatcher {
    private Handler mHandler;

    public DetailAlarmboxDispatcher(Handler handler) {
        mHandler = handler;
    }

    /**
     * Both SDK calls run in sequence on the caller's thread and nothing is returned; the outcome
     * shows only in the log, with error1 marking a failed read and error2 a failed write, each
     * followed by INetSDK.GetLastError().
     */
    public void configNTP(LoginHandle loginHandle) {
        CFG_NTP_INFO stCfgs = new CFG_NTP_INFO();
        IN_GetNewDevConfig inParams = new IN_GetNewDevConfig();
        // The write below uses the same channel -1 and "NTP" command, so it targets the block this
        // read fills.
        inParams.nChannelID = -1;
        inParams.nStrCommand = "NTP";
        OUT_GetNewDevConfig outParams = new OUT_GetNewDevConfig();
        outParams.outData = stCfgs;
        boolean zRet = ConfigManager.instance().getNewDevConfig(loginHandle.handle, inParams, outParams);
        if (zRet) {
            /**********************************************************
             * 配置设备时间类型
             */
            stCfgs.bEnable = true;
            // If the phone's offset is not in getTimeZoneType's table, -1 is written here.
            stCfgs.emTimeZoneType = getTimeZoneType();
            /**********************************************************
             * 请求设置设备配置
             */
            IN_SetNewDevConfig inParams2 = new IN_SetNewDevConfig();
            inParams2.nChannelID = -1;
            inParams2.nCommand = "NTP";
            inParams2.nCommandObject = stCfgs;
            OUT_SetNewDevConfig outParams2 = new OUT_SetNewDevConfig();
            boolean zRet2 = ConfigManager.instance().setNewDevConfig(loginHandle.handle, inParams2, outParams2);
            if (zRet2) {
                //资料写回成功
                LogHelper.i("info", "ntp ok", null);
            } else {
                LogHelper.i("info", "error2:" + INetSDK.GetLastError(), null);
            }
        } else {
            LogHelper.i("info", "error1:" + INetSDK.GetLastError(), null);
        }
    }

    /**
     * getRawOffset gives the standard offset from UTC in milliseconds, ignoring daylight saving,
     * and dividing by 1000 gives seconds; for example UTC+8 gives 28800000 / 1000 = 28800, mapped
     * to 13, while UTC+14 gives 50400, which has no case and leaves -1.
     */
    private int getTimeZoneType() {
        int i = -1;
        // Maps the raw UTC offset in seconds to the device time zone index
        int offset = TimeZone.getDefault().getRawOffset() / 1000;

        // Offsets 0 up to 46800 map to 0 through 19 in ascending order, and -3600 down to -43200
        // map to 20 through 32, so a half-hour zone such as -12600 gets its own index, 23, between
        // -14400 (24) and -10800 (22).
        switch (offset) {
            case -43200:
                i = 32;
                break;
            case -39600:
                i = 31;
                break;
            case -36000:
                i = 30;
                break;
            case -32400:
                i = 29;
                break;
            case -28800:
                i = 28;
                break;
            case -25200:
                i = 27;
                break;
            case -21600:
                i = 26;
                break;
            case -18000:
                i = 25;
                break;
            case -14400:
                i = 24;
                break;
            case -12600:
                i = 23;
                break;
            case -10800:
                i = 22;
                break;
            case -7200:
                i = 21;
                break;
            case -3600:
                i = 20;
                break;
            case 0:
                i = 0;
                break;
            case 3600:
                i = 1;
                break;
            case 7200:
                i = 2;
                break;
            case 10800:
                i = 3;
                break;
            case 12600:
                i = 4;
                break;
            case 14400:
                i = 5;
                break;
            case 16200:
                i = 6;
                break;
            case 18000:
                i = 7;
                break;
            case 19800:
                i = 8;
                break;
            case 20700:
                i = 9;
                break;
            case 21600:
                i = 10;
                break;
            case 23400:
                i = 11;
                break;
            case 25200:
                i = 12;
                break;
            case 28800:
                i = 13;
                break;
            case 32400:
                i = 14;
                break;
            case 34200:
                i = 15;
                break;
            case 36000:
                i = 16;
                break;
            case 39600:
                i = 17;
                break;
            case 43200:
                i = 18;
                break;
            case 46800:
                i = 19;
                break;
        }
        return i;
    }
}
