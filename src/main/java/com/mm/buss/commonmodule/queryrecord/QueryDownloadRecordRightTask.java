/*
 * Runs a rights query for the logged-in device's user on a background task and reports one integer
 * code to a listener. doTask asks CommonConfigServer about the "AuthBackup" and "Backup" rights
 * over the login handle, and onPostExecute forwards the returned code when a listener was given.
 */
package com.mm.buss.commonmodule.queryrecord;

import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;
import com.mm.android.mobilecommon.mm.commonconfig.CommonConfigServer;
import com.mm.android.mobilecommon.mm.params.IN_QueryRights;
import com.mm.android.mobilecommon.mm.params.OUT_QueryRights;

public class QueryDownloadRecordRightTask extends BaseTask {
    private OnQueryDownloadRecordRightListener mListener;
    public Channel mChannel;

    public QueryDownloadRecordRightTask(Device loginDevice, Channel channel, OnQueryDownloadRecordRightListener listener) {
        // The device goes into the inherited mLoginDevice field, which doTask reads for the user
        // name.
        this.mLoginDevice = loginDevice;
        this.mChannel = channel;
        this.mListener = listener;
    }

    @Override
    protected void onPostExecute(Integer result) {
        // The listener is optional; without one the result code is dropped.
        if (mListener != null) {
            mListener.onQueryRecordResultByType(result);
        }
    }

    @Override
    protected Integer doTask(LoginHandle loginHandle, String... params) {
        IN_QueryRights inRights = new IN_QueryRights();
        inRights.nUserName = mLoginDevice.getUserName();
        inRights.rights = new String[]{"AuthBackup", "Backup"};
        OUT_QueryRights outRights = new OUT_QueryRights();
        boolean queryRet = CommonConfigServer.instance().queryRightList(loginHandle.handle, inRights, outRights);
        // The output error code is checked before the call's boolean, so -7777 wins even if the
        // call reported success; otherwise success gives 0 and failure -2147483269.
        if (outRights.nErrorCode == -7777) {
            return -7777;
        } else if (queryRet) {
        } else {
            return -2147483269;
        }
        return 0;
    }

    public interface OnQueryDownloadRecordRightListener {
        void onQueryRecordResultByType(int result);
    }

}
