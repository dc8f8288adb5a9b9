/*
 * Writes a caller-built lens mask configuration to the device through the NetSDK and reports only
 * the outcome code. The struct given to the constructor is stored by reference and sent as it
 * stands when doTask runs, and onPostExecute forwards 0 on success or the SDK's last error to
 * SetPrivacyCallback.
 */
package com.mm.android.playmodule.tasks;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_CFG_LE_LENS_MASK_INFO;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;

public class SetPrivacyTask extends BaseTask {

    private NET_CFG_LE_LENS_MASK_INFO mPrivacyInfo;
    private SetPrivacyCallback callback;

    public SetPrivacyTask(Device device, NET_CFG_LE_LENS_MASK_INFO privacyInfo, SetPrivacyCallback callback) {
        super();

        this.mLoginDevice = device;
        this.mPrivacyInfo = privacyInfo;
        this.callback = callback;
    }

    /**
     * Uses the same 8002 type and 5000 timeout as GetPrivacyTask, but passes channel -1 where the
     * read passes 0, plus two trailing nulls.
     */
    @Override
    protected Integer doTask(LoginHandle handle, String... params) {

        // 8002: lens mask (privacy) config
        boolean result = INetSDK.SetConfig(handle.handle, 8002, -1, mPrivacyInfo, 5000, null, null);

        return result ? 0 : INetSDK.GetLastError();
    }

    @Override
    protected void onPostExecute(Integer integer) {
        if(callback != null) {
            callback.onSetPrivacyResult(integer);
        }
    }

    public interface SetPrivacyCallback {
        void onSetPrivacyResult(int result);
    }
}
