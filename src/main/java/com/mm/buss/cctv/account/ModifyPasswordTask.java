/*
 * Changes the password of the device's logged-in user with the NetSDK OperateUserInfoNew call and
 * hands the result to the AccountModule callback: 0 on success, otherwise the SDK's last error.
 */
package com.mm.buss.cctv.account;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.USER_INFO_NEW;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;
import com.mm.logic.utility.StringUtility;

public class ModifyPasswordTask extends BaseTask {
	private String mNewPassword;
	private String mOldPassword;

	/**
	 * Supplied by AccountModule when the task is built; if it is null, the result is dropped.
	 */
	private AccountModule.AccountCallBack mCallBack = null;

	public interface ModifyPWListener {
		public void onModifyPW(int errorCode);
	}

	public ModifyPasswordTask(Device device, String oldPassword, String newPassword,
							  AccountModule.AccountCallBack callBack) {
		mLoginDevice = device;
		mOldPassword = oldPassword;
		mNewPassword = newPassword;
		mCallBack = callBack;
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (mCallBack != null) {
			mCallBack.onModifyPW(result);
		}
	}

	@Override
	protected Integer doTask(LoginHandle loginHandle, String... params) {
		USER_INFO_NEW stOld = new USER_INFO_NEW();
		USER_INFO_NEW stNew = new USER_INFO_NEW();
		char[] cOldPassword = StringUtility.StringToCharArray(mOldPassword, "UTF-8");
		char[] cNewPassword = StringUtility.StringToCharArray(mNewPassword, "UTF-8");
		// Only the old-info struct carries the user name, which is taken from the stored device;
		// the new struct carries just the new password. Both passwords are converted to UTF-8
		// character arrays.
		stOld.name = StringUtility.StringToCharArray(mLoginDevice.getUserName(), "UTF-8");
		stOld.passWord = cOldPassword;
		stNew.passWord = cNewPassword;
		// operation 6: modify the logged-in user's own password
		boolean ret = INetSDK.OperateUserInfoNew(loginHandle.handle,
				6, stNew, stOld, 5 * 1000);

		if (!ret) {
			return INetSDK.GetLastError();
		} else {
			return 0;
		}
	}
}
