/*
 * Reads one string-command config from a device in the background. BaseTask logs in, doTask builds
 * the parameters and calls CommonConfigServer.getNewDevConfig, and onPostExecute reports the
 * outcome on the main thread. Parsing fills the caller's outObject in place, and that object is
 * handed back to the listener with the channel, so it should be read only after the callback.
 */
package com.mm.android.mobilecommon.mm.commonconfig;

import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;
import com.mm.android.mobilecommon.mm.params.IN_GetNewDevConfig;
import com.mm.android.mobilecommon.mm.params.OUT_GetNewDevConfig;

public class GetNewDevConfigTask extends BaseTask {
    private int mChannelNum;
    private String mCommond;
    private Object mOutObject;
    private OnGetNewDevConfigResultListener mListener;

    public interface OnGetNewDevConfigResultListener {
        void OnGetNewDevConfigResult(int result, int chennelNum, Object data);
    }

    public GetNewDevConfigTask(Device loginDevice, int channelNum, String commond, Object outObject, OnGetNewDevConfigResultListener listener) {
        this.mChannelNum = channelNum;
        this.mLoginDevice = loginDevice;
        this.mCommond = commond;
        this.mOutObject = outObject;
        this.mListener = listener;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (mListener != null) {
            mListener.OnGetNewDevConfigResult(result, mChannelNum, mOutObject);
        }
    }

    @Override
    protected Integer doTask(LoginHandle loginHandle, String... params) {
        IN_GetNewDevConfig inParams = new IN_GetNewDevConfig();
        inParams.nChannelID = mChannelNum;
        inParams.nStrCommand = mCommond;

        OUT_GetNewDevConfig outParams = new OUT_GetNewDevConfig();
        // This is the caller's object itself, so parsing writes into it and the listener receives
        // the same reference.
        outParams.outData = mOutObject;

        // Yields 0 on success; otherwise the SDK's last error, or -1 when parsing failed.
        if (CommonConfigServer.instance().getNewDevConfig(loginHandle.handle, inParams, outParams)) {
            return 0;
        } else {
            return outParams.nErrorCode;
        }
    }
}
