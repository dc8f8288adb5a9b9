/*
 * Screen that asks for the password of a scanned device card and checks it against the scanned
 * data. initData keeps the raw scan text from the "resultString" extra. Confirm passes that text
 * and the trimmed password to DeviceModule.parseQRResultWithPwd. If the returned map contains key
 * -66, a password error toast is shown and the screen stays open. Otherwise it finishes with
 * result code 99.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.text.InputFilter;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.utils.WordInputFilter;
import com.mm.android.mobilecommon.widget.PasswordEditTextEasy4Ip;
import com.mm.buss.commonmodule.device.DeviceModule;

import java.util.HashMap;
import java.util.List;

public class DeviceManagerDeviceCardDePwdActivity extends BaseMvpActivity implements View.OnClickListener {

	private PasswordEditTextEasy4Ip mPwd;
	private String mResultString;
	private TextView mTitleRight;

	@Override
	protected void initLayout() {
		setContentView(R.layout.device_module_device_manager_devicecard_depwd);
	}

	@Override
	protected void initView() {

		findViewById(R.id.title_left_image).setOnClickListener(this);

		mTitleRight = ((TextView) findViewById(R.id.title_right_text));
		mTitleRight.setOnClickListener(this);

		mPwd = (PasswordEditTextEasy4Ip) findViewById(R.id.password_new_text);

		// Length is capped at 32 characters, next to the WordInputFilter built with a single
		// space.
		mPwd.setFilters(new InputFilter[] { new WordInputFilter(" "), new InputFilter.LengthFilter(32) });
	}

	@Override
	protected void initPresenter() {

	}

	@Override
	protected void initData() {
		mResultString = getIntent().getStringExtra("resultString");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.title_left_image) {
			finish();
		} else if (id == R.id.title_right_text) {
			parseScanResult();
		}

	}

	protected void parseScanResult() {
		HashMap<Integer, List<Integer>> result = DeviceModule.instance().parseQRResultWithPwd(mResultString, mPwd.getText().toString().trim());
		// -66: wrong password for the scanned device card
		if (result.containsKey(-66)) {
			showToastInfo(R.string.login_psw_error, Toast.LENGTH_SHORT);
		} else {
			// 99 is the only result this screen sets. Leaving by back keeps the default
			// RESULT_CANCELED.
			setResult(99);
			finish();
		}
	}
}
