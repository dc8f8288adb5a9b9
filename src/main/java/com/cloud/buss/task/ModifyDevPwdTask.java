/*
 * Changes a device account's password over a NetSDK login session and, on success, pushes the new
 * password to the cloud record. The constructor prepares mLoginDevice with its stored password
 * decrypted by the token, and doTask receives a LoginHandle whose handle the SDK call uses.
 * onPostExecute first reports the SDK result to the listener, then chains a ModifyDeviceInfoTask
 * that has no listener.
 */
package com.cloud.buss.task;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.USER_INFO_NEW;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;
import com.mm.android.mobilecommon.utils.JsonUtil;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.logic.utility.StringUtility;

import org.json.JSONObject;

public class ModifyDevPwdTask extends BaseTask{
    private String mOldPassword;
    private String mNewPassword;
    private OnModifyPwdResultListener mListener;
    private String mToken;

    public ModifyDevPwdTask(DeviceEntity deviceEntity, String oldPwd, String newPwd, String token, OnModifyPwdResultListener listener) {
        // The entity holds the password encrypted; it is decrypted with the token so that the
        // Device built below carries the real password.
        String devPwd = Easy4IpComponentApi.instance().AesDecrypt256(token, deviceEntity.getPassWord());
        Device device = deviceEntity.toDevice();
        device.setPassWord(devPwd);
        // mLoginDevice is inherited from BaseTask rather than declared here; doTask reads its user
        // name, and onPostExecute reads its IP and user name.
        this.mLoginDevice = device;
        this.mOldPassword = oldPwd;
        this.mNewPassword = newPwd;
        this.mToken = token;
        this.mListener = listener;
    }

    @Override
    protected Integer doTask(LoginHandle loginHandle, String... params) {

        USER_INFO_NEW stOld = new USER_INFO_NEW();
        USER_INFO_NEW stNew = new USER_INFO_NEW();

        char[] cOldPassword = StringUtility.StringToCharArray(mOldPassword, "UTF-8");
        char[] cNewPassword = StringUtility.StringToCharArray(mNewPassword, "UTF-8");

        // Only the old struct carries the user name; the new struct sets nothing but the password.
        stOld.name = StringUtility.StringToCharArray(mLoginDevice.getUserName(), "UTF-8");
        stOld.passWord = cOldPassword;
        stNew.passWord = cNewPassword;

        boolean ret = INetSDK.OperateUserInfoNew(loginHandle.handle, 6, stNew, stOld, 5000);
        // On failure the SDK's last error code is returned, so the listener sees 0 for success and
        // that code otherwise.
        if(!ret){
            return INetSDK.GetLastError();
        }
        return 0;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (mListener != null) {
            // The listener is told before the cloud sync starts, and it gets the new password
            // whatever the result.
            mListener.onModifyPwdResult2(result, mNewPassword);
        }
        if (result == 0) {
            // The new password is encrypted with AesEncrypt, not the AesDecrypt256 counterpart
            // used in the constructor, and the device IP is passed as the chained task's device
            // id; with a null listener, the outcome of the cloud update is never reported.
            JSONObject jInfo = JsonUtil.devPwdToJSON(Easy4IpComponentApi.instance().AesEncrypt(mToken, mNewPassword));
            ModifyDeviceInfoTask task = new ModifyDeviceInfoTask(null,
                    jInfo.toString(),
                    mLoginDevice.getIp(),
                    mLoginDevice.getUserName(),
                    mNewPassword);
            task.execute(mLoginDevice.getIp());
        }
    }

    public interface OnModifyPwdResultListener {
        void onModifyPwdResult2(int result, String password);
    }
}
