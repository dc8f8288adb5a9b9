/*
 * Performs the same fetch as GetNewDevConfigTask but is built on BaseTask2, so the device is
 * logged out before a handle is requested, and a failed login reports its errorCode as is. It
 * reuses GetNewDevConfigTask's listener interface, so ConfigManager handles both through
 * OnGetNewDevConfigResult.
 */
package com.mm.android.mobilecommon.mm.commonconfig;

import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask2;
import com.mm.android.mobilecommon.mm.params.IN_GetNewDevConfig;
import com.mm.android.mobilecommon.mm.params.OUT_GetNewDevConfig;

public class GetNewDevConfigTask2 extends BaseTask2 {
    private int mChannelNum;
    private String mCommond;
    private Object mOutObject;
    private GetNewDevConfigTask.OnGetNewDevConfigResultListener mListener;

    public GetNewDevConfigTask2(Device loginDevice, int channelNum, String commond, Object outObject, GetNewDevConfigTask.OnGetNewDevConfigResultListener listener) {
        this.mChannelNum = channelNum;
        this.mLoginDevice = loginDevice;
        this.mCommond = commond;
        this.mOutObject = outObject;
        this.mListener = listener;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (mListener != null) {
            // Called on the main thread after doInBackground; result is 0 on success, otherwise
            // the error from login, the SDK or parsing.
            mListener.OnGetNewDevConfigResult(result, mChannelNum, mOutObject);
        }
    }

    @Override
    protected Integer doTask(LoginHandle loginHandle, String... params) {
        IN_GetNewDevConfig inParams = new IN_GetNewDevConfig();
        inParams.nChannelID = mChannelNum;
        inParams.nStrCommand = mCommond;

        OUT_GetNewDevConfig outParams = new OUT_GetNewDevConfig();
        outParams.outData = mOutObject;

        if (CommonConfigServer.instance().getNewDevConfig(loginHandle.handle, inParams, outParams)) {
            return 0;
        } else {
            return outParams.nErrorCode;
        }
    }
}
