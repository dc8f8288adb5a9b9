/*
 * Asks the SAAS login module in the background whether the device whose serial is held in the
 * given add-info is online. It then returns that integer and the same add-info object to the
 * listener on the main thread.
 */
package com.cloud.buss.adddevice;

import android.os.AsyncTask;

import com.mm.android.mobilecommon.cloud.commonmodule.LoginSAASModule;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;

public class CheckDeviceIsOnlineTask extends AsyncTask<String, Integer, Integer> {

    private DeviceAddInfo mAddDeviceInfo;
    private OnCheckDeviceIsOnlineListener mListener;

    public interface OnCheckDeviceIsOnlineListener {
        void onCheckDeviceIsOnlineResult(int result, DeviceAddInfo addDeviceInfo);
    }

    public CheckDeviceIsOnlineTask(DeviceAddInfo addDeviceInfo, OnCheckDeviceIsOnlineListener listener) {
        this.mAddDeviceInfo = addDeviceInfo;
        this.mListener = listener;
    }

    @Override
    protected Integer doInBackground(String... params) {
        // mAddDeviceInfo must be non-null. The integer from isDeviceOnline is passed on unchanged,
        // so its meaning is set by that module.
        int isDeviceOnline = LoginSAASModule.instance().isDeviceOnline(mAddDeviceInfo.getDeviceSn());
        return isDeviceOnline;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (mListener != null) {
            mListener.onCheckDeviceIsOnlineResult(result, mAddDeviceInfo);
        }
    }

}
