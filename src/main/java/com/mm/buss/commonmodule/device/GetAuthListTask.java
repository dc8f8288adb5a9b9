/*
 * Queries a logged-in device for its authority classification list with a 5000 ms timeout and
 * writes the outcome only to the log. On success it logs each entry's main authority, sub
 * authority and channel. On failure it logs the SDK's last error. doTask returns null and
 * onPostExecute does nothing, so no result reaches a caller.
 */
package com.mm.buss.commonmodule.device;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_GET_AUTHORITY_INFO_LIST;
import com.company.NetSDK.NET_OUT_GET_AUTHORITY_INFO_LIST;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;

public class GetAuthListTask extends BaseTask {

    public GetAuthListTask(Device loginDevice) {
        mLoginDevice = loginDevice;
    }

    @Override
    protected Integer doTask(LoginHandle loginHandle, String... str) {
        NET_IN_GET_AUTHORITY_INFO_LIST stIn = new NET_IN_GET_AUTHORITY_INFO_LIST();
        NET_OUT_GET_AUTHORITY_INFO_LIST stOut = new NET_OUT_GET_AUTHORITY_INFO_LIST();
        boolean bRet = INetSDK.GetAuthClassifyList(loginHandle.handle, stIn, stOut, 5000);
        if (bRet) {
            LogHelper.i("nxw_classify", "GetAuthClassifyList Succeed!" + "\n" + "返回的权限类型信息个数 : " + stOut.nRetAuthInfoCount, null);
            // Reads as many entries from stuAuthInfo as the device reported in nRetAuthInfoCount.
            for (int i = 0; i < stOut.nRetAuthInfoCount; i++) {
                LogHelper.i("nxw_classify", "主权限类型 : " + stOut.stuAuthInfo[i].emMainAuthority, null);
                LogHelper.i("nxw_classify", "子权限类型 : " + stOut.stuAuthInfo[i].emSubAuthority, null);
                LogHelper.i("nxw_classify", "通道号 : " + stOut.stuAuthInfo[i].nChannel, null);
            }
        } else {
            LogHelper.i("nxw_classify", "GetAuthClassifyList Failed!" + INetSDK.GetLastError(), null);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Integer integer) {

    }
}
