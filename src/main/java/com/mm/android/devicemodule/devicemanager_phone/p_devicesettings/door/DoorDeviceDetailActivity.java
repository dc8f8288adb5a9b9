/*
 * Adds or edits a door-station record in the local device database, where the connection mode (0
 * to 5) decides which of the serial, address and port rows are shown and which field supplies the
 * stored address. onCreate reads the launch extras "type", "deviceType" and "id", builds the views
 * and, in edit mode, loads the stored record into the fields. A save or preview click validates
 * the form. It then either hands the serial to DeviceDetailController, whose answers come back
 * through the IDeviceDetailView callbacks, or logs in to the device on a worker thread, inserting
 * a new record first and deleting it again if login fails. A four-part scanned code fills user,
 * password and room, and push subscription is switched through the DMSS main provider while a
 * device login is held.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.door;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cloud.buss.task.DeviceListTask;
import com.cloud.saas.saassdk.LCSDK_RestApi;
import com.company.NetSDK.CFG_VTO_CALL_INFO_EXTEND;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.SDKDEV_VERSION_INFO;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.devicemodule.R;
import com.mm.android.direct.cctv.devicemanager.minterface.IDeviceDetailView;
import com.mm.android.devicemodule.devicemanager_base.controller.DeviceDetailController;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.CaptureActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.CloudDeviceTimeZoneActivity;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.LocalDeviceToCloudEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.eventbus.event.GoLoginSuccessEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginManager;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.db.AlarmChannelManager;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.mm.db.DBHelper;
import com.mm.android.mobilecommon.mm.db.DoorDevice;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;
import com.mm.android.mobilecommon.utils.CommonHelper;
import com.mm.android.mobilecommon.utils.StringHelper;
import com.mm.android.mobilecommon.utils.StringUtils;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.buss.door.QuerySerialRoomNoTask;
import com.mm.logic.utility.StringUtility;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Plays three roles: the screen's click listener, the listener for the room-number query task, and
 * the view that DeviceDetailController reports its cloud-path results to.
 */
public class DoorDeviceDetailActivity extends BaseMvpActivity
		implements View.OnClickListener, QuerySerialRoomNoTask.OnQuerySerialRoomNoListener, IDeviceDetailView {

	/**
	 * Values of the "type" launch extra. After a successful first save mType is switched to
	 * TYPE_EDIT, so a later save updates the record instead of inserting another one.
	 */
	public static final String TYPE_ADD = "add";
	public static final String TYPE_EDIT = "edit";
	/**
	 * Address suffix used as the hint in mode 2, with the other suffix used in mode 1.
	 * setAddressHint also empties the field when it holds nothing but one of these suffixes.
	 */
	private static final String DAHUA_DDNS_HINT = ".dahuaddns.com";
	private static final String QUOCK_DDNS_HINT = ".quickddns.com";
	/**
	 * validate accepts ports from 1 up to this value inclusive.
	 */
	private static final int PORT_MAX = 65535;
	/**
	 * Limit in characters on the trimmed device name; a longer name is rejected by both validate
	 * methods.
	 */
	private static final int NAME_LENGHT = 80;
	
	private View mNextBtn;
	private View mPreviewBtn;
	private ImageView mSubscribeImage;
	private ImageView mSoundOnly;
	private View mUsernameRow;
	private View mPasswordRow;
	private View mRoomNoRow;
	private TextView mRoomNoName;
	/**
	 * Room number from the stored record or from the fourth scanned part. Empty means no room, and
	 * then the user name and password rows stay visible.
	 */
	private String roomNo = "";
	private View mPortRow;
	private View mSNRow;
	private View mAddressRow;
	private View mSoundOnlyRow;
	/**
	 * Subscribe and sound-only switches, each 0 or 1. In add mode they flip locally and are copied
	 * into the new record; in edit mode the subscribe value changes only after the device accepts
	 * the change.
	 */
	private int mSubscribeValue = 0;
	private int mSoundOnlyValue = 0;
	private View deviceTypeLayout;
	private ImageView title_left;
	private ImageView title_right;
	private TextView registerModeText;

	private ClearPasswordEditText mNameView;
	private ClearPasswordEditText mAddressView;
	private TextView mSNView;
	private ClearPasswordEditText mPortView;
	private ClearPasswordEditText mUserNameView;
	private ClearPasswordEditText mPassWordView;
	private ImageView mGuide;
	
	private String mPreName;
	private String mPreAddress;
	private String mPrePort;
	private String mPreUserName;
	private String mPrePassWord;	
	private String mType;
	/**
	 * Scan text split on commas; stays null until a scan returns. Room handling runs only for
	 * exactly four parts, read as address, user name, password and room.
	 */
	private String[] mScans;
	private String[] mSubTypes;
	/**
	 * Package name, passed as the app id in the push configuration calls.
	 */
	private String mAPPID;
	private DeviceDetailController mDeviceDetailController;
	
	private ProgressDialog mProgressDialog;

	/**
	 * -1 means no stored record yet. insertDevice sets it from the devices table sequence, and a
	 * failed or refused login resets it to -1 after deleting the record.
	 */
	private int mDeviceId = -1;
	/**
	 * Makes the "not previewed" warning in exit appear once; the next back press leaves the
	 * screen.
	 */
	private boolean notifyed = false;
	/**
	 * Address the record had when editing began; connectDevice and testDevice2 compare the form
	 * against it to see whether the address was changed.
	 */
	private String mFirstAddress;
	/**
	 * Stops connectDevice and testDevice2 from starting a second worker while a progress dialog is
	 * up. Only dismissDialog clears it.
	 */
	private boolean mIsShowing = false;
	/**
	 * Connection mode 0 to 5. It comes from the launch extra (3 when absent) and is replaced by
	 * the stored mode in edit mode.
	 */
	private int mDeviceType = 0;

	/**
	 * Called by QuerySerialRoomNoTask, which onActivityResult starts after a four-part scan. On
	 * success the user name and password rows are hidden, the scanned credentials go into the
	 * hidden fields and the room number to display is computed. On failure the error text for the
	 * result code is shown as a toast.
	 */
	@Override
	public void onQuerySerialRoomNoResult(int result, Object outObject) {
		hideProgressDialog();
		if (result == 0 && outObject instanceof CFG_VTO_CALL_INFO_EXTEND) {
			if (roomNo != null && !roomNo.equals("") && mScans.length == 4) {
				mUsernameRow.setVisibility(View.GONE);
				mPasswordRow.setVisibility(View.GONE);
				mRoomNoRow.setVisibility(View.VISIBLE);
				mUserNameView.setText(mScans[1]);
				mPassWordView.setText(mScans[2]);

				try {
				CFG_VTO_CALL_INFO_EXTEND info = (CFG_VTO_CALL_INFO_EXTEND) outObject;
				// Room rule 1 spreads the rooms over floors. With nMaxExtensionIndex 2,
				// maxMainNumber is 99 / 3 = 33. Scanned room "1203" gives floor 12 and remainder
				// 3, so roomShowNo = 12 * 33 + 3 = 399 and the room is shown as "400".
				if (info.emRoomRule == 1) {
					int maxMainNumber = (99) / (info.nMaxExtensionIndex + 1);
					int num = Integer.valueOf(mScans[3]);
					int floor = num / 100;
					int roomShowNo = (floor * maxMainNumber) + (num % 100);
					mShowRoomNo = "" + (roomShowNo + 1);
				} else {
					// Any other rule shows the raw room plus one, so room "5" is shown as "6".
					int roomShowNo = (Integer.parseInt(roomNo) + 1);
					mShowRoomNo = "" + roomShowNo;
				}

					mRoomNoName.setText(mShowRoomNo);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		} else {
			String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(this, result, "");
			this.showToastInfo(errorInfo, Toast.LENGTH_SHORT);
		}
	}
	
	 /**
	  * Runs on the main thread when the login screen reports success. If the bundle carries a
	  * server address, it is normalised and saved, and the device list task is started with the
	  * account name and login token. If a login token exists, the REST SDK is then set up with the
	  * platform address, the account name behind a fixed prefix, and the client type, app version
	  * and build details.
	  */
	 @Subscribe(threadMode = ThreadMode.MAIN)
	 public void onMessageEvent(GoLoginSuccessEvent event) {
		 LogHelper.d("blue", "GoLoginSuccessEvent receive", null);
		 String serviceAddress = event.getmBundle().getString("serviceAddressInfo");
		 if (serviceAddress != null) {
			 serviceAddress = StringUtils.checkServerAddress(serviceAddress);
			 ProviderManager.getDMSSMainProvider().saveServiceAddress(serviceAddress);
			 
			 String userAddress = ProviderManager.getAccountCustomProvider().getUsername(3);
			 String userLoginToken = ProviderManager.getAccountProvider().getLoginPassword();
			 new DeviceListTask(this, userAddress, userLoginToken, null).execute("");
		 }
		 
		String token = ProviderManager.getAccountProvider().getLoginPassword();
		if (!TextUtils.isEmpty(token)) {
			 String appVer = CommonHelper.getAppVersionName(this);
			 String userAddress = ProviderManager.getAccountCustomProvider().getUsername(3);
			 LCSDK_RestApi.getInstance().init(ProviderManager.getAppProvider().getPlatformAddress(),
					 1, "uuid\\" + userAddress, token);
			 LCSDK_RestApi.getInstance().setClientUaInfo("phone", appVer, Build.VERSION.CODENAME, Build.BRAND, "");
		 }
	 }
	 
	/**
	 * Back path. For a record not yet saved (mDeviceId -1) whose name, address, port and user name
	 * are all filled, the first call only shows the "no preview" toast and returns. A second call,
	 * or any call in other cases, finishes with RESULT_CANCELED and the backward slide animation.
	 */
	private void exit() {
		boolean notEmpty = true;
		if (mDeviceId == -1) {
			if (mNameView.getText().toString().length() <= 0) {
				notEmpty = false;
			}

			// getIP is used rather than a fixed field because the address comes from the serial
			// view or the address view depending on the mode.
			if (getIP(mDeviceType).length() <= 0) {
				notEmpty = false;
			}

			if (mPortView.getText().toString().length() <= 0) {
				notEmpty = false;
			}
			if (mUserNameView.getText().toString().length() <= 0) {
				notEmpty = false;
			}

			if (notEmpty && !notifyed) {
				notifyed = true;
				this.showToastInfo(R.string.dev_msg_no_preview, Toast.LENGTH_SHORT);
				return;
			}
		}

		this.setResult(Activity.RESULT_CANCELED);
		this.finish();
		this.overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
	}

	/**
	 * The back key first hides the guide image if it is visible and records that the door
	 * subscribe guide was seen; otherwise it goes through exit. The superclass never receives a
	 * back key press.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mGuide != null && mGuide.getVisibility() == View.VISIBLE) {
				mGuide.setVisibility(View.GONE);
				ProviderManager.getDMSSLocalDataProvider().setIsFirstDoorChangeSubscribe(false);
			} else {
				exit();
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * The order of steps matters. initChildData sets mType and mDeviceType, which initTitle
	 * (inside getViewElement) reads to choose the title. The views must exist before
	 * setAddressHint and getEdit write into them.
	 */
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_module_door_device_edit);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		initChildData();
		getViewElement();
		setAddressHint();
		if (mType.equals(TYPE_ADD)) {
			mSoundOnlyRow.setVisibility(View.GONE);
			// New records start with user name "admin" and a default name generated by
			// DeviceManager.
			mUserNameView.setText("admin");
			mNameView.setText(DeviceManager.instance().getDefaultDevName("Device", 1));
		} else if (mType.equals(TYPE_EDIT)) {
			mSoundOnlyRow.setVisibility(View.VISIBLE);
			// getEdit replaces mDeviceType and the switch values with the stored record's values,
			// so the launch "deviceType" extra does not matter in edit mode.
			int deviceId = getIntent().getIntExtra("id", -1);
			mDeviceId = deviceId;
			getEdit(deviceId);
			DoorDevice doorDevice = (DoorDevice) DeviceManager.instance().getDeviceByID(mDeviceId);
			if (doorDevice.getSubscribe() == 0) {
				mSubscribeImage.setBackgroundResource(R.drawable.common_body_switchoff_n);
			}
			
			// In edit mode the preview button saves and logs in, so its label is changed to match.
			TextView startPreviewText = (TextView) findViewById(R.id.start_preview_btn_text);
			startPreviewText.setText(R.string.device_function_edit_save_and_login);
		}
		// Runs after getEdit, so an edited record's stored mode, not the launch extra, decides
		// which rows are shown.
		setUIByDevType(mDeviceType);
		// Two stream labels are loaded into an adapter here, but no view is given that adapter.
		mSubTypes = new String[] {
				this.getString(R.string.dev_stream_main), this.getString(R.string.dev_stream_extra) };
		ArrayAdapter<String> mArrayAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, mSubTypes);
		mArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
	}

	/**
	 * The base class layout hooks stay empty because onCreate builds the whole screen itself.
	 */
	@Override
	protected void initPresenter() {

	}

	@Override
	protected void initLayout() {

	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {

	}

	/**
	 * Finishes with RESULT_OK and adds an "index" extra unless tag is -1.
	 */
	private void gotoBack(int tag) {
		if (tag != -1) {
			Intent mIntent = new Intent();
			mIntent.putExtra("index", tag);
			setResult(Activity.RESULT_OK, mIntent);
		} else {
			setResult(Activity.RESULT_OK);
		}
		finish();
	}
	
	/**
	 * With bCreate true a new record with a random UUID is built; with false the stored record for
	 * mDeviceId is loaded and overwritten in memory only. Text fields are trimmed, the address is
	 * upper-cased, and room fields are set only after a four-part scan. type and previewType are
	 * always 1.
	 */
	private DoorDevice createDoorDeviceByUI(boolean bCreate) {
		DoorDevice doordevice = null;
		if (bCreate == false) {
			doordevice = (DoorDevice) DeviceManager.instance().getDeviceByID(mDeviceId);
		} else {
			doordevice = new DoorDevice();
			UUID uid = UUID.randomUUID();
			doordevice.setUid(uid.toString().trim());
		}
		doordevice.setType(1);
		doordevice.setDeviceName(mNameView.getText().toString().trim());
		doordevice.setIp(getIP(mDeviceType).toUpperCase(Locale.US));
		doordevice.setPort(mPortView.getText().toString().trim());
		doordevice.setUserName(mUserNameView.getText().toString().trim());
		doordevice.setPassWord(mPassWordView.getText().toString().trim());
		doordevice.setDeviceType(mDeviceType);
		doordevice.setSubscribe(mSubscribeValue);
		doordevice.setSoundOnly(mSoundOnlyValue);
		if (mScans != null && mScans.length == 4) {
			doordevice.setmRoomNo(mScans[3]);
			doordevice.setmShowRoomNo(mShowRoomNo);
		}
		doordevice.setPreviewType(1);
		return doordevice;
	}

	/**
	 * Has to run before any view setup. The controller is created with this activity as both its
	 * context and its view, so its answers arrive in the callback methods at the end of the class.
	 */
	private void initChildData() {
	    mDeviceDetailController = new DeviceDetailController(this, this);
		mAPPID = this.getPackageName();
		mType = this.getIntent().getStringExtra("type");
		mDeviceType = this.getIntent().getIntExtra("deviceType", 3);
	}

	/**
	 * Modes 1 and 2 get a DDNS suffix as the hint, and every other mode gets none. A field that
	 * holds only a suffix is emptied so it is not taken for an address. When an empty field gains
	 * focus, the mode's suffix is filled in and the cursor is placed at the start, in front of it.
	 */
	private void setAddressHint() {
		String hint = null;
		switch (mDeviceType) {
		case 1:
			hint = QUOCK_DDNS_HINT;
			break;
		case 2:
			hint = DAHUA_DDNS_HINT;
			break;
		default:
			break;
		}

		mAddressView.setHint(hint);

		String addStr = null;
		addStr = mAddressView.getText().toString().trim();
		if (DAHUA_DDNS_HINT.equals(addStr) || QUOCK_DDNS_HINT.equals(addStr)) {
			mAddressView.setText("");
		}

		final String finalHint = hint;
		mAddressView.setOnFocusChangeEXListener(new ClearPasswordEditText.IFocusChangeListener() {

			@Override
			public void onClearPasswordEditTextFocusChange(View v, boolean hasFocus) {
				if (mAddressView.getText().toString().length() == 0 && hasFocus == true) {
					mAddressView.setText(finalHint);
					mAddressView.setSelection(0);
				}

			}
		});

	}

	/**
	 * CaptureActivity is started with request code 124 only after the camera permission is
	 * granted; deny and close do nothing. The scan comes back through the RESULT_OK branch of
	 * onActivityResult.
	 */
	public void onTDCodeClick(View view) {
		HiPermission.create(this).checkSinglePermission(Manifest.permission.CAMERA, new PermissionCallback() {
			@Override
			public void onClose() {
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onDeny(String permission, int position) {
			}

			@Override
			public void onGuarantee(String permission, int position) {
				Intent openCameraIntent = new Intent(DoorDeviceDetailActivity.this, CaptureActivity.class);
				startActivityForResult(openCameraIntent, 124);
			}
		});
	}

	/**
	 * Saves a new record built from the form and uses the latest sequence of the devices table as
	 * its id. A sequence of -1 leaves mDeviceId unchanged. The saved values are copied into the
	 * mPre snapshot fields, so validate then treats them as the current record's own address and
	 * port. Exceptions are printed and not passed on.
	 */
	private void insertDevice() {
		try {
			DoorDevice device = createDoorDeviceByUI(true);

			DeviceManager.instance().addDevice(device);
			int deviceId = DBHelper.instance().getSequence("devices");
			if (deviceId != -1) {
				this.mDeviceId = deviceId;
			}

			mPreName = device.getDeviceName();
			mPreAddress = device.getIp();
			mPrePort = device.getPort();
			mPreUserName = device.getUserName();
			mPrePassWord = device.getPassWord();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Error texts are written back into their fields before the superclass handles the change.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		resertError();
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Sets each field's current error text on it again, so any error a field shows keeps the same
	 * text.
	 */
	private void resertError() {
		mNameView.setError(mNameView.getError());
		mAddressView.setError(mAddressView.getError());
		mPortView.setError(mPortView.getError());
		mUserNameView.setError(mUserNameView.getError());
		mPassWordView.setError(mPassWordView.getError());
	}

	/**
	 * initTitle runs first because it binds the preview and next buttons, which setUIByDevType may
	 * hide later. Of all the fields, only the password field gets the eye toggle.
	 */
	private void getViewElement() {
		initTitle();

		mPortRow = findViewById(R.id.port_row);
		mSNRow = findViewById(R.id.sn_row);
		mAddressRow = findViewById(R.id.address_row);

		mNameView = (ClearPasswordEditText) findViewById(R.id.device_edit_name);
		mNameView.setNeedEye(false);
		mAddressView = (ClearPasswordEditText) findViewById(R.id.device_edit_address);
		mAddressView.setNeedEye(false);
		mSNView = (TextView) findViewById(R.id.device_edit_sn);
		mPortView = (ClearPasswordEditText) findViewById(R.id.device_edit_port);
		mPortView.setNeedEye(false);
		mUserNameView = (ClearPasswordEditText) findViewById(R.id.device_edit_user_name);
		mUserNameView.setNeedEye(false);
		mPassWordView = (ClearPasswordEditText) findViewById(R.id.device_edit_password);
		mPassWordView.setNeedEye(true);
		mUsernameRow = findViewById(R.id.username_row);
		mPasswordRow = findViewById(R.id.password_row);
		mRoomNoRow = findViewById(R.id.roomNoRow);
		mRoomNoName = (TextView) findViewById(R.id.room_no_name);

		mSubscribeImage = (ImageView) findViewById(R.id.subscribeitemimage);
		mSubscribeImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// In edit mode the switch talks to the device. A worker thread logs in and
				// subscribes or cancels, and the stored record and the switch change only when the
				// device call succeeds. The progress dialog is closed in either case.
				if (mType.equals(TYPE_EDIT)) {
					mProgressDialog = ProgressDialog.show(DoorDeviceDetailActivity.this,
							DoorDeviceDetailActivity.this.getString(R.string.common_msg_wait),
							DoorDeviceDetailActivity.this.getString(R.string.common_msg_connecting));
					mProgressDialog.setCancelable(false);
					mIsShowing = true;
					new Thread() {
						public void run() {
							// The record is read again on the worker thread, so the toggle works
							// on the saved values, not on unsaved form edits.
							DoorDevice device = (DoorDevice) DeviceManager.instance().getDeviceByID(mDeviceId);
							if (mSubscribeValue == 1) {
								if (cancleSubscribe(device) == true) {
									device.setSubscribe(0);
									DeviceManager.instance().updateDevice(device);
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											enableSubscribeBtn(false);
										}
									});
									// The duration 20000 is passed to showToastInfo as it is, not
									// as a Toast constant.
									DoorDeviceDetailActivity.this.showToastInfo(R.string.push_cancel_push,
											20000);
								}

								DoorDeviceDetailActivity.this.dismissDialog();
							} else {
								if (subscribe(device) == true) {
									device.setSubscribe(1);
									DeviceManager.instance().updateDevice(device);
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											enableSubscribeBtn(true);
										}
									});
									DoorDeviceDetailActivity.this.showToastInfo(R.string.push_push_success,
											20000);
								}
								DoorDeviceDetailActivity.this.dismissDialog();
							}
						}
					}.start();

				} else {
					// In add mode the switch only flips the local value, which the record picks up
					// when it is created.
					mSubscribeValue = mSubscribeValue == 1 ? 0 : 1;
					if (mSubscribeValue == 1) {
						mSubscribeImage.setBackgroundResource(R.drawable.common_body_switchon_n);
					} else {
						mSubscribeImage.setBackgroundResource(R.drawable.common_body_switchoff_n);
					}
				}

			}
		});

		mSoundOnly = (ImageView) findViewById(R.id.soundOnlyImage);
		mSoundOnly.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Sound-only is always a local flip; it reaches the record on the next save in
				// both modes.
				mSoundOnlyValue = mSoundOnlyValue == 1 ? 0 : 1;
				if (mSoundOnlyValue == 1) {
					mSoundOnly.setBackgroundResource(R.drawable.common_body_switchon_n);
				} else {
					mSoundOnly.setBackgroundResource(R.drawable.common_body_switchoff_n);
				}

			}
		});

		mSoundOnlyRow = findViewById(R.id.soundOnly);

		registerModeText = (TextView) findViewById(R.id.register_mode_text);
		deviceTypeLayout = findViewById(R.id.register_mode_row);
	}

	/**
	 * In add mode the title follows the mode, with modes 0 and 4 sharing one string and an unknown
	 * mode giving a null title. Edit mode uses the "name" extra. The save image, the preview
	 * button and the next button all go to onClick.
	 */
	private void initTitle() {
		title_left = (ImageView) findViewById(R.id.title_left_image);
		title_left.setBackgroundResource(R.drawable.title_manage_back_btn);
		title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exit();
			}
		});

		TextView title_center = (TextView) findViewById(R.id.title_center);
		String titleName = null;
		if (mType.equals(TYPE_ADD)) {
			switch (mDeviceType) {
			case 0:
				titleName = this.getString(R.string.p_to_p);
				break;
			case 4:
				titleName = this.getString(R.string.p_to_p);
				break;
			case 1:
				titleName = this.getString(R.string.quick_ddns);
				break;
			case 2:
				titleName = this.getString(R.string.dahua_ddns);
				break;
			case 3:
				titleName = this.getString(R.string.ip_domian);
				break;
			case 5:
				titleName = this.getString(R.string.dev_type_smart_cinfig);
				break;
			default:
				break;

			}

		} else {
			titleName = this.getIntent().getStringExtra("name");
		}

		title_center.setText(titleName);

		title_right = (ImageView) findViewById(R.id.title_right_image);
		title_right.setBackgroundResource(R.drawable.title_save_btn);
		title_right.setVisibility(View.VISIBLE);
		title_right.setOnClickListener(this);

		this.mPreviewBtn = this.findViewById(R.id.preview_btn);
		this.mPreviewBtn.setOnClickListener(this);
		this.mNextBtn = this.findViewById(R.id.next_btn);
		this.mNextBtn.setOnClickListener(this);
	}

	/**
	 * Stores devType and shows the rows that getIP reads from: the serial row for 0 and 4, the
	 * address row for 1 and 2, and address plus port for 3. Mode 5 hides all three and fills the
	 * serial from the "devSN" extra. In add mode it shows only the next button, and in edit mode
	 * it hides both buttons. An unknown mode leaves the rows as they were and sets the mode text
	 * to null.
	 */
	private void setUIByDevType(int devType) {
		this.mDeviceType = devType;
		String modeText = null;
		switch (devType) {
		case 0:
			mPortRow.setVisibility(View.GONE);
			mAddressRow.setVisibility(View.GONE);
			mSNRow.setVisibility(View.VISIBLE);
			modeText = this.getString(R.string.p_to_p);
			break;
		case 4:
			mPortRow.setVisibility(View.GONE);
			mAddressRow.setVisibility(View.GONE);
			mSNRow.setVisibility(View.VISIBLE);
			modeText = this.getString(R.string.p_to_p);
			break;
		case 1:
			mPortRow.setVisibility(View.GONE);
			mAddressRow.setVisibility(View.VISIBLE);
			mSNRow.setVisibility(View.GONE);
			modeText = this.getString(R.string.quick_ddns);
			break;
		case 2:
			mPortRow.setVisibility(View.GONE);
			mAddressRow.setVisibility(View.VISIBLE);
			mSNRow.setVisibility(View.GONE);
			modeText = this.getString(R.string.dahua_ddns);
			break;
		case 3:
			mPortRow.setVisibility(View.VISIBLE);
			mAddressRow.setVisibility(View.VISIBLE);
			mSNRow.setVisibility(View.GONE);
			modeText = this.getString(R.string.ip_domian);
			break;
		case 5:
			mPortRow.setVisibility(View.GONE);
			mAddressRow.setVisibility(View.GONE);
			mSNRow.setVisibility(View.GONE);
			String sn = this.getIntent().getStringExtra("devSN");
			mSNView.setText(sn);
			if (mType.equals(TYPE_ADD)) {
                deviceTypeLayout.setVisibility(View.GONE);
                this.mPreviewBtn.setVisibility(View.GONE);
                this.mNextBtn.setVisibility(View.VISIBLE);
                title_right.setVisibility(View.INVISIBLE);
			} else if (mType.equals(TYPE_EDIT)) {
                this.mPreviewBtn.setVisibility(View.GONE);
                this.mNextBtn.setVisibility(View.GONE);
			}
            modeText = this.getString(R.string.dev_type_smart_cinfig);
			break;
		}
		registerModeText.setText(modeText);
	}

	/**
	 * Clears mIsShowing only when a dialog was actually showing, and drops the reference so a
	 * later call does nothing.
	 */
	private void dismissDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
			mIsShowing = false;
		}
	}

	/**
	 * Loads the stored record into the mPre snapshots, the mode, the switch values and the room
	 * fields, then cancelEdit puts them into the views. mFirstAddress keeps the starting address
	 * so the save paths can tell whether the address was changed.
	 */
	private void getEdit(int id) {
		DoorDevice device = null;
		device = (DoorDevice) DeviceManager.instance().getDeviceByID(id);
		mPreAddress = device.getIp();
		mPrePort = device.getPort();
		mPreUserName = device.getUserName();
		mPrePassWord = device.getPassWord();
		mPreName = device.getDeviceName();
		mDeviceType = device.getDeviceType();
		mSubscribeValue = device.getSubscribe();
		mSoundOnlyValue = device.getSoundOnly();
		roomNo = device.getmRoomNo();
		mShowRoomNo = device.getmShowRoomNo();
		cancelEdit();
		mFirstAddress = device.getIp();
	}

	private String mShowRoomNo = "";

	/**
	 * Clears all field errors and writes the saved address into the serial or address view for the
	 * mode, through setIP. When the record has a room number, the user name and password rows are
	 * hidden and the room label shows the stored display number. If that is empty, it shows the
	 * raw room plus one, so a stored "7" appears as "8".
	 */
	private void cancelEdit() {
		mNameView.setError(null);
		mAddressView.setError(null);
		mPortView.setError(null);
		mUserNameView.setError(null);
		mPassWordView.setError(null);
		setIP(mDeviceType);
		mNameView.setText(mPreName);
		mPortView.setText(mPrePort);
		mUserNameView.setText(mPreUserName);
		mPassWordView.setText(mPrePassWord);
		if (mSubscribeValue == 1) {
			mSubscribeImage.setBackgroundResource(R.drawable.common_body_switchon_n);
		} else {
			mSubscribeImage.setBackgroundResource(R.drawable.common_body_switchoff_n);
		}

		if (mSoundOnlyValue == 1) {
			mSoundOnly.setBackgroundResource(R.drawable.common_body_switchon_n);
		} else {
			mSoundOnly.setBackgroundResource(R.drawable.common_body_switchoff_n);
		}

		if (roomNo != null && !roomNo.equals("")) {

			mUsernameRow.setVisibility(View.GONE);
			mPasswordRow.setVisibility(View.GONE);
			mRoomNoRow.setVisibility(View.VISIBLE);

			try {
                if (mShowRoomNo != null && !"".equals(mShowRoomNo)) {
                    mRoomNoName.setText(mShowRoomNo);
                } else {
                    int roomShowNo = (Integer.parseInt(roomNo) + 1);
                    mRoomNoName.setText("" + roomShowNo);
                }
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Keeps mSubscribeValue and the switch image in step; the worker threads call it through
	 * runOnUiThread.
	 */
	private void enableSubscribeBtn(boolean bEnable) {
		if (bEnable) {
			mSubscribeValue = 1;
			mSubscribeImage.setBackgroundResource(R.drawable.common_body_switchon_n);
		} else {
			mSubscribeValue = 0;
			mSubscribeImage.setBackgroundResource(R.drawable.common_body_switchoff_n);
		}

	}

	private static final int PERIOD = 1000;

	/**
	 * Mode 5 add path. The record uses the serial as its address and port 37777. Only when
	 * DeviceManager reports no record with that address and port is it inserted, with channel and
	 * alarm-channel rows added for the new id. The record is then read back by its serial to get
	 * the stored copy with its id, and startPreview logs in. Otherwise nothing happens.
	 */
	private void connectWifiDevice() {
		DoorDevice doorDevice = createDoorDevice();

		if (!DeviceManager.instance().isDevExist(getIP(5), String.valueOf(37777),
				1)) {
			DeviceManager.instance().addDevice(doorDevice);

			int devId = DBHelper.instance().getSequence("devices");
			if (devId != -1) {
				ChannelManager.instance().insertChannelsByDid(devId, 1, getString(R.string.remote_chn_num));
				AlarmChannelManager.instance().insertAlarmChannelByDev(devId, 20, getString(R.string.fun_alarm_out));
			}
			doorDevice = (DoorDevice) DeviceManager.instance().getDeviceBySN(doorDevice.getIp());
			startPreview(doorDevice);
		}

	}

	/**
	 * Direct-login save on a worker thread; nothing happens while mIsShowing is set. Any session
	 * held for mDeviceId is dropped first. A new record is inserted and flagged as bNewAdd. For an
	 * existing record the form values are copied onto the stored record in memory, but only when
	 * the address is unchanged or subscription is off. Changing the address while subscribed is
	 * refused with a toast.
	 */
	private void connectDevice(final boolean bGotoPreview) {
		if (mIsShowing == false) {
			mProgressDialog = ProgressDialog.show(this, getString(R.string.common_msg_wait), getString(R.string.common_msg_connecting));
			mProgressDialog.setCancelable(false);
			mIsShowing = true;
			new Thread() {
				public void run() {
					boolean bNewAdd = false;
					LoginModule.instance().logOut(mDeviceId);
					DoorDevice tempDevice = null;
					if (mDeviceId == -1) {
						bNewAdd = true;
						insertDevice();
						tempDevice = (DoorDevice) DeviceManager.instance().getDeviceByID(mDeviceId);
					} else {
						if (mAddressView.getText().toString().trim().equals(mFirstAddress)
								|| mSNView.getText().toString().trim().equals(mFirstAddress)
								|| mSubscribeValue != 1) {
							tempDevice = (DoorDevice) DeviceManager.instance().getDeviceByID(mDeviceId);
							tempDevice.setDeviceName(mNameView.getText().toString().trim());
							tempDevice.setIp(getIP(mDeviceType).toUpperCase(Locale.US));
							tempDevice.setPort(mPortView.getText().toString().trim());
							tempDevice.setUserName(mUserNameView.getText().toString().trim());
							tempDevice.setPassWord(mPassWordView.getText().toString().trim());
							tempDevice.setDeviceType(mDeviceType);
							tempDevice.setSoundOnly(mSoundOnlyValue);
							tempDevice.setmRoomNo(roomNo);
							tempDevice.setmShowRoomNo(mShowRoomNo);
						} else {
							if (mSubscribeValue == 1) {
								DoorDeviceDetailActivity.this.showToastInfo(R.string.door_cancel_prepush, Toast.LENGTH_SHORT);
								DoorDeviceDetailActivity.this.dismissDialog();
								return;
							}
						}
					}
					// After a successful login the device type string is read with query code 15
					// and a 5000 ms timeout. If that query fails, the type check is skipped and
					// the save goes on.
					final LoginHandle  loginHandle = LoginModule.instance().getLoginHandle(tempDevice);
					if (loginHandle.handle != 0) {// 登录成功
						StringBuffer devType = new StringBuffer();
						SDKDEV_VERSION_INFO versionInfo = new SDKDEV_VERSION_INFO();
						boolean bRet = INetSDK.QueryDevState(
								loginHandle.handle, 
								15,
								versionInfo, 5000);
						if (bRet) {
							devType.append(StringUtility.byteArray2String(versionInfo.szDevType));
							String devTypeStr = String.valueOf(devType);
							// A type containing "DB" or "DS" is refused here. The session and the
							// record for mDeviceId are removed. Then the user gets a toast when
							// cloud accounts are not needed, a token-dependent toast in mode 3, or
							// otherwise a dialog that offers the login screen.
							if (devTypeStr.contains("DB") || devTypeStr.contains("DS")) {
								LoginModule.instance().logOut(mDeviceId);
								DeviceManager.instance().delDeviceById(mDeviceId);
								mDeviceId = -1;
								DoorDeviceDetailActivity.this.dismissDialog();
								if (!OEMMoudle.instance().isNeedCloudAccount()) {
									DoorDeviceDetailActivity.this.showToastInfo(R.string.door_us_db_tips, Toast.LENGTH_SHORT);
									return;
								} else if (mDeviceType == 3) {
									String token = ProviderManager.getAccountProvider().getLoginPassword();
									if (TextUtils.isEmpty(token)) {
										DoorDeviceDetailActivity.this.showToastInfo(R.string.door_db_tips, Toast.LENGTH_SHORT);
									} else {
										DoorDeviceDetailActivity.this.showToastInfo(R.string.door_db_login_tips, Toast.LENGTH_SHORT);
									}
									return;
								} else {
									DoorDeviceDetailActivity.this.runOnUiThread(new Runnable() {
										@Override
										public void run() {
									        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(DoorDeviceDetailActivity.this);
									        builder.setMessage(R.string.door_db_tips).setCancelable(false)
									                .setPositiveButton(R.string.door_db_tip_go_login,
									                        new CommonAlertDialog.OnClickListener() {

									                            @Override
									                            public void onClick(CommonAlertDialog dialog, int id) {
									                                // 去登入界面
									            					String host = ProviderManager.getAppProvider().getPlatformAddress();
									            					String clientType = "phone";
									            					int protoType = 1;
									            					String appVer = CommonHelper.getAppVersionName(DoorDeviceDetailActivity.this);
									            					ProviderManager.getSassProvider().initTelberenClient(host, 
									            							clientType, "", "", "", appVer, protoType);
									            					
									            					// The login screen needs the request client to be
									            					// set up with the stored key pair first; the route
									            					// is opened with "from" 11 through the application
									            					// context.
									            					String akskInfo[] = ProviderManager.getAccountProvider().getAkSkInfo();
									            	                ProviderManager.getAppProvider().setRequestClient(akskInfo[0], akskInfo[1]);
									            	                final String path = "/UserModule/activity/UserLoginActivity";
									            	                ARouter.getInstance().build(path)
									            	                        .withInt("from", 11)
									            	                        .greenChannel()
									            	                        .navigation(DoorDeviceDetailActivity.this.getApplicationContext());
									                            }
									                        }).setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
									                            @Override
									                            public void onClick(CommonAlertDialog dialog, int id) {
									                                dialog.cancel();
									                            }
									                        }).show();
										}
									});
									return;
								}
							}
						}
					}
					// Login failed. A record inserted by this same call is deleted again so no
					// unusable entry remains. For the first group of codes, a remaining attempt
					// count from 1 to 5 is put into the message, so leftLogTimes 3 fills both
					// format arguments with 3. The second group shows the lock message, and any
					// other code shows the provider's error text as a toast.
					if (loginHandle.handle == 0) {
						if (bNewAdd) {
							DeviceManager.instance().delDeviceById(mDeviceId);
							mDeviceId = -1;
						}

						DoorDeviceDetailActivity.this.dismissDialog();

						DoorDeviceDetailActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								switch (loginHandle.errorCode) {
								case -2147483548:
								case -2147483547:
								case -2147483531:
								case 201:
								case 202:
								case 217:
									if (loginHandle.leftLogTimes > 0 && loginHandle.leftLogTimes <= 5) {
										String tag = String.format(getResources().getString(R.string.device_add_login_error_count),
												loginHandle.leftLogTimes, loginHandle.leftLogTimes);
										new CommonAlertDialog.Builder(DoorDeviceDetailActivity.this).setMessage(tag)
												.setNegativeButton(R.string.device_add_kown_tag,
														new CommonAlertDialog.OnClickListener() {
															public void onClick(CommonAlertDialog arg0, int arg1) {
																arg0.dismiss();
															}
														})
												.setCancelable(false).show();
									} else {
										String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(DoorDeviceDetailActivity.this, loginHandle.errorCode, "");
										new CommonAlertDialog.Builder(DoorDeviceDetailActivity.this).setMessage(errorInfo)
												.setNegativeButton(R.string.device_add_kown_tag,
														new CommonAlertDialog.OnClickListener() {
															public void onClick(CommonAlertDialog arg0, int arg1) {
																arg0.dismiss();
															}
														})
												.setCancelable(false).show();

									}
									break;
								case -2147483544:
								case 205:
									new CommonAlertDialog.Builder(DoorDeviceDetailActivity.this).setMessage(R.string.device_add_lock_tag)
											.setNegativeButton(R.string.common_cancel,
													new CommonAlertDialog.OnClickListener() {
														public void onClick(CommonAlertDialog arg0, int arg1) {
															arg0.dismiss();
														}
													})
											.setCancelable(false).show();
									break;
								default:
									String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(DoorDeviceDetailActivity.this, loginHandle.errorCode, "");
									DoorDeviceDetailActivity.this.showToastInfo(errorInfo, Toast.LENGTH_SHORT);
									break;
								}
							}
						});
					} else {
						// Edit success: the changed record is saved. When sync is enabled and a
						// token exists, it is also sent to the cloud with a 15000 ms timeout. A
						// false reply keeps the screen open with a toast, but a BusinessException
						// is only printed and the screen still closes. On finish, onDestroy closes
						// the dialog.
						if (mType.equals(TYPE_EDIT)) {
							DeviceManager.instance().updateDevice(tempDevice);

							String token = ProviderManager.getAccountProvider().getLoginPassword();
							if (OEMMoudle.instance().isNeedSynchronize() && !TextUtils.isEmpty(token)) {
								LocalDeviceToCloudEntity localDeviceToCloudEntity = new LocalDeviceToCloudEntity(
										ProviderManager.getAccountProvider().getShowUsername(),
										tempDevice.getDeviceType(),
										tempDevice.getType(),
										tempDevice.getIp(),
										tempDevice.getPort(),
										tempDevice.getUserName(),
										tempDevice.getPassWord(),
										tempDevice.getDeviceName(),
										tempDevice.getChannelCount(),
										tempDevice.getPreviewType(),
										tempDevice.getPlaybackType(),
										0,
										"",
										"");
								localDeviceToCloudEntity.setSoundOnly(tempDevice.getSoundOnly() == 0 ? "false"
										: "true");
								localDeviceToCloudEntity.setRoomName(tempDevice.getmRoomNo());
								localDeviceToCloudEntity.setShowRoomName(tempDevice.getmShowRoomNo());
								try {
									boolean result = ProviderManager.getSassProvider()
											.modifyLocalDeviceFromCloud(localDeviceToCloudEntity, 15000);
									LogHelper.d("blue", " modify result = " + result, null);
									if (!result) {
										DoorDeviceDetailActivity.this.showToastInfo(R.string.emap_save_failed, Toast.LENGTH_SHORT);
										DoorDeviceDetailActivity.this.dismissDialog();
										return;
									}
								} catch (BusinessException e) {
									e.printStackTrace();
								}

							}
							finish();
						} else {
							// Add success: mType becomes edit so a later save updates this record,
							// and the single channel gets its default name. With bGotoPreview the
							// record is saved and result 1000 carries the id as "gIds".
							mType = DoorDeviceDetailActivity.TYPE_EDIT;
							ChannelManager.instance().updateChannelNames(mDeviceId, new String[] {"Channel 01" });							
							if (bGotoPreview == true) {
								DeviceManager.instance().updateDevice(tempDevice);
								Intent mIntent = new Intent();
								Bundle mBundle = new Bundle();
								mBundle.putInt("gIds", mDeviceId);
								mIntent.putExtras(mBundle);
								setResult(1000, mIntent);
								finish();
							}
							DoorDeviceDetailActivity.this.dismissDialog();
						}
					}
				}
			}.start();

		}
	}

	/**
	 * Started when request 127 returns result 101. It works like connectDevice without the device
	 * type check and without the first logout. For an existing record it copies name, address,
	 * port, user name, mode and sound-only, and keeps the other stored fields. A new record with
	 * subscription on is subscribed, and it is deleted if that fails. On success the session is
	 * dropped, the record saved, and result 1000 returned with "gIds".
	 */
	private void testDevice2() {
		if (mIsShowing == false) {
			mProgressDialog = ProgressDialog.show(this, getString(R.string.common_msg_wait), getString(R.string.common_msg_connecting));
			mProgressDialog.setCancelable(false);
			mIsShowing = true;
			new Thread() {
				public void run() {
					boolean bNewAdd = false;
					DoorDevice tempDevice = null;
					if (mDeviceId == -1) {
						bNewAdd = true;
						insertDevice();
						tempDevice = (DoorDevice) DeviceManager.instance().getDeviceByID(mDeviceId);
					} else {
						if (mAddressView.getText().toString().trim().equals(mFirstAddress)
								|| mSNView.getText().toString().trim().equals(mFirstAddress)
								|| mSubscribeValue != 1) {
							tempDevice = (DoorDevice) DeviceManager.instance().getDeviceByID(mDeviceId);
							tempDevice.setDeviceName(mNameView.getText().toString().trim());
							tempDevice.setIp(getIP(mDeviceType).toUpperCase(Locale.US));
							tempDevice.setPort(mPortView.getText().toString().trim());
							tempDevice.setUserName(mUserNameView.getText().toString().trim());
							tempDevice.setDeviceType(mDeviceType);
							tempDevice.setSoundOnly(mSoundOnlyValue);
						} else {
							if (mSubscribeValue == 1) {
								DoorDeviceDetailActivity.this.showToastInfo(R.string.door_cancel_prepush, Toast.LENGTH_SHORT);
								DoorDeviceDetailActivity.this.dismissDialog();
								return;
							}
						}
					}
					final LoginHandle  loginHandle = LoginModule.instance().getLoginHandle(tempDevice);
					if (loginHandle.handle == 0) {
						if (bNewAdd) {
							DeviceManager.instance().delDeviceById(mDeviceId);
							mDeviceId = -1;
						}

						String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(DoorDeviceDetailActivity.this, loginHandle.errorCode, "");
						DoorDeviceDetailActivity.this.showToastInfo(errorInfo, Toast.LENGTH_SHORT);
						DoorDeviceDetailActivity.this.dismissDialog();
					} else {
						if (bNewAdd == true) {
							if (mSubscribeValue == 1) {
								if (subscribe(tempDevice) == false) {
									tempDevice.setSubscribe(0);
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											enableSubscribeBtn(false);
										}
									});
									DeviceManager.instance().delDeviceById(mDeviceId);
									mDeviceId = -1;
									DoorDeviceDetailActivity.this.dismissDialog();
									return;
								} else {
									tempDevice.setSubscribe(1);
								}
							}
						}
						mType = DoorDeviceDetailActivity.TYPE_EDIT;

						LoginModule.instance().logOut(mDeviceId);
						DeviceManager.instance().updateDevice(tempDevice);
						Intent mIntent = new Intent();
						Bundle mBundle = new Bundle();
						mBundle.putInt("gIds", mDeviceId);
						mIntent.putExtras(mBundle);
						DoorDeviceDetailActivity.this.setResult(1000, mIntent);
						DoorDeviceDetailActivity.this.finish();
						DoorDeviceDetailActivity.this.dismissDialog();

					}
				}
			}.start();
		}
	}

	/**
	 * Uses a login handle the caller already holds, with push code 2 and an empty room. The fixed
	 * long value is passed on as it is. The LoginManager entry keyed by the device id is released
	 * once startPushAlarmCfg has been called, whatever it returned. A missing register id gives a
	 * toast and false.
	 */
	private boolean subscribe(Device device, LoginHandle loginHandle) {
		boolean bRet;
		String registerId = ProviderManager.getDMSSMainProvider().getRegisterId();
		if (registerId == null) {
			LogHelper.d("push", "获取RegisterID失败", null);
			this.showToastInfo(R.string.push_subscribe_failed, Toast.LENGTH_SHORT);
			bRet = false;
		} else {
			long udp = 500654080l;
			String mAPPID = this.getPackageName();
			bRet = ProviderManager.getDMSSMainProvider().startPushAlarmCfg(
					loginHandle.handle, registerId, mAPPID, udp,
					2, device.getUid(), device.getDeviceName(),
					"");
			LoginManager.instance().release(String.valueOf(device.getId()));
			if (bRet) {
				bRet = true;
			} else {
				this.showToastInfo(R.string.push_push_failed, Toast.LENGTH_SHORT);
				bRet = false;
			}
		}
		return bRet;
	}

	/**
	 * Logs in on its own, so it must run off the UI thread. A record with a room number registers
	 * with push code 1 and that room; one without a room uses code 2 and an empty room. The device
	 * must be a DoorDevice, because of the casts. On failure a toast is shown and false is
	 * returned.
	 */
	private boolean subscribe(Device device) {
		boolean bRet = false;
		LoginHandle  loginHandle = LoginModule.instance().getLoginHandle(device);
		if (loginHandle.handle == 0) {
			String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(this, loginHandle.errorCode, "");
			this.showToastInfo(errorInfo, Toast.LENGTH_SHORT);
			bRet = false;
		} else {
			String registerId = ProviderManager.getDMSSMainProvider().getRegisterId();
			if (registerId == null) {
				LogHelper.d("push", "获取RegisterID失败", null);
				this.showToastInfo(R.string.push_subscribe_failed, Toast.LENGTH_SHORT);
				bRet = false;
			} else {
				long udp = 500654080l;
				if (((DoorDevice) device).getmRoomNo() == null || "".equals(((DoorDevice) device).getmRoomNo())) {
					bRet = ProviderManager.getDMSSMainProvider().startPushAlarmCfg(
							loginHandle.handle, registerId, mAPPID, udp, 2,
							device.getUid(), device.getDeviceName(), "");
				} else {
					bRet = ProviderManager.getDMSSMainProvider().startPushAlarmCfg(
							loginHandle.handle, registerId, mAPPID, udp, 1,
							device.getUid(), device.getDeviceName(),
							((DoorDevice) device).getmRoomNo());
				}
				LoginManager.instance().release(String.valueOf(device.getId()));
				if (bRet) {
					bRet = true;
				} else {
					this.showToastInfo(R.string.push_push_failed, Toast.LENGTH_SHORT);
					bRet = false;
				}
			}
		}
		return bRet;
	}

	/**
	 * Same call pattern as subscribe, but with push code 3 and 1000 as the long argument, and its
	 * own failure message. The stored record is changed only by the caller, after a true result.
	 */
	private boolean cancleSubscribe(Device device) {
		boolean bRet;
		LoginHandle  loginHandle = LoginModule .instance().getLoginHandle(device);
		if (loginHandle.handle == 0) {
			String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(this, loginHandle.errorCode, "");
			this.showToastInfo(errorInfo, Toast.LENGTH_SHORT);
			bRet = false;
		} else {
			String registerId = ProviderManager.getDMSSMainProvider().getRegisterId();
			if (registerId == null) {
				LogHelper.d("push", "获取RegisterID失败", null);
				this.showToastInfo(R.string.push_subscribe_failed, Toast.LENGTH_SHORT);
				bRet = false;
			} else {
				bRet = ProviderManager.getDMSSMainProvider().startPushAlarmCfg(
						loginHandle.handle, registerId, mAPPID, 1000, 3,
						device.getUid(), device.getDeviceName(), "");
				LoginManager.instance().release(String.valueOf(device.getId()));
				if (bRet) {
					bRet = true;
				} else {
					this.showToastInfo(R.string.push_cancel_push_failed, Toast.LENGTH_SHORT);
					bRet = false;
				}
			}
		}
		return bRet;
	}

	/**
	 * Checks in order and stops at the first failure, showing a toast and focusing the field.
	 * Name: not empty, passes the filter, at most 80 characters, and unused unless unchanged from
	 * mPreName. Port: present and from 1 to 65535, so "0", "70000" and "abc" all fail. Then the
	 * address, duplicates, user name and password are checked. Returns true only when every check
	 * passes.
	 */
	private boolean validate() {
		boolean success = false;
		if (mNameView.getText().toString().trim().length() == 0) {
			this.showToastInfo(R.string.dev_msg_name_null, Toast.LENGTH_SHORT);
			mNameView.requestFocus();
		} else if (!StringHelper.stringFilter(mNameView.getText().toString().trim())) {
			this.showToastInfo(R.string.common_name_invalid, Toast.LENGTH_SHORT);
			mNameView.requestFocus();
		} else if (mNameView.getText().toString().trim().length() > NAME_LENGHT) {
			this.showToastInfo(R.string.remote_chn_chn_name_too_long, Toast.LENGTH_SHORT);
			mNameView.requestFocus();
		} else if (!mNameView.getText().toString().trim().equals(mPreName)
				&& DeviceManager.instance().isNameExist(mNameView.getText().toString().trim(), 1)) {
			this.showToastInfo(R.string.dev_msg_dev_exsit, Toast.LENGTH_SHORT);
			mNameView.requestFocus();
		} else if (mPortView.getText().toString().length() == 0) {
			this.showToastInfo(R.string.dev_msg_port_null, Toast.LENGTH_SHORT);
			mPortView.requestFocus();
		} else {
			try {
				int temp = Integer.parseInt(mPortView.getText().toString());
				if (temp > PORT_MAX || temp <= 0) {
					this.showToastInfo(R.string.dev_msg_port_invalid, Toast.LENGTH_SHORT);
					mPortView.requestFocus();
					return success;
				}
			} catch (Exception e) {
				e.printStackTrace();
				this.showToastInfo(R.string.dev_msg_port_invalid, Toast.LENGTH_SHORT);
				mPortView.requestFocus();
				return success;
			}

			// The empty-address message names the serial for modes 0, 4 and 5 and the address for
			// the others.
			if (getIP(mDeviceType).length() == 0) {
				switch (mDeviceType) {
				case 0:
					this.showToastInfo(R.string.dev_msg_sn_null, Toast.LENGTH_SHORT);
					mSNView.requestFocus();
					break;
				case 4:
					this.showToastInfo(R.string.dev_msg_sn_null, Toast.LENGTH_SHORT);
					mSNView.requestFocus();
					break;
                    case 5:
                        this.showToastInfo(R.string.dev_msg_sn_null, Toast.LENGTH_SHORT);
                        mSNView.requestFocus();
                        break;
				default:
					this.showToastInfo(R.string.dev_msg_ip_null, Toast.LENGTH_SHORT);
					mAddressView.requestFocus();
					break;
				}
			} else if (getIP(mDeviceType).equals(mPreAddress)
					&& mPortView.getText().toString().trim().equals(mPrePort)
					|| !DeviceManager.instance().isDevExist(getIP(mDeviceType).toUpperCase(Locale.US),
							mPortView.getText().toString().trim(), 1)) {
				if (mUserNameView.getText().toString().trim().length() == 0) {
					this.showToastInfo(R.string.dev_msg_username_null, Toast.LENGTH_SHORT);
					mUserNameView.requestFocus();
				} else if (!StringHelper.stringFilter(mUserNameView.getText().toString().trim())) {
					this.showToastInfo(R.string.dev_msg_username_invalid, Toast.LENGTH_SHORT);
					mUserNameView.requestFocus();
				} else if (!checkPasswordLen()) {
					this.showToastInfo(R.string.dev_msg_password_invalid, Toast.LENGTH_SHORT);
					mPassWordView.requestFocus();
				} else {
					success = true;
				}

			} else {
				switch (mDeviceType) {
				case 0:
					this.showToastInfo(R.string.dev_msg_dev_exsit, Toast.LENGTH_SHORT);
					mSNView.requestFocus();
					break;
				case 4:
					this.showToastInfo(R.string.dev_msg_dev_exsit, Toast.LENGTH_SHORT);
					mSNView.requestFocus();
					break;
                    case 5:
                        this.showToastInfo(getString(R.string.dev_msg_dev_exsit), Toast.LENGTH_SHORT);
                        break;
				default:
					this.showToastInfo(R.string.dev_msg_dev_exsit, Toast.LENGTH_SHORT);
					mAddressView.requestFocus();
					break;
				}

			}
		}
		return success;
	}

	/**
	 * Same checks as validate without the port and the duplicate lookup; it runs before the
	 * controller path, which checks the device itself through checkDevice.
	 */
	private boolean validateByCloud() {
		boolean success = false;
		if (mNameView.getText().toString().trim().length() == 0) {
			this.showToastInfo(R.string.dev_msg_name_null, Toast.LENGTH_SHORT);
			mNameView.requestFocus();
		} else if (!StringHelper.stringFilter(mNameView.getText().toString().trim())) {
			this.showToastInfo(R.string.common_name_invalid, Toast.LENGTH_SHORT);
			mNameView.requestFocus();
		} else if (mNameView.getText().toString().trim().length() > NAME_LENGHT) {
			this.showToastInfo(R.string.remote_chn_chn_name_too_long, Toast.LENGTH_SHORT);
			mNameView.requestFocus();
		} 
		else if (getIP(mDeviceType).length() == 0) {
			switch (mDeviceType) {
			case 0:
				this.showToastInfo(R.string.dev_msg_sn_null, Toast.LENGTH_SHORT);
				mSNView.requestFocus();
				break;
			case 4:
				this.showToastInfo(R.string.dev_msg_sn_null, Toast.LENGTH_SHORT);
				mSNView.requestFocus();
				break;
                case 5:
                    this.showToastInfo(R.string.dev_msg_sn_null, Toast.LENGTH_SHORT);
                    mSNView.requestFocus();
                    break;
			default:
				this.showToastInfo(R.string.dev_msg_ip_null, Toast.LENGTH_SHORT);
				mAddressView.requestFocus();
				break;
			}
		} 
		else if (mUserNameView.getText().toString().trim().length() == 0) {
			this.showToastInfo(R.string.dev_msg_username_null, Toast.LENGTH_SHORT);
			mUserNameView.requestFocus();
		} else if (!StringHelper.stringFilter(mUserNameView.getText().toString().trim())) {
			this.showToastInfo(R.string.dev_msg_username_invalid, Toast.LENGTH_SHORT);
			mUserNameView.requestFocus();
		} else if (!checkPasswordLen()) {
			this.showToastInfo(R.string.dev_msg_password_invalid, Toast.LENGTH_SHORT);
			mPassWordView.requestFocus();
		} else {
			success = true;
		}
		return success;
	}

	/**
	 * True only when the Wi-Fi network's state is CONNECTED; otherwise a toast is shown.
	 */
	private boolean checkWIFI() {
		boolean success = true;

		ConnectivityManager con = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean wifi = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED;

		if (!wifi) {
			this.showToastInfo(R.string.smartconfig_msg_no_wifi, Toast.LENGTH_SHORT);
			success = false;
		}

		return success;
	}

	/**
	 * The reverse of getIP: puts the saved address into the serial view for modes 0, 4 and 5 and
	 * into the address view for 1, 2 and 3.
	 */
	private void setIP(int devType) {
		switch (devType) {
		case 0:
			mSNView.setText(mPreAddress);
			break;
		case 4:
			mSNView.setText(mPreAddress);
			break;
		case 1:
			mAddressView.setText(mPreAddress);
			break;
		case 2:
			mAddressView.setText(mPreAddress);
			break;
		case 3:
			mAddressView.setText(mPreAddress);
			break;
         case 5:
            mSNView.setText(mPreAddress);
             break;
		default:
			break;
		}
	}

	/**
	 * Reads the address from the view the mode uses, trimmed and upper-cased in every mode except
	 * 3. Any other mode returns null, and callers call length() on the result, so mDeviceType must
	 * be 0 to 5.
	 */
	private String getIP(int devType) {
		String strIp = null;
		switch (devType) {
		case 0:
			strIp = mSNView.getText().toString().trim().toUpperCase(Locale.US);
			break;
		case 4:
			strIp = mSNView.getText().toString().trim().toUpperCase(Locale.US);
			break;
		case 1:
			strIp = mAddressView.getText().toString().trim().toUpperCase(Locale.US);
			break;
		case 2:
			strIp = mAddressView.getText().toString().trim().toUpperCase(Locale.US);
			break;
		case 3:
			strIp = mAddressView.getText().toString().trim();
			break;
             case 5:
                 strIp = mSNView.getText().toString().trim().toUpperCase(Locale.US);
                 break;
		default:
			break;
		}
		return strIp;
	}

	/**
	 * Counts UTF-8 bytes, not characters: 32 ASCII characters pass, while 11 three-byte characters
	 * (33 bytes) fail. An encoding exception also gives false.
	 */
	private boolean checkPasswordLen() {

		boolean success = false;
		try {
			byte[] psdBuffer = mPassWordView.getText().toString().trim().getBytes("utf-8");
			if (psdBuffer.length <= 32) {
				success = true;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return success;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent mIntent) {
		// Result of the time zone screen (request 156). With "back_device_list" set to "true" its
		// extras are passed on with result 1000; otherwise a cloud preview of the returned serial
		// is requested. The superclass is not called on this branch.
		if ((requestCode == 156) && (resultCode == Activity.RESULT_OK)) {
			if (mIntent != null) {
				String isBackDeviceList = mIntent.getStringExtra("back_device_list");
				if ((isBackDeviceList != null) && isBackDeviceList.equals("true")) {
					Intent myIntent = new Intent();
					myIntent.putExtras(mIntent);
					this.setResult(1000, myIntent);
					this.finish();
				} else {
					DeviceEntity deviceEntity = (DeviceEntity) mIntent.getSerializableExtra("deviceEntity_back");
					Intent intent = new Intent();
					intent.putExtra("previewType", "cloud");
					intent.putExtra("deviceSN", deviceEntity.getSN());
					this.setResult(1000, intent);
					this.finish();
				}
			}
		} else {
			boolean fromAlarm = (resultCode == 101) & (requestCode == 127);
			if (fromAlarm) {
				testDevice2();
			} else if (requestCode == 126) {
				if (mIntent != null) {
					Intent myIntent = new Intent();
					// Request 126 passes the returned extras on to the caller with result 200.
					myIntent.putExtras(mIntent.getExtras());
					this.setResult(200, myIntent);
					this.finish();
				}
			}

			else if (resultCode == Activity.RESULT_OK) {
				// Any other RESULT_OK is treated as the scanner's result.
				Bundle bundle = mIntent.getExtras();
				String scanResult = bundle.getString("result");
				// A four-part code gives address, user name, password and room. A temporary record
				// at port 37777 in mode 0 is passed to QuerySerialRoomNoTask, and its answer
				// arrives in onQuerySerialRoomNoResult. Only the first part is kept as the serial.
				mScans = scanResult.split(",");
				if (mScans != null && mScans.length == 4) {
					scanResult = mScans[0];
					roomNo = mScans[3];

					showProgressDialog(R.string.common_msg_wait, false);
					DoorDevice doordevice = new DoorDevice();
					UUID uid = UUID.randomUUID();
					doordevice.setUid(uid.toString().trim());
					doordevice.setType(1);
					doordevice.setDeviceName("Default");
					doordevice.setIp(mScans[0]);
					doordevice.setPort("37777");
					doordevice.setUserName(mScans[1]);
					doordevice.setPassWord(mScans[2]);
					doordevice.setDeviceType(0);
					CFG_VTO_CALL_INFO_EXTEND outData = new CFG_VTO_CALL_INFO_EXTEND();
					QuerySerialRoomNoTask task = new QuerySerialRoomNoTask(doordevice, this, outData);
					task.execute();
				}
				// Any scan switches the screen to mode 0, so the serial row shows the result.
				setUIByDevType(0);
				if (!TextUtils.isEmpty(scanResult)) {
					mSNView.setError(null);
				}

				// When the scanner flags an "isDB" device, the serial is not filled in. Without
				// cloud accounts a toast is shown. With cloud accounts but no token, a dialog
				// offers the login screen.
				if (!OEMMoudle.instance().isNeedCloudAccount() && bundle.getBoolean("isDB", false)) {
					DoorDeviceDetailActivity.this.showToastInfo(R.string.door_us_db_tips, Toast.LENGTH_SHORT);
					return;
				}
				String token = ProviderManager.getAccountProvider().getLoginPassword();
				if (bundle.getBoolean("isDB", false) && TextUtils.isEmpty(token)) {
			        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(this);
			        builder.setMessage(R.string.door_db_tips).setCancelable(false)
			                .setPositiveButton(R.string.door_db_tip_go_login,
			                        new CommonAlertDialog.OnClickListener() {

			                            @Override
			                            public void onClick(CommonAlertDialog dialog, int id) {
			                                // 去登入界面
			            					String host = ProviderManager.getAppProvider().getPlatformAddress();
			            					String clientType = "phone";
			            					int protoType = 1;
			            					String appVer = CommonHelper.getAppVersionName(DoorDeviceDetailActivity.this);
			            					ProviderManager.getSassProvider().initTelberenClient(host, 
			            							clientType, "", "", "", appVer, protoType);
			            					
			            					String akskInfo[] = ProviderManager.getAccountProvider().getAkSkInfo();
			            	                ProviderManager.getAppProvider().setRequestClient(akskInfo[0], akskInfo[1]);
			            	                final String path = "/UserModule/activity/UserLoginActivity";
			            	                ARouter.getInstance().build(path)
			            	                        .withInt("from", 11)
			            	                        .greenChannel()
			            	                        .navigation(DoorDeviceDetailActivity.this.getApplicationContext());
			                            }
			                        }).setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
			                            @Override
			                            public void onClick(CommonAlertDialog dialog, int id) {
			                                dialog.cancel();
			                            }
			                        }).show();
				} else {
					mSNView.setText(scanResult);
				}
			}
			super.onActivityResult(requestCode, resultCode, mIntent);
		}
	}

	@Override
	protected void onDestroy() {
		// Any progress dialog still up is closed before the window goes away.
		this.dismissDialog();
		super.onDestroy();

	}
	
	
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// The next button needs Wi-Fi. With a cloud token and mode 0, 4 or 5, the serial goes to
		// the controller for creation and checking, and the results come back through the
		// callbacks below. Otherwise validate and connectWifiDevice log in directly.
		if (viewId == R.id.next_btn) {
			if (this.checkWIFI()) {
				String token = ProviderManager.getAccountProvider().getLoginPassword();
				if(!TextUtils.isEmpty(token) 
						&& (mDeviceType == 4 || mDeviceType == 0 || mDeviceType == 5)) {
					if (validateByCloud()) {
						showProgressDialog(R.string.common_msg_wait, false);	
						this.mDeviceDetailController.createSAASDevice(mSNView.getText().toString().trim().toUpperCase(Locale.US), 
								mUserNameView.getText().toString().trim(), mPassWordView.getText().toString().trim(), mNameView.getText().toString().trim(), 1, 1);
							this.mDeviceDetailController.checkDevice(mSNView.getText().toString().trim().toUpperCase(Locale.US));
					}
				} else {
					if (validate()) {
						connectWifiDevice();
					}
				}
			}
		} else if (viewId == R.id.preview_btn || viewId == R.id.title_right_image) {
			// Edit mode always saves through the direct login path, even when a cloud token
			// exists.
			if (mType.equals(TYPE_EDIT)) {
				if (validate()) {
					connectDevice(true);
				}
			} else {
				String token = ProviderManager.getAccountProvider().getLoginPassword();
				if (!TextUtils.isEmpty(token)
						&& (mDeviceType == 4 || mDeviceType == 0 || mDeviceType == 5)) {
					if (validateByCloud()) {
						showProgressDialog(R.string.common_msg_wait, false);
						mDeviceDetailController.createSAASDevice(mSNView.getText().toString().trim().toUpperCase(Locale.US),
								mUserNameView.getText().toString().trim(), mPassWordView.getText().toString().trim(),
								mNameView.getText().toString().trim(), 1, 1);
						mDeviceDetailController.checkDevice(
								mSNView.getText().toString().trim().toUpperCase(Locale.US));
					}
				} else {
					if (validate()) {
						connectDevice(true);
					}
				}
			}
		}
	}

	/**
	 * Mode 5 record: the serial becomes the address, the port is fixed at 37777 and the stored
	 * mode is 0, not 5. A random UUID is assigned, and room fields are set only after a four-part
	 * scan.
	 */
	private DoorDevice createDoorDevice() {
		UUID uid = UUID.randomUUID();
		DoorDevice doordevice = new DoorDevice();
		doordevice.setType(1);
		doordevice.setDeviceName(mNameView.getText().toString().trim());
		doordevice.setIp(this.getIP(5));
		doordevice.setPort(String.valueOf(37777));
		doordevice.setUserName(mUserNameView.getText().toString().trim());
		doordevice.setPassWord(mPassWordView.getText().toString().trim());
		doordevice.setUid(uid.toString().trim());
		doordevice.setDeviceType(0);
		doordevice.setSubscribe(mSubscribeValue);
		doordevice.setSoundOnly(mSoundOnlyValue);
		if (mScans != null && mScans.length == 4) {
			doordevice.setmRoomNo(mScans[3]);
			doordevice.setmShowRoomNo(mShowRoomNo);
		}
		doordevice.setPreviewType(1);
		return doordevice;
	}
	
    /**
     * Worker-thread login for a freshly inserted mode 5 record. A "DB" or "DS" type or a failed
     * login deletes the record. The login failure codes are handled as in connectDevice, with two
     * more codes shown as their own dialogs. On success, push is registered with the same handle
     * if the record asks for it, the outcome is saved, the session is dropped, and goToPreview
     * returns.
     */
    private void startPreview(final DoorDevice mDevice) {
        if (mDevice != null) {
            showProgressDialog(R.string.common_msg_connecting, false);
            new Thread() {
                public void run() {
                    final LoginHandle  loginHandle = LoginModule.instance().getLoginHandle(mDevice);
                    if (loginHandle.handle != 0) {// 登录成功
                        StringBuffer devType = new StringBuffer();
                        SDKDEV_VERSION_INFO versionInfo = new SDKDEV_VERSION_INFO();
                        boolean bRet = INetSDK.QueryDevState(
                                loginHandle.handle,
                                15,
                                versionInfo, 5000);
                        if (bRet) {
                            devType.append(StringUtility.byteArray2String(versionInfo.szDevType));
                            String devTypeStr = String.valueOf(devType);
                            if (devTypeStr.contains("DB") || devTypeStr.contains("DS")) {
                                DeviceManager.instance().delDeviceById(mDevice.getId());
                                hideProgressDialog();
                                if (!OEMMoudle.instance().isNeedCloudAccount()) {
                                    DoorDeviceDetailActivity.this.showToastInfo(R.string.door_us_db_tips, Toast.LENGTH_SHORT);
                                    return;
                                } else {
                                    DoorDeviceDetailActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(DoorDeviceDetailActivity.this);
                                            builder.setMessage(R.string.door_db_tips).setCancelable(false)
                                                    .setPositiveButton(R.string.door_db_tip_go_login,
                                                            new CommonAlertDialog.OnClickListener() {

                                                                @Override
                                                                public void onClick(CommonAlertDialog dialog, int id) {
                                                                    // 去登入界面
                                                                    String host = ProviderManager.getAppProvider().getPlatformAddress();
                                                                    String clientType = "phone";
                                                                    int protoType = 1;
                                                                    String appVer = CommonHelper.getAppVersionName(DoorDeviceDetailActivity.this);
                                                                    ProviderManager.getSassProvider().initTelberenClient(host,
                                                                            clientType, "", "", "", appVer, protoType);

                                                                    String akskInfo[] = ProviderManager.getAccountProvider().getAkSkInfo();
                                                                    ProviderManager.getAppProvider().setRequestClient(akskInfo[0], akskInfo[1]);
                                                                    final String path = "/UserModule/activity/UserLoginActivity";
                                                                    ARouter.getInstance().build(path)
                                                                            .withInt("from", 11)
                                                                            .greenChannel()
                                                                            .navigation(DoorDeviceDetailActivity.this.getApplicationContext());
                                                                }
                                                            }).setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                                                @Override
                                                public void onClick(CommonAlertDialog dialog, int id) {
                                                    dialog.cancel();
                                                }
                                            }).show();
                                        }
                                    });
                                    return;
                                }
                            }
                        }
                    }
                    if (loginHandle.handle == 0) {
                        DeviceManager.instance().delDeviceById(mDevice.getId());
                        DoorDeviceDetailActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                switch (loginHandle.errorCode) {
                                    case -2147483548:
                                    case -2147483547:
                                    case -2147483531:
                                    case 201:
                                    case 202:
                                    case 217:
                                        if (loginHandle.leftLogTimes > 0 && loginHandle.leftLogTimes <= 5) {
                                            String tag = String.format(getResources().getString(R.string.device_add_login_error_count),
                                                    loginHandle.leftLogTimes, loginHandle.leftLogTimes);
                                            new CommonAlertDialog.Builder(DoorDeviceDetailActivity.this).setMessage(tag)
                                                    .setNegativeButton(R.string.device_add_kown_tag,
                                                            new CommonAlertDialog.OnClickListener() {
                                                                public void onClick(CommonAlertDialog arg0, int arg1) {
                                                                    arg0.dismiss();
                                                                }
                                                            })
                                                    .setCancelable(false).show();
                                        } else {
                                            String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(DoorDeviceDetailActivity.this, loginHandle.errorCode, "");
                                            new CommonAlertDialog.Builder(DoorDeviceDetailActivity.this).setMessage(errorInfo)
                                                    .setNegativeButton(R.string.device_add_kown_tag,
                                                            new CommonAlertDialog.OnClickListener() {
                                                                public void onClick(CommonAlertDialog arg0, int arg1) {
                                                                    arg0.dismiss();
                                                                }
                                                            })
                                                    .setCancelable(false).show();

                                        }
                                        break;
                                    case -2147483544:
                                    case 205:
                                        new CommonAlertDialog.Builder(DoorDeviceDetailActivity.this).setMessage(R.string.device_add_lock_tag)
                                                .setNegativeButton(R.string.common_cancel,
                                                        new CommonAlertDialog.OnClickListener() {
                                                            public void onClick(CommonAlertDialog arg0, int arg1) {
                                                                arg0.dismiss();
                                                            }
                                                        })
                                                .setCancelable(false).show();
                                        break;
                                    case 199:
                                        new CommonAlertDialog.Builder(DoorDeviceDetailActivity.this)
                                                .setMessage(R.string.gx_login_with_safe_mode_fail)
                                                .setNegativeButton(R.string.device_add_kown_tag,
                                                        new CommonAlertDialog.OnClickListener() {
                                                            public void onClick(CommonAlertDialog arg0, int arg1) {
                                                                arg0.dismiss();
                                                            }
                                                        })
                                                .show(true);
                                        break;
                                    case 220:
                                        new CommonAlertDialog.Builder(DoorDeviceDetailActivity.this)
                                                .setMessage(R.string.gx_login_with_compatible_mode_fail)
                                                .setNegativeButton(R.string.device_add_kown_tag,
                                                        new CommonAlertDialog.OnClickListener() {
                                                            public void onClick(CommonAlertDialog arg0, int arg1) {
                                                                arg0.dismiss();
                                                            }
                                                        })
                                                .show(true);
                                        break;
                                    default:
                                        String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(DoorDeviceDetailActivity.this, loginHandle.errorCode, "");
                                        DoorDeviceDetailActivity.this.showToastInfo(errorInfo, Toast.LENGTH_SHORT);
                                        break;
                                }
                            }
                        });
                        DoorDeviceDetailActivity.this.hideProgressDialog();
                    } else {
                        // The record keeps subscribe 1 only when registration succeeds; otherwise
                        // it is stored with 0.
                        if (mDevice.getSubscribe() == 1) {
                            if (subscribe(mDevice, loginHandle) == false) {
                                mDevice.setSubscribe(0);
                            } else {
                                mDevice.setSubscribe(1);
                            }
                            DeviceManager.instance().updateDevice(mDevice);
                        }
                        LoginModule.instance().logOut(mDevice.getId());
                        goToPreview(mDevice.getId());
                        DoorDeviceDetailActivity.this.hideProgressDialog();
                    }
                }
            }.start();
        }
    }
    
	/**
	 * Ends the screen with result 101, putting the device id under "gIds" for the caller to open
	 * its preview.
	 */
	public void goToPreview(int deviceId){
		Intent mIntent = new Intent();
		Bundle mBundle = new Bundle();
		mBundle.putInt("gIds", deviceId);
		mIntent.putExtras(mBundle);
		setResult(101, mIntent);
		finish();
	}

	/**
	 * Controller answers 700 to 707 are turned into toasts; 702 and 703 carry their own message
	 * text in resultInfo. Other codes only close the progress dialog.
	 */
	@Override
	public void CheckDeviceResult(int result, Object resultInfo) {
        this.hideProgressDialog();
        switch (result) {
            case 700:
                this.showToastInfo(R.string.cloud_add_device_no_register, Toast.LENGTH_SHORT);
                break;
            case 701:
                this.showToastInfo(R.string.cloud_add_device_bound_by_self, Toast.LENGTH_SHORT);
                break;
            case 702:
                this.showToastInfo((String) resultInfo, Toast.LENGTH_SHORT);
                break;
            case 703:
            	this.showToastInfo((String) resultInfo, Toast.LENGTH_SHORT);
                break;
            case 704:
                this.showToastInfo(R.string.cloud_add_device_p2p_offline, Toast.LENGTH_SHORT);
                break;
            case 705:
            	String error = getResources().getString(R.string.common_connect_failed);
            	this.showToastInfo(error, Toast.LENGTH_SHORT);
            	break;
            case 706:
            	this.showToastInfo(R.string.cloud_add_device_not_support, Toast.LENGTH_SHORT);
            	break;
            case 707:
            	this.showToastInfo(R.string.door_us_db_tips, Toast.LENGTH_SHORT);
            	break;
        }
    }
	
	/**
	 * Login errors from the controller path, grouped the same way as in connectDevice; for example
	 * leftLogTimes 2 shows the count message with 2 as both arguments.
	 */
	@Override
	public void CheckDeviceLoginResult(int errorCode, int leftLogTimes) {
		this.hideProgressDialog();
		switch (errorCode) {
			case -2147483548:
			case -2147483547:
			case -2147483531:
			case 201:
			case 202:
			case 217:
				if (leftLogTimes > 0 && leftLogTimes <= 5) {
					String tag = String.format(getResources().getString(R.string.device_add_login_error_count),
							leftLogTimes, leftLogTimes);
					new CommonAlertDialog.Builder(DoorDeviceDetailActivity.this).setMessage(tag).setNegativeButton(R.string.device_add_kown_tag,
													new CommonAlertDialog.OnClickListener() {
														public void onClick(CommonAlertDialog arg0, int arg1) {
															arg0.dismiss();
														}
													}).setCancelable(false).show();
				} else {
					String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(DoorDeviceDetailActivity.this, errorCode, "");
					new CommonAlertDialog.Builder(DoorDeviceDetailActivity.this).setMessage(errorInfo)
												.setNegativeButton(R.string.device_add_kown_tag,
														new CommonAlertDialog.OnClickListener() {
															public void onClick(CommonAlertDialog arg0, int arg1) {
																arg0.dismiss();
															}
														}).setCancelable(false).show();

				}
				break;
			case -2147483544:
			case 205:
				new CommonAlertDialog.Builder(DoorDeviceDetailActivity.this).setMessage(R.string.device_add_lock_tag)
										.setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
															public void onClick(CommonAlertDialog arg0, int arg1) {
																arg0.dismiss();
															}
														}).setCancelable(false).show();
				break;
			default:
				String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(DoorDeviceDetailActivity.this, errorCode, "");
				showToastInfo(errorInfo, Toast.LENGTH_SHORT);
				break;
			}
		}
	/**
	 * Opens the time zone screen with request 156; its answer is handled in the first branch of
	 * onActivityResult.
	 */
	@Override
	public void GoTimeZoneConfig(DeviceEntity deviceEntity) {
		hideProgressDialog();
		Intent intent = new Intent();
		intent.putExtra("deviceEntity", deviceEntity);
		intent.setClass(this, CloudDeviceTimeZoneActivity.class);
		startActivityForResult(intent, 156);

	}

	/**
	 * Mode 5 returns result 101 and every other mode returns 1000, both with a cloud preview type
	 * and the serial.
	 */
	@Override
	public void GoPreview(String deviceSN) {
		Intent  intent = new Intent();
		intent.putExtra("previewType", "cloud");
		intent.putExtra("deviceSN", deviceSN);
        if (mDeviceType == 5) {
			setResult(101, intent);
		} else {
			setResult(1000, intent);
		}
		this.finish();
	}

	/**
	 * Returns 1000 with "isDS" set, so the caller shows the device list.
	 */
	@Override
	public void GoDeviceList() {
		Intent  intent = new Intent();
		intent.putExtra("isDS", true);
		this.setResult(1000, intent);
		this.finish();
	}
	
	/**
	 * The controller sends the device back to the direct path: the form is validated, then mode 5
	 * goes through connectWifiDevice and every other mode through connectDevice.
	 */
	@Override
	public void GoDahuaDeviceConnnect() {
		this.hideProgressDialog();
        if (validate()) {
            if (mDeviceType == 5) {
                connectWifiDevice();
            } else {
                connectDevice(true);
            }
        }
	}
	/**
	 * Local sync is not handled here, and getSynchronizedState always answers false.
	 */
	@Override
	public void goSynchronizeLocal(List<String> users, String deviceSN) {
	}
	@Override
	public boolean getSynchronizedState() {
		return false;
	}

}
