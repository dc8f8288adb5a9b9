/*
 * Opens a door through a device in the background. It gets a login handle from LoginModule, sends
 * an access-open control for the given channel with a 5-second timeout, and passes 0 or an error
 * code to the listener on the UI thread.
 */
package com.mm.android.direct.door;

import android.os.AsyncTask;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_CTRL_ACCESS_OPEN;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.db.DoorDevice;

public class DoorUnlockTask extends AsyncTask<String, Integer, Integer>{
    private DoorDevice mDevice;
    private int mTypeNumber;
    private IUnlockTask mCallback;


    /**
     * retCode is 0 on success. Otherwise it is the login error code or the SDK's last error.
     */
    public static interface IUnlockTask {
        void onUnlockResult(int retCode);
    }

    public DoorUnlockTask(DoorDevice device, int typeNumber, IUnlockTask listener) {
        this.mDevice = device;
        this.mCallback = listener;
        this.mTypeNumber = typeNumber;
    }

    @Override
    protected void onCancelled(Integer result) {
        // Only logs, so a cancelled task never calls the listener.
        LogHelper.d("apptest", "cannel", null);
    }

    @Override
    protected Integer doInBackground(String... params) {
        LoginHandle handle = LoginModule.instance().getLoginHandle(mDevice);
        // A handle of 0 means the login failed; its errorCode is returned and no command is sent.
        if(handle.handle == 0){
            return handle.errorCode;
        }
        Integer iResult = 0;
        NET_CTRL_ACCESS_OPEN msgParams = new NET_CTRL_ACCESS_OPEN();
        msgParams.nChannelID = this.mTypeNumber;
        msgParams.szTargetID = null;
        // Blocks for up to 5000 ms. A false return is converted into INetSDK.GetLastError().
        boolean success = INetSDK.ControlDevice(handle.handle, 254, msgParams, 5000);
        if (success) {
            iResult = 0;
        } else {
            iResult = INetSDK.GetLastError();
        }
        return iResult;
    }

    @Override
    protected void onPostExecute(Integer result) {
        // A null listener is allowed, and the result is then dropped.
        if (mCallback != null) {
            mCallback.onUnlockResult(result);
        }
    }
    
}
