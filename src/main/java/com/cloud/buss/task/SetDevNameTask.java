/*
 * Renames a device on the cloud service by serial number with a 15000 timeout, passing null as the
 * second argument. The result is 20000 on success, the BusinessException's errorCode when the call
 * throws, and -1 otherwise; the listener gets it together with the requested name.
 */
package com.cloud.buss.task;

import android.os.AsyncTask;

import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderManager;

public class SetDevNameTask extends AsyncTask<String, String, Integer> {
    private static final int TIME_OUT = 15000;
    private String sn;
    private String devName;
    /**
     * This ModifyDevNameListener is nested in this class and separate from ModifyDevNameTask's;
     * its callback is named onModifyDevNameResult2, so one class can implement both.
     */
    private ModifyDevNameListener listener;

    public SetDevNameTask(String sn, String devName, ModifyDevNameListener listener) {
        this.sn = sn;
        this.devName = devName;
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(String... params) {
        int result = -1;
        try {
            // A false return leaves the result at -1, which tells a declined request apart from a
            // thrown one.
            boolean isSucceed = ProviderManager.getSassProvider().modifyDeviceName(sn, null, devName, TIME_OUT);
            if(isSucceed){
                result = 20000;
            }
        } catch (BusinessException e) {
            e.printStackTrace();
            result = e.errorCode;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        if (listener != null) {
            listener.onModifyDevNameResult2(integer, devName);
        }
    }

    public interface ModifyDevNameListener {
        void onModifyDevNameResult2(int result, String devName);
    }
}
