/*
 * Lazily created singleton that starts a password change task for a device and routes its result
 * to one shared callback.
 */
package com.mm.buss.cctv.account;

import com.mm.android.mobilecommon.entity.db.Device;

public class AccountModule {
	private AccountCallBack mCallBack = null;
	private static AccountModule mManager = null;

	public interface AccountCallBack {
		public void onModifyPW(int result);
	}

	public static synchronized AccountModule instance() {
		if (mManager == null) {
			mManager = new AccountModule();
		}

		return mManager;
	}

	public void setCallback(AccountCallBack callBack) {
		mCallBack = callBack;
	}

	public void modifyPW(Device device, String oldPassword, String newPassword) {
		// The callback is read at this point, so a later setCallback does not change where a task
		// that has already started reports.
		ModifyPasswordTask modifyPasswordTask = new ModifyPasswordTask(device, oldPassword, newPassword, mCallBack);
		modifyPasswordTask.execute();
	}

}
