/*
 * Unbinds a device from the user's cloud account by serial number, passing "retain" as the
 * deleteCloud option and using a 15000 timeout. The result is 20000 when the service confirms the
 * unbind and -1 otherwise, including after a BusinessException whose code is dropped. The listener
 * receives the result on the UI thread.
 */
package com.cloud.buss.task;

import android.os.AsyncTask;

import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.LogUtil;
import com.mm.android.unifiedapimodule.ProviderManager;

public class UnBindDeviceTask extends AsyncTask<String, String, Integer> {
    private String sn;
    private OnUnBindDeviceResultListener mListener;

    public UnBindDeviceTask(String sn, OnUnBindDeviceResultListener listener) {
        this.sn = sn;
        this.mListener = listener;
    }

    @Override
    protected Integer doInBackground(String... params) {
        int res = -1;
        // Fixed for every call; callers cannot choose a different deleteCloud option.
        String deleteCloud = "retain";

        try {
            boolean result = ProviderManager.getSassProvider().userDeviceUnbind(sn,deleteCloud,15000);
            if(result){
                res = 20000;
            }
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        LogUtil.debugLog("lyw", "UnBindDeviceTask is enter res:" + res);
        return res;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        if (mListener != null) {
            // Called only when a listener was given; a null listener means the result is discarded
            // after logging.
            mListener.onUnBindDeviceResult(integer);
        }
    }

    public interface OnUnBindDeviceResultListener {
        void onUnBindDeviceResult(int result);
    }
}
