/*
 * Shares a device with another account. confirmClick validates the typed account and asks for
 * confirmation in a dialog. On confirm it starts a ShareConfigTask with the device serial, the
 * account and the current share list, registering this presenter as listener. onShareConfigResult
 * then hides the wait dialog, maps the task's result code to a toast, and closes the screen only
 * on 20000. The serial ("deviceSN") and share list ("shareUsers") come from an Intent or Bundle.
 */
package com.mm.android.direct.cctv.devicemanager.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cloud.buss.task.ShareConfigTask;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cctv.devicemanager.constract.DeviceAddShareConstract;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.cloud.SharedAccountEntity;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.logic.R;

import java.util.List;
import java.util.concurrent.Executors;

public class DeviceAddSharePresenter<T extends DeviceAddShareConstract.View> extends BasePresenter<T> implements DeviceAddShareConstract.Presenter, ShareConfigTask.OnShareConfigResultListener {

	private String mDeviceSN;
	private List<SharedAccountEntity> mShareUsers;

	public DeviceAddSharePresenter(T shareView) {
		super(shareView);
	}

	@Override
	public void dispatchIntentData(Intent intent) {
		super.dispatchIntentData(intent);
		if (intent != null) {
			mDeviceSN = intent.getStringExtra("deviceSN");
			mShareUsers = (List<SharedAccountEntity>) intent.getSerializableExtra("shareUsers");
		}
	}

	@Override
	public void dispatchBundleData(Bundle bundle) {
		super.dispatchBundleData(bundle);
		if (bundle != null) {
			mDeviceSN = bundle.getString("deviceSN");
			mShareUsers = (List<SharedAccountEntity>) bundle.getSerializable("shareUsers");
		}
	}

	@Override
	public void confirmClick(final String account, final Context context) {
		if (checkAccount(account, context)) {
			// Non-cancelable, so only the two buttons decide the outcome; validation happens
			// before the dialog appears.
			new CommonAlertDialog.Builder(context).setMessage(R.string.device_function_add_share_tips).setCancelable(false).setPositiveButton(R.string.common_confirm, new CommonAlertDialog.OnClickListener() {
				public void onClick(CommonAlertDialog dialog, int id) {
					mView.get().showProgressDialog(R.string.common_msg_wait, false);
					LogHelper.d("blue", "start share", null);
					ShareConfigTask shareTask = new ShareConfigTask(true, mDeviceSN, account, DeviceAddSharePresenter.this, mShareUsers);
					// Each confirmation creates a new cached thread pool to run its task.
					shareTask.executeOnExecutor(Executors.newCachedThreadPool());
				}
			}).setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
				// Cancel runs nothing, so no share task starts.
				public void onClick(CommonAlertDialog dialogInterface, int i) {
				}
			}).show();
		}
	}

	/**
	 * Stops at the first failing rule: empty text (no toast), the signed-in account's own email, a
	 * list already holding 6 or more entries, or an account already in the list. Email and list
	 * comparisons ignore case, so "Bob" matches an existing "bob". A null share list skips the
	 * limit and duplicate checks and passes.
	 */
	private boolean checkAccount(String account, Context context) {
		boolean result = true;
		if (account.length() == 0) { // 共享账号为空
			result = false;
		} else if (account.toLowerCase().equals(ProviderManager.getAccountProvider().getAccountEmail().toLowerCase())) {//共享给了本账号
			result = false;
			mView.get().showToastInfo(context.getString(R.string.device_function_add_share_not_to_self), 0);
		} else {
			if (mShareUsers != null) {
				if (mShareUsers.size() >= 6) {//共享账号已达6个
					result = false;
					mView.get().showToastInfo(context.getString(R.string.device_function_add_share_max), 0);
				} else {
					for (SharedAccountEntity oShareAccount : mShareUsers) {
						if (oShareAccount.getToAccount().toLowerCase().equals(account.toLowerCase())) {//共享账号不能是共享列表中的账号
							result = false;
							mView.get().showToastInfo(context.getString(R.string.device_function_add_shared_account), 0);
							break;
						}
					}
				}
			}
		}
		return result;
	}

	@Override
	public void onShareConfigResult(int aResult) {
		LogHelper.d("blue", "over share", null);
		mView.get().hideProgressDialog();

		// 40207 and 40206 get their own messages; any other non-success code gets a generic error
		// and is logged.
		if (aResult == 20000) {
			mView.get().showToastInfo(R.string.device_function_share_success, 20000);
			mView.get().viewFinish();
		} else if (aResult == 40207) {
			mView.get().showToastInfo(R.string.device_function_share_user_not_exist, 0);
		} else if (aResult == 40206) {
			mView.get().showToastInfo(R.string.device_function_share_max, 0);
		} else {
			mView.get().showToastInfo(R.string.device_function_share_error, 0);
			LogHelper.d("blue", "share error reuslt " + aResult, null);
		}
	}

}
