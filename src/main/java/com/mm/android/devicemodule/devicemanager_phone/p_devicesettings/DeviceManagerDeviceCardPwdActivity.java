/*
 * Screen that sets a password for a device card QR code built from a device list. The list arrives
 * in the "allDevice" extra. Only the first password field is shown, and the title confirm text is
 * enabled while its trimmed text is non-empty. On confirm, checkPwd validates the password.
 * DeviceModule.creatQRCodeString then encodes the devices with the trimmed password, and
 * QRCodeActivity is started with that string. A canceled return from that screen also finishes
 * this one.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.utils.StringHelper;
import com.mm.android.mobilecommon.utils.WordInputFilter;
import com.mm.android.mobilecommon.widget.PasswordEditTextEasy4Ip;
import com.mm.buss.commonmodule.device.DeviceModule;

import java.util.ArrayList;

public class DeviceManagerDeviceCardPwdActivity extends BaseMvpActivity implements View.OnClickListener {
	private PasswordEditTextEasy4Ip mPwd;
	private PasswordEditTextEasy4Ip mConfirmPwd;
	private TextView mTitleRight;
	private ArrayList<Device> mAllDevice;

	@Override
	protected void initLayout() {
		setContentView(R.layout.device_module_device_manager_devicecard_pwd);
	}

	@Override
	protected void initView() {

		findViewById(R.id.title_left_image).setOnClickListener(this);

		mTitleRight = ((TextView) findViewById(R.id.title_right_text));
		mTitleRight.setEnabled(false);
		mTitleRight.setAlpha(0.5f);
		mTitleRight.setOnClickListener(this);

		mPwd = (PasswordEditTextEasy4Ip) findViewById(R.id.password_old_text);
		mConfirmPwd = (PasswordEditTextEasy4Ip) findViewById(R.id.password_new_text);

		mPwd.setFilters(new InputFilter[] { new WordInputFilter(" "), new InputFilter.LengthFilter(32) });

		// The confirm field is hidden and never read, so only mPwd affects the button and the
		// checks.
		mConfirmPwd.setVisibility(View.GONE);

		mPwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				updateConfirmBtn();
			}
		});

		mConfirmPwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				updateConfirmBtn();
			}
		});
	}

	@Override
	protected void initPresenter() {

	}

	@Override
	protected void initData() {
		mAllDevice = (ArrayList<Device>) getIntent().getSerializableExtra("allDevice");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request that comes back canceled also closes this screen.
		if (resultCode == RESULT_CANCELED) {
			finish();
		}
		// super still runs after finish() has been requested.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.title_left_image) {
			finish();
		} else if (id == R.id.title_right_text) {
			if (checkPwd()) {
				String encodeResult = DeviceModule.instance().creatQRCodeString(mAllDevice, mPwd.getText().toString().trim());

				Intent intent = new Intent(this, QRCodeActivity.class);
				intent.putExtra("encodeResult", encodeResult);
				// Uses request code 88. What happens on return depends only on the result code.
				startActivityForResult(intent, 88);
			}
		}

	}

	protected void updateConfirmBtn() {
		// For example, "   " trims to length 0 and keeps the button disabled.
		if (mPwd.getText().toString().trim().length() > 0) {
			mTitleRight.setEnabled(true);
			mTitleRight.setAlpha(1f);
		} else {
			mTitleRight.setEnabled(false);
			mTitleRight.setAlpha(0.5f);
		}

	}

	protected boolean checkPwd() {
		boolean result = false;
		String pwd = mPwd.getText().toString();
		// Passes the untrimmed password as both arguments, since there is no separate confirm
		// entry to compare against.
		int error = StringHelper.checkDevPwd(pwd, pwd);
		// Each of the three listed codes shows its own toast and returns false. Any other code
		// returns true. For example, 60003 shows the length rule and does not open the QR screen.
		if (error == 60001) {
			showToastInfo(R.string.common_msg_pwd_modify_dif_pwd, Toast.LENGTH_SHORT);
		} else if (error == 60002) {
			showToastInfo(R.string.device_password_rule, Toast.LENGTH_SHORT);
		} else if (error == 60003) {
			showToastInfo(R.string.device_password_rule_length, Toast.LENGTH_SHORT);
		} else {
			result = true;
		}
		return result;

	}

}
