/*
 * Packs the channel, command string and the caller's config object into IN_SetNewDevConfig, sends
 * it with CommonConfigServer.setNewDevConfig and reports only the numeric result. Unlike the query
 * task, the listener receives neither the channel nor the object.
 */
package com.mm.android.mobilecommon.mm.commonconfig;

import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;
import com.mm.android.mobilecommon.mm.params.IN_SetNewDevConfig;
import com.mm.android.mobilecommon.mm.params.OUT_SetNewDevConfig;

/**
 * Writes one config by string command on a background thread and reports on the main thread. The
 * result is 0 on success, otherwise the login or SDK error code.
 */
public class SetNewDevConfigTask extends BaseTask {
    private int mChannelNum;
    private String mCommond;
    /**
     * Passed by reference as nCommandObject, so edits made to it before doTask runs are what gets
     * written.
     */
    private Object mInObject;
    private OnSetNewDevConfigResultListener mListener;

    public interface OnSetNewDevConfigResultListener {
        void OnSetNewDevConfigResult(int result);
    }

    public SetNewDevConfigTask(Device loginDevice, int channelNum, String commond, Object inObject, OnSetNewDevConfigResultListener listener) {
        this.mLoginDevice = loginDevice;
        this.mChannelNum = channelNum;
        this.mCommond = commond;
        this.mInObject = inObject;
        this.mListener = listener;
    }

    @Override
    protected void onPostExecute(Integer result) {
        // With a null listener the result is dropped.
        if (mListener != null) {
            mListener.OnSetNewDevConfigResult(result);
        }
    }

    @Override
    protected Integer doTask(LoginHandle loginHandle, String... params) {
        IN_SetNewDevConfig inParams = new IN_SetNewDevConfig();
        inParams.nChannelID = mChannelNum;
        inParams.nCommand = mCommond;
        inParams.nCommandObject = mInObject;
        OUT_SetNewDevConfig outParams = new OUT_SetNewDevConfig();
        // A fresh OUT_SetNewDevConfig is made per call; it is read only for nErrorCode when the
        // write fails.
        return CommonConfigServer.instance().setNewDevConfig(loginHandle.handle, inParams, outParams) ? 0 : outParams.nErrorCode;
    }
}
