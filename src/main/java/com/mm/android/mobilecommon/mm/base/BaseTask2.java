/*
 * Runs a subclass's doTask in the background like BaseTask, but first calls logOut for
 * mLoginDevice's id before asking LoginModule for a handle.
 */
package com.mm.android.mobilecommon.mm.base;

import android.os.AsyncTask;

import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginManager;
import com.mm.android.mobilecommon.login.LoginModule;

public abstract class BaseTask2 extends AsyncTask<String, Integer, Integer> {
    protected Device mLoginDevice;

    @Override
    protected Integer doInBackground(String... params) {
        Integer result = 0;
        LoginModule.instance().logOut(mLoginDevice.getId());
        // get login handle
        LoginHandle loginHandle = LoginModule.instance().getLoginHandle(mLoginDevice);
        if (loginHandle.handle == 0L) {
            // There is no -1 substitution here, so a failed login whose errorCode is 0 returns 0,
            // the same value doTask returns on success.
            result = loginHandle.errorCode;
        } else {
            result = doTask(loginHandle, params);
            LoginManager.instance().release(String.valueOf(mLoginDevice.getId()));
        }
        return result;
    }

    abstract protected Integer doTask(LoginHandle loginHandle, String... params);
}
