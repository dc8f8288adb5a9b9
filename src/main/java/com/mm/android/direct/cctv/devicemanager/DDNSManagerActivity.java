/*
 * Lets the user log in to a DDNS account, choose its server type, and import that account's
 * devices into the local device store. onCreate loads the saved name, password and type from the
 * "dss_config" preferences, builds the login and account-manager views, and registers a receiver
 * for a "back" broadcast. Logging in saves the credentials, then a background thread fetches the
 * device list, inserts new devices and posts the return code to mHandler. mHandler records the
 * login flags and either closes with RESULT_OK or shows an error. mDDNSDeviceType drives the
 * labels, the browser pages opened and whether the password is hashed, while clear() and exit()
 * release the thread, dialog and receiver.
 */
package com.mm.android.direct.cctv.devicemanager;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.commonmodule.widget.PasswordEditTextEasy4Ip;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.logic.R;
import com.mm.logic.utility.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class DDNSManagerActivity extends BaseActivity {
	/**
	 * Value of msg.what that the fetch thread sends and mHandler matches.
	 */
	private final static int GETDEVICES = 100;
	private List<Device> mDeviceList = new ArrayList<Device>();
	/**
	 * Server type code (0, 1, 2 or 4 in this class). Types 1 and 2 hash the password, type 1 picks
	 * the first web service, and types 0 and 4 dim the register and find-password links.
	 */
	private int mDDNSDeviceType;
	private String mDDNSName;
	private String mDDNSPassword;
	private TextView mRegisterBtn;
	private TextView ddnsServerText;
	private TableRow ddnsServerRow;
	private ClearPasswordEditText mUserName;
	private PasswordEditTextEasy4Ip mPassword;
	private Button mLoginBtn;
	private View mLoginLayout;
	private View mManagerLayout;
	private TextView mModifyDDNSServerText;
	private TextView mModifyDDNSName;
	private Button mLogoutBtn;
	private TextView mFindBtn;
	private Button mModifyBtn;
	private Spinner mDeviceSpinner;
	/**
	 * Fetch worker. It is joined before a new one starts and interrupted by exit().
	 */
	private Thread mRefreshThread;
	private ProgressDialog mProgressDialog;
	private Animation mAnimationLeft;
	private Animation mAnimationRight;
	private TextView mLoginPwdErrorTips;
	private ImageView mLeftImage;
	private String[] types;
	/**
	 * Set in Register() and nulled by unRegister(), so a second unregister does nothing.
	 */
	private Broadcast mBroadcast;
	private TextView mUserTextView;
	private CheckBox mAutoBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		UIUtility.checkInit(this);
		super.onCreate(savedInstanceState);
		setContentView(com.Clearview.Direct.R.layout.ddns_manager);

		// Must run before initUI, which reads mDDNSName and mDDNSDeviceType to fill the fields and
		// pick the selected server label.
		initDDNSAccount();
		initUI();
		Register();
		boolean accountManger = false;
		// When extras are absent or lack "accountManger", the flag stays false and the login view
		// remains shown.
		if (getIntent().getExtras() != null) {
			accountManger = getIntent().getExtras().getBoolean("accountManger", false);
		}
		if (accountManger) {
			showAccountManager();
		}
	}

	@Override
	protected void onDestroy() {
		// exit() may already have called clear(), but its null checks make this second call a
		// no-op.
		clear();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		mUserName.setError(null);
		mUserName.clearFocus();
		mPassword.clearFocus();
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
	}

	// handles the result of fetching the device list
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// The fetch thread can post after the screen is closing, so such results are dropped.
			if (isFinishing()) {
				return;
			}
			switch (msg.what) {
			case GETDEVICES:
				SharedPreferences settings = getSharedPreferences("dss_config",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				boolean isAuto = mAutoBox.isChecked();

				// 如果有设备，则直接返回
				if (msg.arg1 == 0) {
					// arg1 is the return code of getDeviceListByAccount. A value of 0 keeps the
					// checkbox's auto-login choice, marks the account logged in and closes with
					// RESULT_OK.
					editor.putBoolean("ddnsAutoLogin", isAuto);
					editor.putBoolean("ddnsLogined", true);
					editor.commit();
					setResult(RESULT_OK);
					finish();
					return;
				}

				// Code 2 (wrong password) clears both flags and shows the inline tip. Code 1 (no
				// devices) stays logged in, shows a toast and closes. Code -1 clears the flags and
				// shows the timeout toast. Any other nonzero code writes no flags and shows
				// nothing.
				int resId = R.string.common_msg_request_timeout;
				switch (msg.arg1) {
				case 2:
					resId = R.string.common_msg_pwd_modify_login_error;
					editor.putBoolean("ddnsAutoLogin", false);
					editor.putBoolean("ddnsLogined", false);
					break;
				case 1:
					resId = R.string.ddns_empty_dev;
					editor.putBoolean("ddnsAutoLogin", isAuto);
					editor.putBoolean("ddnsLogined", true);
					break;
				case -1:
					resId = R.string.common_msg_request_timeout;
					editor.putBoolean("ddnsAutoLogin", false);
					editor.putBoolean("ddnsLogined", false);
					break;
				}
				editor.commit();

				if (msg.arg1 == -1 || msg.arg1 == 1) {
					showToast(resId, Toast.LENGTH_SHORT);
					mLoginPwdErrorTips.setVisibility(View.INVISIBLE);
				}
				else if (msg.arg1 == 2) {
					mLoginPwdErrorTips.setVisibility(View.VISIBLE);
				}

				// Only code 1 sets ddns_empty_dev, so only an empty device list closes the screen
				// from here.
				if (resId == R.string.ddns_empty_dev) {
					setResult(RESULT_OK);
					finish();
				}
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back operation
		boolean result = false;
		// Back goes through exit() so the worker and dialog are released. Returning true consumes
		// the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	private void exit() {
		// If the refresh thread is still alive, interrupt it
		if (mRefreshThread != null && mRefreshThread.isAlive()) {
			// interrupt() only sets the thread's interrupt flag. Dropping the reference means
			// waitThreadJoin will not wait on this thread.
			mRefreshThread.interrupt();
			mRefreshThread = null;
		}

		// Dismiss the dialog and unregister the receiver
		clear();
		finish();
	}

	// --------------------Broadcast
	// Action----------------------------------------------
	private void Register() {
		// Any "back" broadcast runs exit() on this screen.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("back");
		mBroadcast = new Broadcast();
		registerReceiver(mBroadcast, intentFilter);
	}

	private void unRegister() {
		if (null != mBroadcast) {
			unregisterReceiver(mBroadcast);
			mBroadcast = null;
		}
	}

	private class Broadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("back")) {
				exit();
			}
		}
	}

	// ----------------------------Broadcast
	// Action--------------------------------------------

	private void initDDNSAccount() {
		SharedPreferences settings = getSharedPreferences("dss_config",
				Context.MODE_PRIVATE);
		// With nothing saved, name and password default to empty and the type to 4. For types 1
		// and 2 the stored password is the MD5 value written by loginDDNS.
		mDDNSName = settings.getString("ddnsName", "");
		mDDNSPassword = settings.getString("ddnsPassword", "");
		mDDNSDeviceType = settings.getInt("ddnsType", 4);
	}

	private void initUI() {
		ddnsServerText = (TextView) findViewById(com.Clearview.Direct.R.id.ddns_service_text);
		ddnsServerRow = (TableRow) findViewById(com.Clearview.Direct.R.id.ddns_server_row);
		// Tapping the server row opens the type chooser. The chooser changes the type in memory
		// only until the next login saves it.
		ddnsServerRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ddnsServerType();
			}
		});
		mAnimationLeft = AnimationUtils.loadAnimation(this, com.Clearview.Direct.R.anim.slide_left); // 动画加载
		mAnimationRight = AnimationUtils.loadAnimation(this, com.Clearview.Direct.R.anim.slide_right);
		mLeftImage = (ImageView) findViewById(com.Clearview.Direct.R.id.title_left_image);
		mLeftImage.setBackgroundResource(R.drawable.title_manage_back_btn);
		mLeftImage.setVisibility(View.VISIBLE);
		mLeftImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				exit();
				finish();
			}
		});

		TextView titleCenter = (TextView) findViewById(com.Clearview.Direct.R.id.title_center);
		titleCenter.setText(R.string.ddns_dev_ddns);

		mLoginLayout = (View) findViewById(com.Clearview.Direct.R.id.login_layout);
		mUserName = (ClearPasswordEditText) findViewById(com.Clearview.Direct.R.id.ddns_username);
		mUserName.setNeedEye(false);
		mUserName.setText(mDDNSName);
		mPassword = (PasswordEditTextEasy4Ip) findViewById(com.Clearview.Direct.R.id.ddns_password);
		mLoginPwdErrorTips = (TextView) findViewById(com.Clearview.Direct.R.id.ddns_login_error_tip);
		mAutoBox = (CheckBox) findViewById(com.Clearview.Direct.R.id.auto_login);

		mFindBtn = (TextView) findViewById(com.Clearview.Direct.R.id.find_password);
		mFindBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				findPassword();
			}
		});
		mLoginBtn = (Button) findViewById(com.Clearview.Direct.R.id.ddns_login);
		mLoginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loginDDNS();
			}
		});
		mRegisterBtn = (TextView) findViewById(com.Clearview.Direct.R.id.ddns_register);
		mRegisterBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goRegisiter();
			}
		});

		// The spinner is looked up inside the login layout.
		mDeviceSpinner = (Spinner) mLoginLayout
				.findViewById(com.Clearview.Direct.R.id.spinner_device);

		// In either branch types gets two entries: index 0 is the P2P label and index 1 the quick
		// label. ddnsServerType tests types.length == 2 to map rows to type codes.
		if (OEMMoudle.instance().getIsOSVersion()
				.equals("true")) {
			types = new String[] { getString(R.string.ddns_p2p),
					getString(R.string.ddns_quick)
			};
		} else {
			types = new String[] {getString(R.string.ddns_p2p),
					getString(R.string.ddns_quick) };
		}

		ArrayAdapter<?> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, types);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mDeviceSpinner.setAdapter(adapter);
		// Type 4 gives index 0 and type 1 gives index 1; any other type stays at 0. For example, a
		// saved type 2 shows the P2P label.
		int index = 0;
		if (OEMMoudle.instance().getIsOSVersion()
				.equals("true")) {
			if (mDDNSDeviceType == 4) {
				index = 0;
			} else if (mDDNSDeviceType == 1) {
				index = 1;
			}
		} else {
			if (mDDNSDeviceType == 4) {
				index = 0;
			} else if (mDDNSDeviceType == 1) {
				index = 1;
			}
		}
		mDeviceSpinner.setSelection(index);
		ddnsServerText.setText(types[index]);

		mManagerLayout = (View) findViewById(com.Clearview.Direct.R.id.modify_layout);
		mLogoutBtn = (Button) findViewById(com.Clearview.Direct.R.id.login_out);
		mLogoutBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logout clears only the two login flags. The saved name, password and type
				// remain, so the form reopens prefilled except for the password.
				SharedPreferences settings = getSharedPreferences("dss_config",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("ddnsAutoLogin", false);
				editor.putBoolean("ddnsLogined", false);
				editor.commit();
				mPassword.setText("");
				showLogin(true);
			}
		});
		mModifyBtn = (Button) findViewById(com.Clearview.Direct.R.id.edit_password);
		mModifyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				modifyPassword();
			}
		});
		// Decided once from the saved type. Changing the type in the chooser does not show or hide
		// this button again.
		if (mDDNSDeviceType == 0 || mDDNSDeviceType == 4) {
			mModifyBtn.setVisibility(View.GONE);
		}

		mUserTextView = (TextView) findViewById(com.Clearview.Direct.R.id.ddns_username_text);
		setUserNameStyle();

		// The screen starts on the login view without animation. onCreate may then switch to the
		// account manager.
		showLogin(false);

		mModifyDDNSServerText = (TextView) findViewById(com.Clearview.Direct.R.id.modify_ddns_service_text);
		mModifyDDNSName = (TextView) findViewById(com.Clearview.Direct.R.id.modify_ddns_username);
		mModifyDDNSName.setText(mDDNSName);

		mModifyDDNSServerText.setText(types[index]);
	}

	private void setUserNameStyle() {
		// Runs after initUI attached the click listeners, because setOnClickListener makes a view
		// clickable again and would undo the disabling done here. Types 0 and 4 get the plain user
		// label, no hint, and the links dimmed to 30% and made unclickable. Every other type gets
		// an email-style hint and live links.
		switch (mDDNSDeviceType) {
			case 0:
			case 4:
				mUserTextView.setText(getString(R.string.ddns_register_username_user));
				mUserName.setHint("");
				mFindBtn.setClickable(false);
				mFindBtn.setAlpha((float) 0.3);
				mRegisterBtn.setClickable(false);
				mRegisterBtn.setAlpha((float) 0.3);
				break;
			default:
				mUserTextView.setText(getString(R.string.ddns_register_username));
				mUserName.setHint("xxx@xxx.com");
				mFindBtn.setClickable(true);
				mFindBtn.setAlpha(1F);
				mFindBtn.setTextColor(getResources().getColor(R.color.color_common_main_text));
				mRegisterBtn.setClickable(true);
				mRegisterBtn.setAlpha(1F);
				mRegisterBtn.setTextColor(getResources().getColor(R.color.color_common_main_text));
				break;
		}
	}

	private void ddnsServerType() {
		// Picks the preselected row: type 4 gives row 0, type 0 gives row 1, type 1 gives row 1
		// with two entries (else 2), and type 2 gives row 3.
		int index = 0;
		if (mDDNSDeviceType == 4) {
			index = 0;
		} else if (mDDNSDeviceType == 0) {
			index = 1;
		} else if (mDDNSDeviceType == 1) {
			index = types.length == 2 ? 1 : 2;
		} else if (mDDNSDeviceType == 2) {
			index = 3;
		}
		new AlertDialog.Builder(this)
				.setTitle(R.string.ddns_device)
				.setSingleChoiceItems(types, index,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Inverse mapping: row 0 becomes type 4, and row 1 becomes type 1
								// when there are two entries (type 0 otherwise). The label and
								// link style are refreshed at once.
								if (whichButton == 0) {
									mDDNSDeviceType = 4;
								} else if (whichButton == 1) {
									if (types.length == 2) {
										mDDNSDeviceType = 1;
									} else {
										mDDNSDeviceType = 0;
									}
								} else if (whichButton == 2) {
									mDDNSDeviceType = 1;
								} else if (whichButton == 3) {
									mDDNSDeviceType = 2;
								}
								ddnsServerText.setText(types[whichButton]);
								setUserNameStyle();
								dialog.dismiss();
							}
						})
				.show();
	}

	private void openBrowser(String url) {
		// If no app can handle the view intent, startActivity throws. The exception is caught and
		// a generic error toast appears instead.
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(it);
		}
		catch (Exception e) {
			Toast.makeText(this, getString(R.string.common_msg_unknow_error), 2000).show();
		}
	}

	private void goRegisiter() {
		// Type 1 opens the first service's page. Every other type opens the second service's page,
		// and the same choice applies in findPassword and modifyPassword.
		String url = (mDDNSDeviceType == 1) ?
				"https://www.service-a.example/users/registerLink" : "https://www.service-b.example/users/registerLink";
		openBrowser(url);
	}

	private void findPassword() {
		String url = (mDDNSDeviceType == 1) ?
				"https://www.service-a.example/users/getpass" : "https://www.service-b.example/users/getpass";
		openBrowser(url);
	}

	private void modifyPassword() {
		String url = (mDDNSDeviceType == 1) ? "https://www.service-a.example" : "https://www.service-b.example";
		openBrowser(url);
	}

	private void loginDDNS() {
		// The name is trimmed, and an empty name stops here before anything is saved. An empty
		// password is still allowed through.
		mDDNSName = mUserName.getText().toString().trim();
		if (mDDNSName.length() == 0) {
			mUserName.setError(getString(R.string.cloud_disk_account_null));
			mUserName.requestFocus();
			return;
		}
		mDDNSPassword = mPassword.getText().toString().trim();

		// For types 1 and 2 the MD5 value replaces the typed password, and that value is both
		// stored and sent to the fetch.
		if (mDDNSDeviceType == 2 || mDDNSDeviceType == 1) {
			mDDNSPassword = CommonUtils.MD5Password(mDDNSPassword);
		}

		SharedPreferences settings = getSharedPreferences(
				"dss_config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		// The credentials and type are committed before the fetch, so they persist even when login
		// fails.
		editor.putString("ddnsName", mDDNSName);
		editor.putString("ddnsPassword", mDDNSPassword);
		editor.putInt("ddnsType", mDDNSDeviceType);

		editor.commit();

		getDDNSDeviceList();
	}

	private void getDDNSDeviceList() {
		// The dialog is not cancelable, so the user cannot interact until the worker dismisses it.
		mProgressDialog = ProgressDialog.show(this,
				getString(R.string.common_msg_title),
				getString(R.string.common_msg_wait));
		mProgressDialog.setCancelable(false);
		// The worker dismisses the dialog it was given, even if mProgressDialog is later replaced
		// or nulled by dismissDialog().
		final ProgressDialog progressDialog = mProgressDialog;

		// Blocks the UI thread until any earlier worker ends, so two workers never fill
		// mDeviceList at once.
		waitThreadJoin();
		// Start the login thread
		mRefreshThread = new Thread() {
			public void run() {
				int nRet = 0;
				// Empty device list
				mDeviceList.clear();
				nRet = LoginModule.instance().getDeviceListByAccount(mDDNSName, mDDNSPassword,
						mDDNSDeviceType, mDeviceList);

				for (Device device : mDeviceList) {
					// A device is inserted only when both its name and its IP-and-port pair are
					// absent. Logging in again therefore does not add duplicates.
					if (!DeviceManager.instance().isNameExist(device.getDeviceName(), 0) &&
							!DeviceManager.instance().isDevExist(device.getIp(), String.valueOf(device.getPort()), 0)) {
						DeviceManager.instance().insertCloudDevice(device, getString(
								R.string.remote_chn_num), getString(R.string.fun_alarm_out));
					}
				}

				Message msg = new Message();
				// The code reaches mHandler, which was created on the UI thread, so the
				// preferences and views are changed there.
				msg.what = GETDEVICES;
				msg.arg1 = nRet;
				mHandler.sendMessage(msg);

				progressDialog.dismiss();
			}
		};
		mRefreshThread.start();
	}

	// show accounts
	private void showAccountManager() {
		// Hides the login form and slides in the account view showing the saved name and server
		// label.
		mLoginLayout.setVisibility(View.GONE);
		mManagerLayout.setVisibility(View.VISIBLE);
		mManagerLayout.startAnimation(mAnimationLeft);
	}

	private void showLogin(boolean animation) {
		mLoginLayout.setVisibility(View.VISIBLE);
		if (animation) {
			mLoginLayout.startAnimation(mAnimationRight);
		}
		mManagerLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void waitThreadJoin() {
		// join() has no timeout. If the join is interrupted, the trace is printed and
		// mRefreshThread is kept.
		if (mRefreshThread != null) {
			try {
				mRefreshThread.join();
				mRefreshThread = null;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	private void clear() {
		dismissDialog();
		unRegister();
	}

	private void dismissDialog() {
		// The reference is nulled only when the dialog was showing. Repeated calls are harmless.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
}
