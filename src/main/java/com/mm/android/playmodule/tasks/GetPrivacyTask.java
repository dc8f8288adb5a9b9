/*
 * Reads the device's lens mask configuration through the NetSDK and hands it to a caller-supplied
 * callback. doTask fills a new NET_CFG_LE_LENS_MASK_INFO and turns the SDK outcome into an integer
 * code, 0 or the SDK's last error, and onPostExecute passes that code with the struct to
 * GetPrivacyCallback.
 */
package com.mm.android.playmodule.tasks;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_CFG_LE_LENS_MASK_INFO;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;

public class GetPrivacyTask extends BaseTask {

    private NET_CFG_LE_LENS_MASK_INFO mPrivacyInfo;
    private GetPrivacyCallback callback;

    public GetPrivacyTask(Device device, GetPrivacyCallback callback) {
        super();

        this.mLoginDevice = device;
        this.callback = callback;
    }

    @Override
    protected Integer doTask(LoginHandle handle, String... params) {

        // A fresh struct is made on each run, and it reaches the callback even when GetConfig
        // fails, so callers should check the code before reading it.
        mPrivacyInfo = new NET_CFG_LE_LENS_MASK_INFO();
        // 8002: lens mask (privacy) config
        boolean result = INetSDK.GetConfig(handle.handle, 8002, 0, mPrivacyInfo, 5000, null);

        return result ? 0 : INetSDK.GetLastError();
    }

    @Override
    protected void onPostExecute(Integer integer) {
        if(callback != null) {
            callback.onGetPrivacyResult(integer, mPrivacyInfo);
        }
    }

    public interface GetPrivacyCallback {
        void onGetPrivacyResult(int result, NET_CFG_LE_LENS_MASK_INFO info);
    }
}
