/*
 * Wraps one CommonConfigServer.queryNewSystemInfo call in a BaseTask: doTask packs the channel and
 * command string into request and response parameter objects, and onPostExecute hands the numeric
 * result back together with the same channel and output object. The output object is filled in
 * place, so the caller reads the answer from the object it passed in.
 */
package com.mm.android.mobilecommon.mm.commonconfig;

import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;
import com.mm.android.mobilecommon.mm.params.IN_GetNewDevConfig;
import com.mm.android.mobilecommon.mm.params.OUT_GetNewDevConfig;

/**
 * Queries system information (e.g. "alarm.getAlarmCaps") into the caller's object on a
 * background thread. The result is 0 on success, otherwise the login, SDK or parse error code.
 */
public class QueryNewSystemInfoTask extends BaseTask {
    private int mChannelNum;
    private String mCommond;
    /**
     * Caller-owned and passed by reference as outParams.outData; check the result before reading
     * it in the callback.
     */
    private Object mOutObject;
    private OnQueryNewSystemInfoResultListener mListener;

    public interface OnQueryNewSystemInfoResultListener {
        void OnQueryNewSystemInfoResult(int result, int chennelNum, Object data);
    }

    public QueryNewSystemInfoTask(Device loginDevice, int channelNum, String commond, Object outObject, OnQueryNewSystemInfoResultListener listener) {
        this.mLoginDevice = loginDevice;
        this.mChannelNum = channelNum;
        this.mCommond = commond;
        this.mOutObject = outObject;
        this.mListener = listener;
    }

    @Override
    protected void onPostExecute(Integer result) {
        // With a null listener the result is simply dropped.
        if (mListener != null) {
            mListener.OnQueryNewSystemInfoResult(result, mChannelNum, mOutObject);
        }
    }

    @Override
    protected Integer doTask(LoginHandle loginHandle, String... params) {
        IN_GetNewDevConfig inParams = new IN_GetNewDevConfig();
        inParams.nChannelID = mChannelNum;
        inParams.nStrCommand = mCommond;
        OUT_GetNewDevConfig outParams = new OUT_GetNewDevConfig();
        outParams.outData = mOutObject;
        // On failure the returned code is whatever the server call stored in outParams.nErrorCode.
        return CommonConfigServer.instance().queryNewSystemInfo(loginHandle.handle, inParams, outParams) ? 0 : outParams.nErrorCode;
    }
}
