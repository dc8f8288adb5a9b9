package com.mm.android.mobilecommon.mm.commonconfig;

import android.content.Context;

import com.company.NetSDK.INetSDK;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;

/**
 * Reads one config by numeric type (e.g. 1302, the video input image) into the caller's object.
 * The result is 0 on success, otherwise the login or SDK error code.
 */
public class GetNewDevConfigTask3 extends BaseTask {
    private int mChannelNum;
    private int mCommond;
    private Object mOutObject;
    private OnGetNewDevConfigResultListener3 mListener;

    public interface OnGetNewDevConfigResultListener3 {
        void OnGetNewDevConfigResult3(int result, int chennelNum, Object data);
    }

    /**
     * The context is the caller's screen; the read needs only the device.
     */
    public GetNewDevConfigTask3(Context context, Device loginDevice, int channelNum, int commond, Object outObject, OnGetNewDevConfigResultListener3 listener) {
        this.mLoginDevice = loginDevice;
        this.mChannelNum = channelNum;
        this.mCommond = commond;
        this.mOutObject = outObject;
        this.mListener = listener;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (mListener != null) {
            mListener.OnGetNewDevConfigResult3(result, mChannelNum, mOutObject);
        }
    }

    @Override
    protected Integer doTask(LoginHandle loginHandle, String... params) {
        return INetSDK.GetConfig(loginHandle.handle, mCommond, mChannelNum, mOutObject, 5000, null) ? 0 : INetSDK.GetLastError();
    }
}
