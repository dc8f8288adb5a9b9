/*
 * Changes a device password through the cloud service, sending the serial number with the user
 * name, old password and new password, each encoded by getRTSPAuthPassword keyed by that serial.
 * The result is 20000 on success, the BusinessException's errorCode when the call throws, and -1
 * when the service returns false. It reaches the listener on the UI thread together with the new
 * password.
 */
package com.cloud.buss.task;

import android.os.AsyncTask;

import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.StringUtils;
import com.mm.android.unifiedapimodule.ProviderManager;

public class ModifyPwdTask extends AsyncTask<String, String, Integer> {
    /**
     * Milliseconds passed to passwordModify as its timeout.
     */
    private static final int TIME_OUT = 15000;
    private String sn;
    private String username;
    private String oldPwd;
    private String newPwd;
    private ModifyPwdListener listener;

    public ModifyPwdTask(String sn, String username, String oldPwd, String newPwd, ModifyPwdListener listener) {
        this.sn = sn;
        this.username = username;
        this.oldPwd = oldPwd;
        this.newPwd = newPwd;
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(String... params) {
        int result = -1;
        try {
            boolean modifyResult = ProviderManager.getSassProvider().passwordModify(sn, StringUtils.getRTSPAuthPassword(username, sn), StringUtils.getRTSPAuthPassword(oldPwd, sn), StringUtils.getRTSPAuthPassword(newPwd, sn), TIME_OUT);
            if(modifyResult){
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
            // The new password is passed back whatever the result, so the caller must check the
            // result before storing it.
            listener.onModifyPwdResult(integer, newPwd);
        }
    }

    public interface ModifyPwdListener {
        void onModifyPwdResult(int result, String password);
    }

}
