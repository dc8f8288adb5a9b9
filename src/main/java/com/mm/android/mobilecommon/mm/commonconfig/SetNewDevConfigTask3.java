/*
 * Numeric-type counterpart of SetNewDevConfigTask: it calls INetSDK.SetConfig directly instead of
 * going through CommonConfigServer, then reports the code to an optional listener.
 */
package com.mm.android.mobilecommon.mm.commonconfig;

import com.company.NetSDK.INetSDK;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;

/**
 * Writes one config by numeric type from the caller's object. The result is 0 on success,
 * otherwise the login or SDK error code.
 */
public class SetNewDevConfigTask3 extends BaseTask {
    private int mChannelNum;
    private int mCommond;
    private Object mInObject;
    private OnSetNewDevConfigResultListener3 mListener;

    public interface OnSetNewDevConfigResultListener3 {
        void OnSetNewDevConfigResult3(int result);
    }

    public SetNewDevConfigTask3(Device loginDevice, int channelNum, int commond, Object inObject, OnSetNewDevConfigResultListener3 listener) {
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
            mListener.OnSetNewDevConfigResult3(result);
        }
    }

    @Override
    protected Integer doTask(LoginHandle loginHandle, String... params) {
        // Uses the same 5000 argument as GetNewDevConfigTask3; on a false return the code is taken
        // from INetSDK.GetLastError right after the call, before any other SDK call.
        return INetSDK.SetConfig(loginHandle.handle, mCommond, mChannelNum, mInObject, 5000, null, null) ? 0 : INetSDK.GetLastError();
    }
}
