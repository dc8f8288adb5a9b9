/*
 * Updates a device's password on the cloud service. The user name and the password are each
 * encoded by getRTSPAuthPassword keyed by the device id, then sent with a 15000 timeout. The
 * result is 20000 when the service confirms the update and -1 when it declines or throws
 * BusinessException, and it goes to an optional listener.
 */
package com.cloud.buss.task;

import android.os.AsyncTask;

import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.StringUtils;
import com.mm.android.unifiedapimodule.ProviderManager;

public class ModifyDeviceInfoTask extends AsyncTask<String, Integer, Integer> {
    private OnModifyDeviceInfoResultListener mListener;
    private String mModifyInfo;
    private String mDeviceId;
    private String mUserName;
    private String mPassword;

    public ModifyDeviceInfoTask(OnModifyDeviceInfoResultListener listener, String modifyInfo, String deviceid, String username, String password) {
        mListener = listener;
        mModifyInfo = modifyInfo;
        this.mDeviceId = deviceid;
        this.mUserName = username;
        this.mPassword = password;
    }

    @Override
    protected Integer doInBackground(String... params) {
        // Unlike ModifyPwdTask, a BusinessException's errorCode is not kept here, so every failure
        // reads as -1.
        int resultCode = -1;
        try {
            boolean update = ProviderManager.getSassProvider().devicePasswordUpdate(mDeviceId, StringUtils.getRTSPAuthPassword(mUserName, mDeviceId), StringUtils.getRTSPAuthPassword(mPassword, mDeviceId), 15000);
            if(update){
                resultCode = 20000;
            }
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        return resultCode;
    }


    @Override
    protected void onPostExecute(Integer result) {
        // The listener may be null, as it is when ModifyDevPwdTask chains this task.
        if (mListener != null) {
            mListener.OnModifyDeviceInfoResult(result);
        }
    }

    public interface OnModifyDeviceInfoResultListener{
        void OnModifyDeviceInfoResult(int result);
    }
}
