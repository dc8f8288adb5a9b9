/*
 * Collects a device's old and new password and sends a change request through one of two
 * background tasks, chosen by the entity's platform. Typing in either field re-evaluates whether
 * the save button is enabled. Typing in the new field also recomputes a strength bar, which stays
 * hidden. Results arrive on onModifyPwdResult or onModifyPwdResult2, each with its own success and
 * wrong-old-password codes. On success the screen broadcasts the new password, logs the device
 * out, re-adds it for P2P login, stores the encrypted password in the per-user device database and
 * closes.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cloud.buss.task.ModifyDevPwdTask;
import com.cloud.buss.task.ModifyPwdTask;
import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.cloud.commonmodule.LoginSAASModule;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.dmss.event.DMSSCommonEvent;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.utils.CommonHelper;
import com.mm.android.mobilecommon.utils.LogUtil;
import com.mm.android.mobilecommon.utils.StringHelper;
import com.mm.android.mobilecommon.utils.WordInputFilter;
import com.mm.android.mobilecommon.widget.PasswordEditTextEasy4Ip;
import com.mm.android.mobilecommon.widget.PwdStrengthBar;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.ArrayList;
import java.util.List;

public class CloudDeviceModifyPwdActivity extends BaseMvpActivity implements ModifyPwdTask.ModifyPwdListener, ModifyDevPwdTask.OnModifyPwdResultListener {

	private ImageView mTitleRight;
	private PasswordEditTextEasy4Ip mOldEdit;
	private PasswordEditTextEasy4Ip mNewEdit;
	private PwdStrengthBar newPwdBar;

	/**
	 * Read from the "device" extra in startUP, before the layout is set. modifyPassword and both
	 * result callbacks dereference it.
	 */
	private DeviceEntity deviceEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startUP();
		setContentView(R.layout.device_module_cloud_device_modify_password);
		initUI();
	}

	@Override
	protected void onDestroy() {
		clear();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed through exit, so the progress dialog is dismissed and the same slide-back
		// animation plays as with the title back button. Returning true stops the default back
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}



	private void startUP() {
		Intent intent=getIntent();
		deviceEntity= (DeviceEntity) intent.getSerializableExtra("device");
	}

	/**
	 * Called from both exit and onDestroy, so the progress dialog is dismissed however the screen
	 * ends.
	 */
	private void clear() {
		hideProgressDialog();
	}

	private void exit() {
		clear();
		finish();
		// Must come after finish so that the right/left back animations replace the default close
		// transition.
		overridePendingTransition(R.anim.activity_right_back,
				R.anim.activity_left_back);
	}

	private void initUI() {
		TextView titleText = (TextView) findViewById(R.id.title_center);
		titleText.setText(R.string.device_force_change_pwd_title);
		ImageView btnBack = (ImageView) findViewById(R.id.title_left_image);
		btnBack.setBackgroundResource(R.drawable.title_btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				exit();
			}
		});
		mTitleRight = (ImageView) findViewById(R.id.title_right_image);
		mTitleRight.setBackgroundResource(R.drawable.title_save_btn);
		mTitleRight.setVisibility(View.VISIBLE);
		// The save button starts disabled and half transparent. updateConfirmBtn is the only place
		// that enables it again.
		mTitleRight.setEnabled(false);
		mTitleRight.setAlpha(0.5f);
		mTitleRight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				hideSoftKeyBoard();
				modifyPassword();
			}
		});

		mOldEdit = (PasswordEditTextEasy4Ip) findViewById(R.id.password_old_text);
		mOldEdit.setFilters(new InputFilter[]{new WordInputFilter(" ")});
		mOldEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateConfirmBtn();
			}
		});

		mNewEdit = (PasswordEditTextEasy4Ip) findViewById(R.id.password_new_text);
		// The standard LengthFilter caps the new password at 32 characters in addition to the two
		// WordInputFilter instances.
		mNewEdit.setFilters(new InputFilter[]{new WordInputFilter(" "), new WordInputFilter(
				"[^a-zA-Z0-9\\!\\#\\$\\%\\(\\)\\*\\+\\,\\-\\.\\/\\<\\=\\>\\?\\@\\[\\\\\\]\\^\\_\\`\\{\\|\\}\\~]*"),
				new InputFilter.LengthFilter(32)});
		newPwdBar = (PwdStrengthBar) findViewById(R.id.device_new_pwd_strength);
		mNewEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The strength is recomputed on every edit, but the bar is set to GONE at the end
				// of initUI, so it stays invisible unless that visibility changes.
				newPwdBar.updateBar(StringHelper.getPwdStrength(s.toString()));
				updateConfirmBtn();
			}
		});
		newPwdBar.setVisibility(View.GONE);
	}

	protected void updateConfirmBtn() {
		// Both fields must be non-empty after trimming. For example, old "abc" with new "   "
		// keeps the button disabled at half alpha.
		if (mOldEdit.getText().toString().trim().length() > 0 && mNewEdit.getText().toString().trim().length() > 0) {
			mTitleRight.setEnabled(true);
			mTitleRight.setAlpha(1.0f);
		} else {
			mTitleRight.setEnabled(false);
			mTitleRight.setAlpha(0.5f);
		}
	}

	private void modifyPassword() {
		String newPd = mNewEdit.getText().toString().trim();
		String conPd = mNewEdit.getText().toString().trim();
		int res = StringHelper.checkDevPwd(newPd, conPd);
		// Each of the three codes checked from checkDevPwd shows its own message and sends
		// nothing. Any other value goes on to the request.
		if (res == 60001) {
			showToastInfo(getResources().getString(R.string.common_msg_pwd_modify_dif_pwd), Toast.LENGTH_SHORT);
		} else if (res == 60002) {
			showToastInfo(getResources().getString(R.string.device_password_rule), Toast.LENGTH_SHORT);
		} else if (res == 60003) {
			showToastInfo(getResources().getString(R.string.common_password_inconformity_rules), Toast.LENGTH_SHORT);
		} else {
			// The dialog is not cancelable and stays up until a result callback or clear hides it.
			showProgressDialog(R.string.common_msg_wait, false);
			LogUtil.debugLog("lyw","deviceEntity.getDevPlatform():"+deviceEntity.getDevPlatform());
			// Platform 2 sends the serial, user name, old and new passwords. Every other platform
			// sends the whole entity, both passwords and the account login password from the
			// account provider.
			if (deviceEntity.getDevPlatform() == 2) {
				new ModifyPwdTask(deviceEntity.getSN(), deviceEntity.getUserName(),
						mOldEdit.getEditableText().toString().trim(), mNewEdit.getEditableText().toString().trim(), this).execute("");
			} else {
				String token = ProviderManager.getAccountProvider().getLoginPassword();
				new ModifyDevPwdTask(deviceEntity, mOldEdit.getEditableText().toString().trim(), mNewEdit.getEditableText().toString().trim(), token, this).execute("");
			}
		}
	}

	@Override
	public void onModifyPwdResult(int result, String newPwd) {
		hideProgressDialog();
		if (result == 20000) { //操作成功
			Bundle bundle = new Bundle();
			// The event bundle carries the device id and the new password in plain form, so
			// listeners can update their own copies before the device is logged out below.
			bundle.putInt("deviceId", deviceEntity.toDevice().getId());
			bundle.putString("devPassword", newPwd);
			CommonHelper.notifyDMSSCommonEvent(DMSSCommonEvent.DEVICE_PWD_MODIFY, bundle);
			showToastInfo(R.string.common_msg_pwd_modify_success, 20000);
			// The device is logged out and then queued again for P2P login with the account login
			// password. After that, the entity's stored password is replaced.
			LoginModule.instance().logOut(deviceEntity.toDevice().getId());
			List<DeviceEntity> deviceEntityList = new ArrayList<>();
			deviceEntityList.add(deviceEntity);
			LoginSAASModule.instance().addP2PDevices(LoginSAASModule.instance().
					getDeviceLoginParams(deviceEntityList,ProviderManager.getAccountProvider().getLoginPassword()));
			//更新数据库的密码
			String userName = ProviderManager.getAccountCustomProvider().getUsername(3);
			DeviceDao dao = DeviceDao.getInstance(this,userName);
			// The stored value is the AesEncrypt256 output of the account login password and the
			// new password. It is written into the entity before updateDevice saves that object.
			String s = Easy4IpComponentApi.instance().AesEncrypt256(ProviderManager.getAccountProvider().getLoginPassword(), newPwd);
			deviceEntity.setPassWord(s);
			dao.updateDevice(deviceEntity);
			exit();
		} else if (result == 40035 || result == 3036) {//oldPassWord错误
			showToastInfo(R.string.common_msg_pwd_modify_pwd_error, Toast.LENGTH_SHORT);
		} else {
			showToastInfo(R.string.common_msg_pwd_modify_faild, Toast.LENGTH_SHORT);
		}

	}

	@Override
	public void onModifyPwdResult2(int result, String newPwd) {
		hideProgressDialog();
		// This callback treats 0 as success, unlike the code the other callback checks, and then
		// runs the same notify, log-out, re-add and save sequence.
		if (result == 0) { //操作成功
			Bundle bundle = new Bundle();
			bundle.putInt("deviceId", deviceEntity.toDevice().getId());
			bundle.putString("devPassword", newPwd);
			CommonHelper.notifyDMSSCommonEvent(DMSSCommonEvent.DEVICE_PWD_MODIFY, bundle);
			showToastInfo(R.string.common_msg_pwd_modify_success, 20000);

			LoginModule.instance().logOut(deviceEntity.toDevice().getId());
			List<DeviceEntity> deviceEntityList = new ArrayList<>();
			deviceEntityList.add(deviceEntity);
			LoginSAASModule.instance().addP2PDevices(LoginSAASModule.instance().
					getDeviceLoginParams(deviceEntityList,ProviderManager.getAccountProvider().getLoginPassword()));
			//更新数据库的密码
			String userName = ProviderManager.getAccountCustomProvider().getUsername(3);
			DeviceDao dao = DeviceDao.getInstance(this,userName);
			String s = Easy4IpComponentApi.instance().AesEncrypt256(ProviderManager.getAccountProvider().getLoginPassword(), newPwd);
			deviceEntity.setPassWord(s);
			dao.updateDevice(deviceEntity);
			exit();
		} else if (result == -2147483531
				|| result == -2147483498
				|| result == -2147483548) {//oldPassWord错误
			showToastInfo(R.string.common_msg_pwd_modify_pwd_error, Toast.LENGTH_SHORT);
		} else {
			showToastInfo(R.string.common_msg_pwd_modify_faild, Toast.LENGTH_SHORT);
		}
	}

	/**
	 * The base-class setup hooks are left empty. All setup happens directly in onCreate through
	 * startUP and initUI.
	 */
	@Override
	protected void initLayout() {
		//Base class
	}

	@Override
	protected void initView() {
		//Base class
	}

	@Override
	protected void initPresenter() {
		//Base class
	}

	@Override
	protected void initData() {
		//Base class
	}
}
