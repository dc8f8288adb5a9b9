/*
 * Forces a new password for a device's admin account. A shared watcher enables save once both
 * fields hold text. Save validates the fields locally, shows a progress dialog and calls
 * AccountModule.modifyPW, and the result comes back through onModifyPW because onResume registers
 * this activity as the callback. Success stores the new password on the device, returns its
 * channel ids under "gIds" with result code 101 and finishes; failure shows a toast and keeps the
 * screen open.
 */
package com.mm.android.direct.cctv.devicemanager;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.direct.commonmodule.utility.ErrorHelper;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.buss.cctv.account.AccountModule;
import com.mm.logic.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class DeviceForceChangePwd extends BaseActivity  implements  View.OnClickListener,AccountModule.AccountCallBack{

	private Device mDevice;
	private ImageView mTitleLeft;
	private TextView mTitleText;
	private  ClearPasswordEditText mNewPwd;
	private  ClearPasswordEditText mConfirmPwd;
	private View mSave;
	
	private int mDeviceID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.Clearview.Direct.R.layout.device_force_change_pwd_layout);		
		initData();
		initUI();
	}

	@Override
	protected void onResume() {
		// This runs on every resume, so the asynchronous modifyPW result is delivered here even if
		// another screen took the callback in the meantime.
		AccountModule.instance().setCallback(this);
		super.onResume();
	}	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  {
		// Back is consumed, and initUI hides the title back image, so within this activity finish
		// is only reached after a successful change.
		if (keyCode == KeyEvent.KEYCODE_BACK) {	
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	private void initData() {
		// Both extras are required; mDevice is later passed to modifyPW and then updated in
		// storage.
		mDevice = (Device)getIntent().getExtras().get("device");
		mDeviceID = getIntent().getExtras().getInt("deviceID");
	}
	private void initUI() {
		
		mTitleLeft = (ImageView) findViewById(com.Clearview.Direct.R.id.title_left_image);
		mTitleLeft.setVisibility(View.GONE);
		
		mTitleText = (TextView) findViewById(com.Clearview.Direct.R.id.title_center);
		mTitleText.setText(getResources().getString(  R.string.device_force_change_pwd_title)); 
		
		mNewPwd = (ClearPasswordEditText)findViewById(com.Clearview.Direct.R.id.device_force_new_pwd);
		mNewPwd.setNeedEye(true);
		mConfirmPwd = (ClearPasswordEditText)findViewById(com.Clearview.Direct.R.id.device_force_confirm_pwd);
		mConfirmPwd.setNeedEye(true);
		mNewPwd.addTextChangedListener(watcher);
		mConfirmPwd.addTextChangedListener(watcher);
		
		mSave = findViewById(com.Clearview.Direct.R.id.device_force_change_pwd_save_btn);
		// The button starts disabled and the watcher enables it only while both fields hold at
		// least one character, so a click arrives only then, though that text may be only spaces.
		mSave.setEnabled(false);
		mSave.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.Clearview.Direct.R.id.device_force_change_pwd_save_btn:
			if(checkAllPassword()){
				showProgressDialog(R.string.common_msg_wait, false);
				// The change is always requested for the user name "admin", with the trimmed new
				// password.
				String userName="admin";		
				AccountModule.instance().modifyPW(mDevice, userName, mNewPwd.getText().toString().trim());
			}
			
			break;

		default:
			break;
		}
	}
	private TextWatcher watcher = new TextWatcher()
	{
		public void afterTextChanged(Editable s)
		{
			if (mNewPwd.getText().length() > 0&&mConfirmPwd.getText().length() > 0){
				mSave.setEnabled(true);
				mSave.setBackgroundResource(R.drawable.common_btn_selector);
				
			}else
			{
				mSave.setEnabled(false);
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{}

		public void onTextChanged(CharSequence s, int start, int before, int count)
		{}
	};
	private boolean checkAllPassword(){
		String pw_invalid = getString(R.string.dev_msg_password_invalid);
		String newPd = mNewPwd.getText().toString().trim();
		String conPd = mConfirmPwd.getText().toString().trim();
		boolean result = true;
		// Checks run in order and stop at the first failure, which gets the error text and focus:
		// an empty or too-long new password, then a too-long confirmation, then a mismatch.
		// Example: "abc" and "abd" pass both length checks and fail on the mismatch, flagging the
		// confirmation field.
		if (newPd.isEmpty() || !checkPasswordLen(mNewPwd.getText().toString().trim())){
			mNewPwd.setError(pw_invalid);
			mNewPwd.requestFocus();
			result = false;
		}else if (!checkPasswordLen(mConfirmPwd.getText().toString().trim())){
			mConfirmPwd.setError(pw_invalid);
			mConfirmPwd.requestFocus();
			result = false;
		}else if( !newPd.equals(conPd)){
			mConfirmPwd.setError(getString(R.string.common_msg_pwd_modify_dif_pwd));
			mConfirmPwd.requestFocus();
			result = false;
		}
		return result;
	}
	/**
	 * Counts UTF-8 bytes, not characters, against a limit of 32: 32 ASCII letters pass, while 11
	 * characters of 3 bytes each (33 bytes) fail. If the encoding were unsupported, the result
	 * stays false.
	 */
	private boolean checkPasswordLen(String password){
		boolean result = false;
		try {
			byte[] psdBuffer = password.getBytes("utf-8");
			if(psdBuffer.length <= 32){
				result = true;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	
	@Override
	public void onModifyPW(int resul) {
		hindProgressDialog();
		if (resul == 0)
		{	
			mDevice.setPassWord(mNewPwd.getText().toString().trim());
			DeviceManager.instance().updateDevice(mDevice);
			
			ArrayList<Integer> channelId = new ArrayList<Integer>();
			// Channels are looked up by the deviceID extra, not through mDevice, and their ids go
			// back to the caller.
			List<Channel> channels = ChannelManager.instance().getNormalChannelsByDid(mDeviceID);
			for (Channel channel : channels)
			{
				channelId.add(channel.getId());
			}		
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putIntegerArrayList("gIds", channelId);
			intent.putExtras(bundle);
			
			setResult(101, intent);

			this.finish();
		}
		else if (resul == -2147483623)
		{	
			// This one error code gets the no-permission text in front of the ErrorHelper message;
			// every other non-zero code shows only the ErrorHelper message.
			showToast(getString(R.string.common_msg_no_permission)+","+ErrorHelper.getError(resul, this), Toast.LENGTH_SHORT);			
		}else
		{
			showToast(ErrorHelper.getError(resul, this), Toast.LENGTH_SHORT);
		}
		

	}
	
}
