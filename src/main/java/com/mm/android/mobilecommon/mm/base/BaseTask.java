/*
 * Runs a subclass's doTask on an AsyncTask background thread with a login handle obtained for
 * mLoginDevice, which subclasses set before execute; the Integer returned reaches onPostExecute.
 */
package com.mm.android.mobilecommon.mm.base;

import android.os.AsyncTask;

import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginManager;
import com.mm.android.mobilecommon.login.LoginModule;

public abstract class BaseTask extends AsyncTask<String, Integer, Integer> {
    protected Device mLoginDevice;

    @Override
    protected Integer doInBackground(String... params) {
        Integer result = 0;
        // get login handle
        LoginHandle loginHandle = LoginModule.instance().getLoginHandle(mLoginDevice);
        if (loginHandle.handle == 0L) {
            // A failed login whose errorCode is 0 becomes -1, so it can't be read as the 0 that
            // the subclasses' doTask returns for success.
            result = loginHandle.errorCode == 0 ? -1 : loginHandle.errorCode;
        } else {
            result = doTask(loginHandle, params);
            LoginManager.instance().release(String.valueOf(mLoginDevice.getId()));
        }
        return result;
    }

    abstract protected Integer doTask(LoginHandle loginHandle, String... params);
}
