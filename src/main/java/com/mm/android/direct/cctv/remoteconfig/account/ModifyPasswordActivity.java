/*
 * Screen that lets the user change a device account's password. The device is looked up from the
 * "deviceId" intent extra during creation. The save button is enabled only while both fields hold
 * non-blank text, and the new-password field drives a strength bar that is shown only while that
 * field has focus. Saving validates the new password, shows a progress dialog and calls
 * AccountModule.modifyPW. The outcome comes back through onModifyPW, which this activity receives
 * while it is registered as the module's callback, from onResume until onDestroy. On success the
 * stored device is updated, its login is dropped and the screen closes.
 */
package com.mm.android.direct.cctv.remoteconfig.account;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Clearview.Direct.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.android.direct.commonmodule.utility.ErrorHelper;
import com.mm.android.direct.commonmodule.utility.StringUtility;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.commonmodule.widget.ClearEditText;
import com.mm.android.direct.commonmodule.widget.PasswordEditTextEasy4Ip;
import com.mm.android.direct.commonmodule.widget.PwdStrengthBar;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.utils.WordInputFilter;
import com.mm.buss.cctv.account.AccountModule;

import java.io.UnsupportedEncodingException;

public class ModifyPasswordActivity extends BaseActivity implements AccountModule.AccountCallBack {
	private PasswordEditTextEasy4Ip mOldEdit;
	private PasswordEditTextEasy4Ip mNewEdit;
	private ImageView mTitleRight;
	private Device mLocalDevice;
	private int mDeviceId;
	private Handler mHandler = new Handler();
	private PwdStrengthBar newPwdBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startUP();
		setContentView(R.layout.modify_password);
		initUI();
		IntentFilter filter = new IntentFilter();
		filter.addAction("disconnect");
	}

	@Override
	protected void onDestroy() {
		clear();
		AccountModule.instance().setCallback(null);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		AccountModule.instance().setCallback(this);
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
		switch (keyCode) {
		// Back goes through exit() so any progress dialog is dismissed and the back animation
		// plays; returning true stops the default handling.
		case KeyEvent.KEYCODE_BACK:
			exit();
			res = true;
			break;
		default:
			res = super.onKeyDown(keyCode, event);
			break;
		}
		return res;
	}

	/**
	 * 启动 UI初始化
	 */
	private void startUP() {
		UIUtility.checkInit(this);
        // The value is -1 when the extra is missing; modifyPassword handles a null device by
        // showing a dialog that closes the screen.
        mDeviceId = getIntent().getIntExtra("deviceId",-1);
		getLocalDevice(mDeviceId);
	}

	/**
	 * 退出前的清理工作
	 */
	private void clear() {
		hindProgressDialog();
	}

	/**
	 * 退出修改密码界面
	 */
	private void exit() {
		clear();
		finish();
		overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
	}

	/**
	 * 初始化界面
	 */
	private void initUI() {
		((TextView) findViewById(R.id.title_center)).setText(com.mm.logic.R.string.remote_type_account_pwd_modify);
		ImageView btnBack = (ImageView) findViewById(R.id.title_left_image);
		btnBack.setBackgroundResource(com.mm.logic.R.drawable.title_btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exit();
			}
		});
		mTitleRight = (ImageView) findViewById(R.id.title_right_image);
		mTitleRight.setBackgroundResource(com.mm.logic.R.drawable.title_save_btn);
		mTitleRight.setVisibility(View.VISIBLE);
		// Save starts disabled and dimmed, and updateConfirmBtn keeps its enabled state and alpha
		// in step afterwards.
		mTitleRight.setEnabled(false);
		mTitleRight.setAlpha(0.5f);
		mTitleRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				modifyPassword();
			}
		});
		mOldEdit = (PasswordEditTextEasy4Ip) findViewById(R.id.password_old_text);
		mOldEdit.setFilters(new InputFilter[] { new WordInputFilter(" ") });
		mOldEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence pwdEx4EditText, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateConfirmBtn();
			}
		});
		mNewEdit = (PasswordEditTextEasy4Ip) findViewById(R.id.password_new_text);
		mNewEdit.setFilters(new InputFilter[] { new WordInputFilter(" ") });
		// 强度条
		newPwdBar = (PwdStrengthBar) findViewById(R.id.device_new_pwd_strength);
		mNewEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable pwdEx4EditText) {
				// The strength is recomputed from the untrimmed text on every edit, before the
				// save button's state is refreshed.
				newPwdBar.updateBar(StringUtility.getPwdStrength(pwdEx4EditText.toString()));
				updateConfirmBtn();
			}
		});
		mNewEdit.setOnFocusChangeEXListener(new ClearEditText.OnFocusChangeEXListener() {
			@Override
			public void onFocusChangeEX(View v, boolean hasFocus) {
				if (hasFocus) {
					newPwdBar.setVisibility(View.VISIBLE);
				} else {
					newPwdBar.setVisibility(View.GONE);
				}
			}
		});
		// The bar stays hidden until the new-password field gains focus.
		newPwdBar.setVisibility(View.GONE);
	}

	protected void updateConfirmBtn() {
		// Because of trim, input made only of spaces counts as empty and leaves save disabled.
		if (mOldEdit.getText().toString().trim().length() > 0 && mNewEdit.getText().toString().trim().length() > 0) {
			mTitleRight.setEnabled(true);
			mTitleRight.setAlpha(1f);
		} else {
			mTitleRight.setEnabled(false);
			mTitleRight.setAlpha(0.5f);
		}
	}

	private void getLocalDevice(int deviceId) {
		mLocalDevice = DeviceManager.instance().getDeviceByID(deviceId);
	}

	/**
	 * 修改密码
	 */
	private void modifyPassword() {
		String pwd = mNewEdit.getText().toString().trim();
		String pwd2 = mNewEdit.getText().toString().trim();
		int res = StringUtility.checkDevPwd(pwd, pwd2);
		// The codes 60001, 60002 and 60003 each stop the save with their own toast; any other
		// value falls through and the request goes ahead.
		switch (res) {
		case 60001:
			showToast(getResources().getString(com.mm.logic.R.string.common_msg_pwd_modify_dif_pwd), Toast.LENGTH_SHORT);
			return;
		case 60002:
			showToast(getResources().getString(com.mm.logic.R.string.device_password_rule), Toast.LENGTH_SHORT);
			return;
		case 60003:
			showToast(getResources().getString(com.mm.logic.R.string.device_password_rule_length), Toast.LENGTH_SHORT);
			return;
		default:
			break;
		}

		// Any progress dialog already showing is dismissed before a new one is shown.
		hindProgressDialog();
		if (mLocalDevice == null) {
			// With no device, nothing is sent; because exit is true, confirming the dialog closes
			// the screen.
			showMyDialog(com.mm.logic.R.string.common_msg_connect_timeout, true);
		} else {
			showProgressDialog(com.mm.logic.R.string.common_msg_wait, false);
			// The old password is trimmed the same way as the new one. The outcome arrives later
			// through onModifyPW.
			AccountModule.instance().modifyPW(mLocalDevice, mOldEdit.getText().toString().trim(), pwd);
		}
	}

	/**
	 * 检测密码长度
	 */
	private boolean checkPasswordLen(String psw) {
		boolean pwdCheck = false;
		try {
			byte[] psdBuffer = psw.getBytes("utf-8");
			if (psdBuffer.length <= 32) {
				pwdCheck = true;
			}
		} catch (UnsupportedEncodingException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return pwdCheck;
	}

	/**
	 * Runs on the UI thread so it can be called from any thread. Nothing is shown once the
	 * activity is finishing, and exceptions from building or showing the dialog are only logged.
	 */
	private void showMyDialog(final int resId, final boolean exit) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!isFinishing()) {
					try {
						new CommonAlertDialog.Builder(ModifyPasswordActivity.this).setMessage(resId).setCancelable(false).setPositiveButton(com.mm.logic.R.string.common_confirm, new CommonAlertDialog.OnClickListener() {
							@Override
							public void onClick(CommonAlertDialog dialog, int which) {
								if (exit) {
									exit();
								}
							}
						}).show();
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
					}
				}
			}
		});
	}

	/**
	 * 刷新界面
	 */
	private void refrashUI() {
		// Posting defers the clearing to the main looper, so it runs after the current callback
		// returns; onModifyPW has already read the new password by then.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mOldEdit.setText("");
				mNewEdit.setText("");
			}
		});
	}

	@Override
	public void onModifyPW(int error) {
		// The progress dialog is dismissed first, whatever the outcome.
		hindProgressDialog();
		if (error == 0) {
			// The trimmed new password is read from the field before refrashUI's posted clear
			// runs, and is then saved to the stored device record.
			mLocalDevice.setPassWord(mNewEdit.getText().toString().trim());
			DeviceManager.instance().updateDevice(mLocalDevice);
			// Reloads the device record after the update, replacing mLocalDevice.
			getLocalDevice(mDeviceId);
			refrashUI();
			// Drops the device's current login now that its stored password has changed.
			LoginModule.instance().logOut(mLocalDevice.getId());
			showToast(com.mm.logic.R.string.common_msg_pwd_modify_success, 20000);
			finish();
		} else if(error==-2147483623){
			showToast(getString(com.mm.logic.R.string.common_msg_no_permission)+","+ErrorHelper.getError(error, this), Toast.LENGTH_SHORT);
		} else {
			showToast(ErrorHelper.getError(error, this), Toast.LENGTH_SHORT);
		}
	}
}
