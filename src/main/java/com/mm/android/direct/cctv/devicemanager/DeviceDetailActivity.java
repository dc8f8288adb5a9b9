/*
 * Runs a form that adds or edits one locally stored recording device. The intent's "type" extra
 * chooses add or edit mode, and "deviceType" (default 3) chooses which of the address, serial and
 * port rows are shown. The preview and next buttons validate the form. The form is then either
 * handed to DeviceDetailController for a cloud-side check, whose answers come back through the
 * IDeviceDetailView callbacks, or saved to the local database and logged in on a worker thread
 * through LoginModule. A successful login closes the screen with result code 101, carrying the
 * channel ids or the serial. A failed first-time add deletes the row it had just inserted.
 * mDeviceId, mType and the mPre* snapshot are read and written by both the UI thread and these
 * worker threads.
 */
package com.mm.android.direct.cctv.devicemanager;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cctv.devicemanager.controller.DeviceDetailController;
import com.mm.android.direct.cctv.devicemanager.minterface.IDeviceDetailView;
import com.mm.android.direct.cctv.devicemanager.view.SynchronzieLocalHelp;
import com.mm.android.direct.cloud.devicemanager.CloudDeviceTimeZoneActivity;
import com.mm.android.direct.commonmodule.utility.ErrorHelper;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.LocalDeviceToCloudEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.db.AlarmChannelManager;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.mm.db.DBHelper;
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.buss.cctv.chennelname.ChannelNameModule;
import com.mm.logic.R;
import com.mm.logic.utility.StringUtility;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

import org.apache.commons.lang3.StringUtils;

public class DeviceDetailActivity extends BaseActivity implements View.OnClickListener,IDeviceDetailView {
	/**
	 * Compared against the intent's "type" extra in onCreate and onClick; connectDevice and the
	 * sync flows switch mType from add to edit after a successful first login.
	 */
	public static final String TYPE_ADD = "add";
	public static final String TYPE_EDIT = "edit";
	/**
	 * Upper bound on the trimmed device name length, checked by both validate and validateByCloud.
	 */
	private static final int NAME_LENGHT = 80;
	/**
	 * validate accepts only ports from 1 to this value inclusive.
	 */
	private static final int PORT_MAX = 65535;
	/**
	 * Used when the port field is empty for a serial-based type (0, 4 or 5), in validate,
	 * insertDevice, the edit branches of the connect flows, and the duplicate check. createDevice
	 * always uses it.
	 */
	private static final String DefaultPort = "37777";
	/**
	 * Both suffixes are offered as address hints by setAddressHint: this one for type 1, the next
	 * one for type 2.
	 */
	private static final String QUOCK_DDNS_HINT=".quickddns.com";
	private static final String DAHUA_DDNS_HINT=".dahuaddns.com";

	private ClearPasswordEditText mNameView, mAddressView, mPortView, mSNView,
			mUserNameView, mPassWordView;
	private Spinner mPreviewSpinner, mPlayBackSpinner;
	/**
	 * Snapshot of the stored values, filled by getEdit in edit mode and by insertDevice after an
	 * insert. validate compares the name, address and port against it so that a device is not
	 * rejected as a duplicate of itself.
	 */
	private String mPreName, mPreAddress, mPrePort, mPreUserName, mPrePassWord;
	private String[] mSubTypes;
	/**
	 * Indexes into mSubTypes (0 for the main stream, 1 for the extra stream). Preview is stored as
	 * the index itself and playback as index + 1. Example: choosing the extra stream in both
	 * stores preview 1 and playback 2.
	 */
	private int mPreSubTye = 1, mPbSubType = 1;
	/**
	 * -1 means no database row belongs to this form yet. insertDevice sets it from the table
	 * sequence, and a failed first login sets it back to -1 after deleting the row.
	 */
	private int mDeviceId = -1;
	private String mType;
	/**
	 * Makes back-press on a filled, unsaved form show a toast once; the second back-press leaves.
	 */
	private boolean notifyed = false;
	private View mPortRow, mSNRow, mAddressRow, mPreviewBtn, mNextBtn;
	private View mPlaybackTypeRow;
	private ImageView title_right;
	private View mSynchronizeView;
	private ImageView mSynchronizeSwitch;
	private View mDevTypwRow;

	private ProgressDialog mProgressDialog;
	/**
	 * Stops connectDevice from starting a second login while its progress dialog is up. Only
	 * dismissDialog sets it back to false.
	 */
	private boolean mIsShowing = false;
	/**
	 * Prevents two choice dialogs from stacking; cleared when a choice is picked or the dialog is
	 * cancelled.
	 */
	private boolean mIsAlertShow = false;
	/**
	 * Types 0, 4 and 5 are serial-based (see connectTypeP2p); 1, 2 and 3 use the address field.
	 * getEdit overwrites this with the stored type, and a scan result forces it to 0.
	 */
	private int mDeviceType = 0;
	private TextView portText;

	private TextView registerModeText;
	private TextView livePreviewText;
	private TextView playBackText;

	private DeviceDetailController mDeviceDetailController;

	private final int EDIT_OK = 1;

	/**
	 * On EDIT_OK, and only for types 0 and 4, the port field is enabled with a preset value when
	 * the serial passes Device.isOzDevice. For any other serial it is cleared and dimmed. Other
	 * message codes go straight to the base handler.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case EDIT_OK:
				if (mDeviceType != 4 && mDeviceType != 0) {
					break;
				}
				// the port can only be edited for Oz devices
				if (Device.isOzDevice(mSNView.getText().toString().trim())) {
					setPortEditable(true);
				} else {
					setPortEditable(false);
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Back is routed to exit(), which may show a toast and keep the screen open. In that case the
	 * key is reported as not consumed; every other key gets the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	/**
	 * The order matters. initData must run before getViewElement, because initTitle reads
	 * mDeviceType for the title. The views must exist before setAddressHint and getEdit touch
	 * them. getEdit may replace mDeviceType and the stream indices, so setUIByDevType and the
	 * spinner setup run after it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.Clearview.Direct.R.layout.device_edit);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		initData();
		getViewElement();
		setAddressHint();
		// In add mode a "deviceName" extra prefills name and serial. The address comes from the
		// "name" extra, falling back to deviceName, and an empty port becomes 37777. The mPre*
		// fields are then nulled so validate treats every value as new.
		if (mType.equals(TYPE_ADD)) {
			mUserNameView.setText("admin");

			mPreName = getIntent().getStringExtra("deviceName");
			mPrePort = getIntent().getStringExtra("port");
			mPreAddress = getIntent().getStringExtra("name");

			if (mPreName != null) {
				mNameView.setText(mPreName);
				mAddressView.setText(mPreAddress != null ? mPreAddress
						: mPreName);
				mSNView.setText(mPreName);
				mPortView.setText(StringUtils.isEmpty(mPrePort) ? DefaultPort : mPrePort);
				mPreName = null;
				mPrePort = null;
				mPreAddress = null;
			}
			// The sync row only appears when the account provider has a non-empty login password
			// and the type is serial-based.
			String token = ProviderManager.getAccountProvider().getLoginPassword();
			if (!TextUtils.isEmpty(token) && (mDeviceType == 4
					|| mDeviceType == 0
					||  mDeviceType == 5)) {
				mSynchronizeView.setVisibility(View.VISIBLE);
			}
		} else if (mType.equals(TYPE_EDIT)) {
			// getEdit loads the stored row, including its device type, before setUIByDevType below
			// applies that type.
			int id = getIntent().getIntExtra("id", -1);
			mDeviceId = id;
			getEdit(mDeviceId);
			((TextView)findViewById(com.Clearview.Direct.R.id.start_preview_btn_text)).setText(R.string.device_function_edit_save_and_login);
		}
		setUIByDevType(mDeviceType);

		livePreviewText = (TextView)findViewById(com.Clearview.Direct.R.id.live_preview_text);
		playBackText = (TextView)findViewById(com.Clearview.Direct.R.id.play_back_text);

		TextView mTextViewPreview = (TextView) findViewById(com.Clearview.Direct.R.id.text_preview);
		// Appends a colon to the label text already set in the layout.
		mTextViewPreview.setText(mTextViewPreview.getText() + ":");
		TextView mTextViewPlayBack = (TextView) findViewById(com.Clearview.Direct.R.id.text_playback);
		mTextViewPlayBack.setText(mTextViewPlayBack.getText() + ":");

		String main = getString(R.string.dev_stream_main);
		String extra = getString(R.string.dev_stream_extra);
		// Two entries shared by both spinners and both choice dialogs; index 0 is the main stream,
		// 1 the extra stream.
		mSubTypes = new String[] { main, extra };
		ArrayAdapter<?> adapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_item, mSubTypes);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mPreviewSpinner.setAdapter(adapter);
		// Both lists default to index 1, and both are selected by index.
		mPreviewSpinner.setSelection(mPreSubTye);
		livePreviewText.setText(mSubTypes[mPreSubTye]);

		mPlayBackSpinner.setAdapter(adapter);
		mPlayBackSpinner.setSelection(mPbSubType);
		playBackText.setText(mSubTypes[mPbSubType]);

		// Places the cursors and installs the focus listeners that keep the cursor at the end of
		// each field.
		initCursorLocation();
	}

	/**
	 * Creates the controller with this activity as both context and view, and reads the mode and
	 * device type. Unknown callers get type 3.
	 */
	private void initData(){
		mDeviceDetailController = new DeviceDetailController(this,this);
		mType = getIntent().getStringExtra("type");
		mDeviceType = getIntent().getIntExtra("deviceType", 3);
	}

	/**
	 * Types 1 and 2 get a domain suffix hint; every other type gets a null hint. A field whose
	 * text is exactly either suffix is emptied. When the empty field gains focus, the hint is put
	 * in as text with the cursor at position 0, so the user types the host part in front of the
	 * suffix.
	 */
	private void setAddressHint(){
		String hint = null;
		switch (mDeviceType) {
		case 1:
			hint = QUOCK_DDNS_HINT;
			break;
		case 2:
			hint = DAHUA_DDNS_HINT;
			break;
		case 3:
			break;
		default:
			break;
		}
		mAddressView.setHint(hint);
		String addStr = mAddressView.getText().toString().trim();
		if(DAHUA_DDNS_HINT.equals(addStr) || QUOCK_DDNS_HINT.equals(addStr)){
			mAddressView.setText("");
		}
		final String finalHint = hint;
		mAddressView.setOnFocusChangeEXListener(new ClearPasswordEditText.IFocusChangeListener() {
			@Override
			public void onClearPasswordEditTextFocusChange(View v, boolean hasfocus) {
				if(mAddressView.getText().toString().length() == 0 && hasfocus){
					mAddressView.setText(finalHint);
					mAddressView.setSelection(0);
				}
			}
		});
	}

	/**
	 * When the camera permission is missing, the tip is formatted with the "app_name" meta-data
	 * value (empty if the package lookup fails). The scanner opens with request 124 only after the
	 * permission callback reports it granted. When the permission is already held, the scanner
	 * opens directly. Request 124 has no branch of its own in onActivityResult and falls into the
	 * final RESULT_OK branch, which reads the scanned serial.
	 */
	public void onTDCodeClick(View view) {
		if (!HiPermission.checkPermission(this, Manifest.permission.CAMERA)) {
			String appName = "";
			try {
				ApplicationInfo appInfo = getPackageManager()
						.getApplicationInfo(getPackageName(),
								PackageManager.GET_META_DATA);
				appName = appInfo.metaData.getString("app_name");
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			String msgStr = String.format(getString(R.string.permission_camera_tips), appName);
			new CommonAlertDialog.Builder(this)
					.setMessage(msgStr)
					.setPositiveButton(R.string.smartconfig_next,
							new CommonAlertDialog.OnClickListener() {
								@Override
								public void onClick(CommonAlertDialog dialog,
										int which) {
									HiPermission.create(DeviceDetailActivity.this)
											.checkSinglePermission(Manifest.permission.CAMERA, new PermissionCallback() {
												@Override
												public void onClose() {

                                                }

                                                @Override
                                                public void onFinish() {

                                                }

                                                @Override
                                                public void onDeny(String permission,int position) {

                                                }

												@Override
												public void onGuarantee(String permission, int position) {
													Intent openCameraIntent = new Intent(DeviceDetailActivity.this, CaptureActivity.class);
													startActivityForResult(openCameraIntent, 124);
												}
											});
								}
							}).show();
		} else {
			Intent openCameraIntent = new Intent(this, CaptureActivity.class);
			startActivityForResult(openCameraIntent, 124);
		}

	}

	/**
	 * Called from worker threads with a channel count of 1. Builds a Device from the form, adds
	 * it, and reads the new id back from the "devices" sequence. When an id comes back, it stores
	 * that id, the channel rows and 20 alarm-out rows. It then refreshes the mPre* snapshot so a
	 * later validate sees these values as already stored. Any exception shows a dialog on the UI
	 * thread that cancels and closes the screen.
	 */
	private void insertDevice(final int channelCount) {

		try {
			UUID uid = UUID.randomUUID();
			Device device = new Device();
			device.setType(0);
			device.setDeviceName(mNameView.getText().toString().trim());
			// Stored uppercased whatever the type, so type 3 addresses are uppercased here even
			// though getIP leaves them as typed.
			device.setIp(getIP(mDeviceType).toUpperCase(Locale.US));

			if(mPortView.getText().toString().trim().isEmpty() && connectTypeP2p()){
				device.setPort(DefaultPort);
			}else{
				device.setPort(mPortView.getText().toString().trim());
			}
			device.setUserName(mUserNameView.getText().toString().trim());
			device.setPassWord(mPassWordView.getText().toString().trim());
			device.setChannelCount(channelCount);
			device.setUid(uid.toString().trim());
			device.setPreviewType(mPreSubTye);
			// Playback is stored one-based, while preview is stored as the raw index.
			device.setPlaybackType(mPbSubType + 1);
			device.setDeviceType(mDeviceType);

			DeviceManager.instance().addDevice(device);
			// A result of -1 means no id was obtained: the channel rows are skipped and mDeviceId
			// stays -1.
			int deviceid = DBHelper.instance().getSequence("devices");
			if (deviceid != -1) {
				mDeviceId = deviceid;
				ChannelManager.instance().insertChannelsByDid(deviceid, channelCount, getString(R.string.remote_chn_num));
				AlarmChannelManager.instance().insertAlarmChannelByDev(deviceid, 20, getString(R.string.fun_alarm_out));
			}
			mPreName = device.getDeviceName();
			mPreAddress = device.getIp();
			mPrePort = device.getPort();
			mPreUserName = device.getUserName();
			mPrePassWord = device.getPassWord();

		} catch (Exception e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {

				public void run() {
					new CommonAlertDialog.Builder(DeviceDetailActivity.this)
							.setMessage(R.string.dev_insert_database_error)
							.setPositiveButton(R.string.common_confirm,
									new CommonAlertDialog.OnClickListener() {
										public void onClick(
												CommonAlertDialog dialog,
												int which) {
											dialog.dismiss();
                                            setResult(RESULT_CANCELED);
											finish();
										}
									}).show();
				}
			});
		}
	}

	/**
	 * Only an unsaved form (mDeviceId == -1) can delay leaving. It counts as filled when name,
	 * address or serial, and user name are non-empty; the port is not considered. The first
	 * back-press then shows a toast and stays, and the next one leaves. Saved devices leave at
	 * once with RESULT_CANCELED and the back slide animation.
	 */
	private void exit() {
		if (mDeviceId == -1) {
			boolean isFilled = true;
			if (mNameView.getText().toString().length() <= 0) {
				isFilled = false;
			}
			if (getIP(mDeviceType).length() <= 0) {
				isFilled = false;
			}
			if (mPortView.getText().toString().length() <= 0) {
				// the port does not count towards a filled form
			}
			if (mUserNameView.getText().toString().length() <= 0) {
				isFilled = false;
			}
			if (isFilled && !notifyed) {
				notifyed = true;
				showToast(R.string.dev_msg_no_preview, 0);
				return;
			}
		}
		setResult(RESULT_CANCELED);
		finish();
		overridePendingTransition(com.Clearview.Direct.R.anim.activity_right_back, com.Clearview.Direct.R.anim.activity_left_back);
	}

	/**
	 * Re-applies each field's current error text to that field before the base class handles the
	 * change.
	 */
	@Override
	public void onConfigurationChanged(Configuration config) {
		resertError();
		super.onConfigurationChanged(config);
	}

	private void resertError() {
		mNameView.setError(mNameView.getError());
		mAddressView.setError(mAddressView.getError());
		mPortView.setError(mPortView.getError());
		mUserNameView.setError(mUserNameView.getError());
		mPassWordView.setError(mPassWordView.getError());
	}

	/**
	 * Must run before any field is used. initTitle comes first because setUIByDevType later uses
	 * mPreviewBtn, mNextBtn and title_right. mPlaybackTypeRow and mPlaybackType look up the same
	 * view id. Both row listeners check mIsAlertShow, so only one choice dialog can open at a
	 * time.
	 */
	private void getViewElement() {

		initTitle();

		portText = (TextView)findViewById(com.Clearview.Direct.R.id.device_edit_port_title);

		mDevTypwRow = findViewById(com.Clearview.Direct.R.id.register_mode_row);
		mPortRow = findViewById(com.Clearview.Direct.R.id.port_row);
		mSNRow = findViewById(com.Clearview.Direct.R.id.sn_row);
		mAddressRow = findViewById(com.Clearview.Direct.R.id.address_row);



		mNameView = (ClearPasswordEditText) findViewById(com.Clearview.Direct.R.id.device_edit_name);
		mAddressView = (ClearPasswordEditText) findViewById(com.Clearview.Direct.R.id.device_edit_address);
		mSNView = (ClearPasswordEditText) findViewById(com.Clearview.Direct.R.id.device_edit_sn);
		mPortView = (ClearPasswordEditText) findViewById(com.Clearview.Direct.R.id.device_edit_port);
		mUserNameView = (ClearPasswordEditText) findViewById(com.Clearview.Direct.R.id.device_edit_user_name);
		mPassWordView = (ClearPasswordEditText) findViewById(com.Clearview.Direct.R.id.device_edit_password);
		mPassWordView.setNeedEye(true);
		mPreviewSpinner = (Spinner) findViewById(com.Clearview.Direct.R.id.spinner_preview);
		mPlayBackSpinner = (Spinner) findViewById(com.Clearview.Direct.R.id.spinner_play_back);
		mPlaybackTypeRow = findViewById(com.Clearview.Direct.R.id.playback_row);

		View mPlaybackType = findViewById(com.Clearview.Direct.R.id.playback_row);
		mPlaybackType.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (!mIsAlertShow) {
					mIsAlertShow = true;
					playBackType();
				}
			}
		});

		registerModeText = (TextView)findViewById(com.Clearview.Direct.R.id.register_mode_text);

		View mLiveRow = findViewById(com.Clearview.Direct.R.id.live_preview_row);
		mLiveRow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (!mIsAlertShow) {
					mIsAlertShow = true;
					livePreviewType();
				}
			}
		});
		mSynchronizeView = findViewById(com.Clearview.Direct.R.id.synchronize_local_row);
		mSynchronizeSwitch = (ImageView)findViewById(com.Clearview.Direct.R.id.synchronize_local_switch);
		// The switch and the help link are handled in this activity's onClick. The switch's
		// selected state is read by GoPreview and getSynchronizedState.
		mSynchronizeSwitch.setOnClickListener(this);
		findViewById(com.Clearview.Direct.R.id.synchronize_local_help).setOnClickListener(this);
	}

	/**
	 * Puts the cursor after the trimmed text of name and address, so trailing spaces stay behind
	 * the cursor. The listeners repeat this on every focus gain. The address listener also inserts
	 * the hint text, cursor at 0, when the field is empty and has a hint.
	 */
	private void initCursorLocation(){
		mNameView.setSelection(mNameView.getText().toString().trim().length());
		mAddressView.setSelection(mAddressView.getText().toString().trim().length());
		mNameView.setOnFocusChangeEXListener(new ClearPasswordEditText.IFocusChangeListener() {
			@Override
			public void onClearPasswordEditTextFocusChange(View v, boolean hasfocus) {
				if(hasfocus){
					mNameView.setSelection(mNameView.getText()
							.toString().trim().length());
				}
			}
		});

		mAddressView.setOnFocusChangeEXListener(new ClearPasswordEditText.IFocusChangeListener() {
			@Override
			public void onClearPasswordEditTextFocusChange(View v, boolean hasfocus) {
				if(hasfocus){
					if(mAddressView.getText().toString().length() == 0 && mAddressView.getHint() != null){
						mAddressView.setText(mAddressView.getHint());
						mAddressView.setSelection(0);
					}else{
						mAddressView.setSelection(mAddressView.getText()
								.toString().trim().length());
					}
				}
			}
		});

		mSNView.setOnFocusChangeEXListener(new ClearPasswordEditText.IFocusChangeListener() {
			@Override
			public void onClearPasswordEditTextFocusChange(View v, boolean hasfocus) {
				if(hasfocus){
					mSNView.setSelection(mSNView.getText().toString()
							.trim().length());
				}
			}
		});

		mPortView.setOnFocusChangeEXListener(new ClearPasswordEditText.IFocusChangeListener() {
			@Override
			public void onClearPasswordEditTextFocusChange(View v, boolean hasfocus) {
				if(hasfocus){
					mPortView.setSelection(mPortView.getText()
							.toString().trim().length());
				}
			}
		});


		mUserNameView.setOnFocusChangeEXListener(new ClearPasswordEditText.IFocusChangeListener() {
			@Override
			public void onClearPasswordEditTextFocusChange(View v, boolean hasfocus) {
				if(hasfocus){
					mUserNameView.setSelection(mUserNameView.getText()
							.toString().trim().length());
				}
			}
		});

		mPassWordView.setOnFocusChangeEXListener(new ClearPasswordEditText.IFocusChangeListener() {
			@Override
			public void onClearPasswordEditTextFocusChange(View v, boolean hasfocus) {
				if(hasfocus){
					mPassWordView.setSelection(mPassWordView.getText()
							.toString().trim().length());
				}
			}
		});
	}


	/**
	 * The title uses the "name" extra when present, otherwise the label for mDeviceType. The save
	 * image is kept invisible, and the preview and next buttons are bound to onClick here.
	 */
	private void initTitle() {
		ImageView title_left = (ImageView) findViewById(com.Clearview.Direct.R.id.title_left_image);
		title_left.setBackgroundResource(R.drawable.title_manage_back_btn);
		title_left.setOnClickListener(this);

		TextView mTitleCenter = (TextView) findViewById(com.Clearview.Direct.R.id.title_center);
		String titleName = getIntent().getStringExtra("name");
		if (titleName == null) {
			mTitleCenter.setText(getDeviceTypeString());
		} else {
			mTitleCenter.setText(titleName);
		}

		title_right = (ImageView) findViewById(com.Clearview.Direct.R.id.title_right_image);
		title_right.setBackgroundResource(R.drawable.title_save_btn);
		title_right.setVisibility(View.INVISIBLE);

		mPreviewBtn = findViewById(com.Clearview.Direct.R.id.preview_btn);
		mPreviewBtn.setOnClickListener(this);
		mNextBtn = findViewById(com.Clearview.Direct.R.id.next_btn);
		mNextBtn.setOnClickListener(this);
	}

	/**
	 * Stores the type and sets which rows are visible. Type 3 shows address and port; types 1 and
	 * 2 show the address only; types 0 and 4 show the serial only. Type 5 hides all four input
	 * rows, takes the serial from the "devSN" extra, and swaps the preview button for the next
	 * button. Any other type leaves the rows alone and sets a null label.
	 */
	private void setUIByDevType(int type) {
		mDeviceType = type;
		String modeText = null;
		switch (type) {
		case 3:
			mPortRow.setVisibility(View.VISIBLE);
			mAddressRow.setVisibility(View.VISIBLE);
			mSNRow.setVisibility(View.GONE);
			modeText = getString(R.string.ip_domian);
			break;
		case 2:
			mPortRow.setVisibility(View.GONE);
			mAddressRow.setVisibility(View.VISIBLE);
			mSNRow.setVisibility(View.GONE);
			modeText = getString(R.string.dahua_ddns);
			break;
		case 1:
			mPortRow.setVisibility(View.GONE);
			mAddressRow.setVisibility(View.VISIBLE);
			mSNRow.setVisibility(View.GONE);
			modeText = getString(R.string.quick_ddns);
			break;
		case 0:
		case 4:
			mPortRow.setVisibility(View.GONE);
			mAddressRow.setVisibility(View.GONE);
			mSNRow.setVisibility(View.VISIBLE);
			modeText = getString(R.string.p_to_p);
			// A true "flag" extra swaps the serial-based label for the add-device label;
			// getDeviceTypeString applies the same rule.
			if(getIntent().getBooleanExtra("flag", false)){
				modeText = getString(R.string.dev_add_device);
			}
			break;
		case 5:
			mDevTypwRow.setVisibility(View.GONE);
			mPortRow.setVisibility(View.GONE);
			mAddressRow.setVisibility(View.GONE);
			mSNRow.setVisibility(View.GONE);
			String sn = getIntent().getStringExtra("devSN");
			mSNView.setText(sn);
			title_right.setVisibility(View.INVISIBLE);
			mPreviewBtn.setVisibility(View.GONE);
			mNextBtn.setVisibility(View.VISIBLE);
			mPlaybackTypeRow.setBackgroundResource(R.drawable.table_last_item);
			modeText = getString(R.string.dev_type_smart_cinfig);
			break;
		default:
			break;
		}
		registerModeText.setText(modeText);
	}

	/**
	 * description: enables the port field with a default port, or clears and disables it
	 */
	private void setPortEditable(boolean isEditable){
		// The alpha set here also serves as state: validate's duplicate check treats a port field
		// whose alpha is not 1.0 as unchanged. An emptied port later falls back to DefaultPort for
		// serial-based types.
		if(null != mPortView){
			if(isEditable){
				mPortView.setText("35000");
				mPortView.setFocusable(true);
				mPortView.setFocusableInTouchMode(true);
				mPortView.setAlpha(1.0f);
				portText.setAlpha(1.0f);
			}else {
				mPortView.setText("");
				mPortView.setFocusable(false);
				mPortView.setFocusableInTouchMode(false);
				mPortView.setAlpha(0.5f);
				portText.setAlpha(0.5f);
			}
		}
	}

	/**
	 * Returns the same labels as setUIByDevType without touching any view, so initTitle can use it
	 * before the rows are configured. Unknown types give null.
	 */
	private String getDeviceTypeString() {
		String deviceTypeText = null;
		switch (mDeviceType) {
			case 3:
				deviceTypeText = getString(R.string.ip_domian);
				break;
			case 2:
				deviceTypeText = getString(R.string.dahua_ddns);
				break;
			case 1:
				deviceTypeText = getString(R.string.quick_ddns);
				break;
			case 0:
			case 4:
				deviceTypeText = getString(R.string.p_to_p);
				if(getIntent().getBooleanExtra("flag", false)){
					deviceTypeText = getString(R.string.dev_add_device);
				}
				break;
			case 5:
				deviceTypeText = getString(R.string.dev_type_smart_cinfig);
				break;
			default:
				break;
		}
		return deviceTypeText;
	}

	/**
	 * mIsShowing is cleared only when a dialog is still showing and gets dismissed here.
	 */
	private void dismissDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();// 隐藏了当前的progressdialog
			mProgressDialog = null;
			mIsShowing = false;
		}
	}

	/**
	 * Loads the stored row by id and copies it into the snapshot. The one-based playback type is
	 * turned back into a spinner index (stored 2 becomes index 1), and mDeviceType is replaced by
	 * the stored type before cancelEdit fills the fields.
	 */
	private void getEdit(final int id) {
		Device device = DeviceManager.instance().getDeviceByID(id);
		mPreAddress = device.getIp();
		mPrePort = device.getPort();
		mPreUserName = device.getUserName();
		mPrePassWord = device.getPassWord();
		mPreName = device.getDeviceName();
		mPreSubTye = device.getPreviewType();
		mPbSubType = device.getPlaybackType() - 1;
		mDeviceType = device.getDeviceType();

		cancelEdit();
	}

	/**
	 * Clears all field errors and writes the snapshot back into the fields; setIP puts the address
	 * into the serial field or the address field depending on the type.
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
	}

	/**
	 * Serial-based types, which may leave the port empty and then use DefaultPort.
	 */
	private boolean connectTypeP2p(){
		return mDeviceType == 4
				|| mDeviceType == 0
				|| mDeviceType == 5;
	}

	/**
	 * Ignored while a connection dialog is up. The worker thread first logs out any session for
	 * mDeviceId. An unsaved form is then inserted with one channel. A saved one is loaded and
	 * updated in memory from the form, and those changes are written to the database only after a
	 * successful login in edit mode. The login result then decides between the rollback and error
	 * branch and the channel-name and close branch.
	 */
	private void connectDevice() {
		if (!mIsShowing) {
			mProgressDialog = ProgressDialog.show(this,
					getString(R.string.common_msg_wait),
					getString(R.string.common_msg_connecting));
			mProgressDialog.setCancelable(false);
			mIsShowing = true;
			new Thread() {
				public void run() {
					LoginModule.instance().logOut(mDeviceId);
					boolean add = false;
					Device tempDevice;
					if (mDeviceId == -1) {
						add = true;
						insertDevice(1);
						tempDevice = DeviceManager.instance().getDeviceByID(mDeviceId);
					} else {
						tempDevice = DeviceManager.instance().getDeviceByID(mDeviceId);
						tempDevice.setDeviceName(mNameView.getText().toString().trim());
						tempDevice.setIp(getIP(mDeviceType).toUpperCase(Locale.US));

						if(mPortView.getText().toString().trim().isEmpty() && connectTypeP2p()){
							tempDevice.setPort(DefaultPort);
						}else{
							tempDevice.setPort(mPortView.getText().toString()
									.trim());
						}

						tempDevice.setUserName(mUserNameView.getText().toString()
								.trim());
						tempDevice.setPassWord(mPassWordView.getText().toString()
								.trim());

						tempDevice.setPreviewType(mPreSubTye);
						tempDevice.setPlaybackType(mPbSubType + 1);
						tempDevice.setDeviceType(mDeviceType);
					}
					final LoginHandle loginHandle = LoginModule.instance().getLoginHandle(tempDevice);
					// A handle of 0 is treated as a failed login. A row inserted by this attempt
					// is deleted so that a retry inserts again.
					if (loginHandle.handle == 0) {
						if (add) {
							DeviceManager.instance().delDeviceById(mDeviceId);
							mDeviceId = -1;
						}
						dismissDialog();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// For the first group of codes, a remaining-attempt count from 1
								// to 5 is formatted into the message twice; for example, 3 gives
								// the text with 3 in both places. A count of 0 or above 5 falls
								// back to the ErrorHelper text. The second group shows the lock
								// dialog, and any other code only shows a toast.
								switch (loginHandle.errorCode) {
									// login errors that may report the remaining attempts
									case -2147483548:
									case -2147483547:
									case -2147483531:
									case 201:
									case 202:
									case 217:
										if (loginHandle.leftLogTimes > 0 && loginHandle.leftLogTimes <= 5) {
											String tag = String.format(getResources().getString(R.string.device_add_login_error_count), loginHandle.leftLogTimes, loginHandle.leftLogTimes);
											new CommonAlertDialog.Builder(DeviceDetailActivity.this).setMessage(
													tag)
													.setNegativeButton(R.string.device_add_kown_tag, new CommonAlertDialog.OnClickListener() {

														@Override
														public void onClick(CommonAlertDialog arg0, int arg1) {
															arg0.dismiss();
														}
													}).show();
										} else {
											new CommonAlertDialog.Builder(DeviceDetailActivity.this).setMessage(
													ErrorHelper.getError(loginHandle.errorCode, DeviceDetailActivity.this))
													.setNegativeButton(R.string.device_add_kown_tag, new CommonAlertDialog.OnClickListener() {

														@Override
														public void onClick(CommonAlertDialog arg0, int arg1) {
															arg0.dismiss();
														}
													}).show();
										}
										break;
									// locked account
									case -2147483544:
									case 205:
										new CommonAlertDialog.Builder(DeviceDetailActivity.this)
												.setMessage(R.string.device_add_lock_tag)
												.setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {

													@Override
													public void onClick(CommonAlertDialog arg0, int arg1) {
														arg0.dismiss();
													}
												}).setCancelable(false).show();
										break;
									default:
										showToast(ErrorHelper.getError(loginHandle.errorCode, DeviceDetailActivity.this), 0);
										break;
								}
							}
						});
					} else {
						List<String> channelNames = new ArrayList<String>();
						// -1 is passed for the channel argument. Names are written only when the
						// call returns 0; otherwise the default channel names stay.
						int retCode = ChannelNameModule.instance().getChannelNames(loginHandle, -1, channelNames);
						if (retCode == 0) {
							ChannelManager.instance().updateChannelNames(mDeviceId, channelNames.toArray(new String[(channelNames.size())]));
						}
						// Edit mode saves the updated row. If the OEM setting asks for sync and
						// the account password is non-empty, the device is also sent to the cloud
						// with a 15000 timeout. A false result shows a toast and returns without
						// closing the screen. A BusinessException is only printed, and the screen
						// closes anyway.
						if (mType.equals(TYPE_EDIT)) {
							DeviceManager.instance().updateDevice(tempDevice);

							String token = ProviderManager.getAccountProvider().getLoginPassword();
							if(OEMMoudle.instance().isNeedSynchronize()){
								if (!TextUtils.isEmpty(token)) {
									LocalDeviceToCloudEntity localDeviceToCloudEntity = new LocalDeviceToCloudEntity(
											ProviderManager.getAccountProvider().getShowUsername(),
											tempDevice.getDeviceType(), tempDevice.getType(), tempDevice.getIp(), tempDevice.getPort(),
											tempDevice.getUserName(), tempDevice.getPassWord(), tempDevice.getDeviceName(),tempDevice.getChannelCount(),
											tempDevice.getPreviewType(), tempDevice.getPlaybackType(), 0, "", "");
									try {
										boolean result = ProviderManager.getSassProvider().modifyLocalDeviceFromCloud(localDeviceToCloudEntity, 15000);
										LogHelper.d("blue", " modify result = " + result, null);
										if(!result){
											showToast(R.string.emap_save_failed, 0);
											dismissDialog();
											return;
										}
									} catch (BusinessException e1) {
										e1.printStackTrace();
									}
								}
							}
							finish();
						} else {
							// Switching to edit mode makes a later tap on the preview button take
							// the edit branch in onClick.
							mType = TYPE_EDIT;
							ArrayList<Integer> gIds = new ArrayList<Integer>();
							List<Channel> cs = ChannelManager.instance().getNormalChannelsByDid(mDeviceId);
							for (Channel channel : cs) {
								gIds.add(channel.getId());
							}
							Intent intent = new Intent();
							Bundle b = new Bundle();
							b.putIntegerArrayList("gIds", gIds);
							intent.putExtras(b);
							// Result 101 carries the ids of the device's normal channels under
							// "gIds".
							setResult(101, intent);
							finish();
							dismissDialog();
						}
					}
				}
			}.start();
		}
	}

	/**
	 * The device is always built as type 0 on DefaultPort, using the serial field. It is inserted
	 * with one channel and logged in by startPreview only when no stored device has that serial
	 * and port. When one exists, nothing happens and the screen stays open.
	 */
	private void connectWifiDevice(){
		Device device = createDevice();
		if (!DeviceManager.instance().isDevExist(getIP(5),
				DefaultPort, 0)){
			DeviceManager.instance().addDevice(device);
			int deviceid = DBHelper.instance().getSequence("devices");
			if (deviceid != -1) {
				ChannelManager.instance().insertChannelsByDid(deviceid, 1, getString(R.string.remote_chn_num));
				AlarmChannelManager.instance().insertAlarmChannelByDev(deviceid, 20, getString(R.string.fun_alarm_out));
			}
			// Reloaded by serial so the Device passed to startPreview carries its database id.
			device = DeviceManager.instance().getDeviceBySN(device.getIp());
			startPreview(device);
		}
	}

	/**
	 * Runs on a worker thread. If the serial is not stored locally, it inserts or updates the
	 * device and logs in as connectDevice does. A failure deletes an inserted row and shows a
	 * toast, while success stores the channel names. Whatever the outcome, and also when the
	 * serial was already stored, the screen closes with result 101 for a cloud preview of
	 * deviceSN.
	 */
	private void connectDeviceBySynchronize(final String deviceSN){
		showProgressDialog(R.string.common_msg_wait,false);
		new Thread() {
			public void run() {
				LogHelper.d("blue", "connectDeviceBySynchronize start", null);
				if (!DeviceManager.instance().isDevExistBySN(deviceSN)) {
					LogHelper.d("blue", "connectDeviceBySynchronize device not exist", null);
					boolean add = false;
					Device tempDevice;
					if (mDeviceId == -1) {
						add = true;
						insertDevice(1);
						tempDevice = DeviceManager.instance().getDeviceByID(mDeviceId);
					} else {
						tempDevice = DeviceManager.instance().getDeviceByID(mDeviceId);
						tempDevice.setDeviceName(mNameView.getText().toString().trim());
						tempDevice.setIp(getIP(mDeviceType).toUpperCase(Locale.US));

						if(mPortView.getText().toString().trim().isEmpty() && connectTypeP2p()){
							tempDevice.setPort(DefaultPort);
						}else{
							tempDevice.setPort(mPortView.getText().toString().trim());
						}

						tempDevice.setUserName(mUserNameView.getText().toString()
								.trim());
						tempDevice.setPassWord(mPassWordView.getText().toString()
								.trim());
						tempDevice.setPreviewType(mPreSubTye);
						tempDevice.setPlaybackType(mPbSubType + 1);
						tempDevice.setDeviceType(mDeviceType);
					}
					LoginHandle loginHandle = LoginModule.instance().getLoginHandle(tempDevice);
					if (loginHandle.handle == 0) {
						if (add) {
							DeviceManager.instance().delDeviceById(mDeviceId);
							mDeviceId = -1;
						}
						showToast(ErrorHelper.getError(loginHandle.errorCode, DeviceDetailActivity.this), 0);
					} else {
						List<String> channelNames = new ArrayList<String>();
						int retCode = ChannelNameModule.instance().getChannelNames(loginHandle, -1, channelNames);
						if (retCode == 0) {
							ChannelManager.instance().updateChannelNames(mDeviceId, channelNames.toArray(new String[(channelNames.size())]));
						}
						mType = TYPE_EDIT;
					}
				} else {
					LogHelper.d("blue", "connectDeviceBySynchronize device exist", null);
				}
				hindProgressDialog();
				LogHelper.d("blue", "connectDeviceBySynchronize finish", null);
				Intent intent = new Intent();
				intent.putExtra("previewType", "cloud");
				intent.putExtra("deviceSN", deviceSN);
				setResult(101, intent);
				finish();

			}
		}.start();
	}

	/**
	 * Same checks and order as validate, minus the duplicate-name, port and duplicate-address
	 * checks. It checks name (empty, filter, length), then address or serial, then user name
	 * (empty, filter), then password byte length. The first failure shows a toast and focuses its
	 * field.
	 */
	private boolean validateByCloud() {
		if (mNameView.getText().toString().trim().length() == 0) {
			showToast(R.string.dev_msg_name_null, 0);
			mNameView.requestFocus();
			return false;
		}
		if (!UIUtility.stringFilter(mNameView.getText().toString().trim())) {
			showToast(R.string.common_name_invalid, 0);
			mNameView.requestFocus();
			return false;
		}
		if (mNameView.getText().toString().trim().length() > NAME_LENGHT) {
			showToast(R.string.remote_chn_chn_name_too_long, 0);
			mNameView.requestFocus();
			return false;
		}

		// Which field gets focus and which message is shown depend on whether the type is
		// serial-based.
		if (getIP(mDeviceType).length() == 0) {
			switch (mDeviceType) {
				case 0:
				case 4:
				case 5:
					showToast(R.string.dev_msg_sn_null, 0);
					mSNView.requestFocus();
					break;
				default:
					showToast(R.string.dev_msg_ip_null, 0);
					mAddressView.requestFocus();
					break;
			}
			return false;
		}

		if (mUserNameView.getText().toString().trim().length() == 0) {
			showToast(R.string.dev_msg_username_null, 0);
			mUserNameView.requestFocus();
			return false;
		}
		if (!UIUtility.stringFilter(mUserNameView.getText().toString().trim())) {
			showToast(R.string.dev_msg_username_invalid, 0);
			mUserNameView.requestFocus();
			return false;
		}
		if (!checkPasswordLen()) {
			showToast(R.string.dev_msg_password_invalid, 0);
			mPassWordView.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * Checks run in a fixed order, and the first failure shows a toast, focuses the field and
	 * returns false. The order is name, duplicate name, port presence and range, address or
	 * serial, duplicate device, user name, then password length.
	 */
	private boolean validate() {
		if (mNameView.getText().toString().trim().length() == 0) {
			showToast(R.string.dev_msg_name_null, 0);
			mNameView.requestFocus();
			return false;
		}
		if (!UIUtility.stringFilter(mNameView.getText().toString().trim())) {
			showToast(R.string.common_name_invalid, 0);
			mNameView.requestFocus();
			return false;
		}
		if (mNameView.getText().toString().trim().length() > NAME_LENGHT) {
			showToast(R.string.remote_chn_chn_name_too_long, 0);
			mNameView.requestFocus();
			return false;
		}
		// The duplicate-name lookup only runs when the name differs from mPreName, so an edited
		// device keeping its name passes.
		if (!mNameView.getText().toString().trim().equals(mPreName)
				&& DeviceManager.instance().isNameExist(
						mNameView.getText().toString().trim(),
						0)) {
			showToast(R.string.dev_msg_dev_exsit, 0);
			mNameView.requestFocus();
			return false;
		}
		// An empty port is an error only for address-based types; serial-based types fall back to
		// DefaultPort below.
		if (mPortView.getText().toString().length() == 0 && !connectTypeP2p()) {
			showToast(R.string.dev_msg_port_null, 0);
			mPortView.requestFocus();
			return false;
		}
		// Non-numeric text makes parseInt throw, and that is reported as an invalid port.
		// Examples: "70000" and "0" are rejected, and an empty port on type 0 is checked as 37777.
		try {
			int port;
			if(mPortView.getText().toString().length() == 0 && connectTypeP2p()){
				port = Integer.parseInt(DefaultPort);
			}else{
				port = Integer.parseInt(mPortView.getText().toString());
			}
			if (port > PORT_MAX || port <= 0) {
				showToast(R.string.dev_msg_port_invalid, 0);
				mPortView.requestFocus();
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToast(R.string.dev_msg_port_invalid, 0);
			mPortView.requestFocus();
			return false;
		}

		if (getIP(mDeviceType).length() == 0) {
			switch (mDeviceType) {
				case 0:
				case 4:
				case 5:
					showToast(R.string.dev_msg_sn_null, 0);
					mSNView.requestFocus();
					break;
				default:
					showToast(R.string.dev_msg_ip_null, 0);
					mAddressView.requestFocus();
					break;
			}
			return false;
		}
		// Because && binds tighter than ||, this passes in two cases. The first is when the
		// address equals the stored one and the port is unchanged or the port field is dimmed. The
		// second is when no stored device has this uppercased address with this port, an empty
		// port being looked up as DefaultPort. Example: adding serial "ABC" while "ABC" on 37777
		// is stored fails here.
		if (getIP(mDeviceType).equals(mPreAddress)
				&& (mPortView.getText().toString().trim().equals(mPrePort) || mPortView.getAlpha() != 1.0f)
				|| !DeviceManager.instance().isDevExist(
				getIP(mDeviceType).toUpperCase(Locale.US),
				("".equals(mPortView.getText().toString().trim())) ? DefaultPort : mPortView.getText().toString().trim(),
				0)) {
			// address unchanged or not yet stored: go on with the account checks
		} else {
			switch (mDeviceType) {
				case 0:
				case 4:
				case 5:
					showToast(R.string.dev_msg_dev_exsit, 0);
					mSNView.requestFocus();
					break;
				default:
					showToast(R.string.dev_msg_dev_exsit, 0);
					mAddressView.requestFocus();
					break;
			}
			return false;
		}

		if (mUserNameView.getText().toString().trim().length() == 0) {
			showToast(R.string.dev_msg_username_null, 0);
			mUserNameView.requestFocus();
			return false;
		}
		if (!UIUtility.stringFilter(mUserNameView.getText().toString().trim())) {
			showToast(R.string.dev_msg_username_invalid, 0);
			mUserNameView.requestFocus();
			return false;
		}
		if (!checkPasswordLen()) {
			showToast(R.string.dev_msg_password_invalid, 0);
			mPassWordView.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * Any Wi-Fi state other than CONNECTED shows the no-Wi-Fi toast and blocks the next button.
	 */
	private boolean checkWIFI() {
		ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State wifi = conMan.getNetworkInfo(
				ConnectivityManager.TYPE_WIFI).getState();
		if (wifi != NetworkInfo.State.CONNECTED) {
            showToast(R.string.smartconfig_msg_no_wifi, 0);
			return false;
		}
		return true;
	}

	/**
	 * Mirror of getIP: types 1 to 3 write to the address field and serial-based types to the
	 * serial field. Other types write nothing.
	 */
	private void setIP(int type) {
		switch (type) {
		case 3:
			mAddressView.setText(mPreAddress);
			break;
		case 2:
			mAddressView.setText(mPreAddress);
			break;
		case 1:
			mAddressView.setText(mPreAddress);
			break;
		case 0:
		case 4:
		case 5:
			mSNView.setText(mPreAddress);
			break;
		default:
			break;
		}
	}

	/**
	 * Type 3 returns the trimmed address as typed. Types 1 and 2 return it uppercased, and
	 * serial-based types return the uppercased serial, so "abc12" becomes "ABC12". Any other type
	 * returns null.
	 */
	private String getIP(int type) {
		String ip = null;
		switch (type) {
			case 3:
				ip = mAddressView.getText().toString().trim();
				break;
			case 2:
				ip = mAddressView.getText().toString().trim().toUpperCase(Locale.US);
				break;
			case 1:
				ip = mAddressView.getText().toString().trim().toUpperCase(Locale.US);
				break;
			case 0:
			case 4:
			case 5:
				ip = mSNView.getText().toString().trim().toUpperCase(Locale.US);
				break;
			default:
				break;
		}
		return ip;
	}

	/**
	 * Counts UTF-8 bytes of the trimmed password, not characters, with a limit of 32. For example,
	 * 11 three-byte characters make 33 bytes and are rejected. An empty password passes, and an
	 * encoding failure returns false.
	 */
	private boolean checkPasswordLen() {
		String psdStr = mPassWordView.getText().toString().trim();
		byte[] psdBuffer;
		try {
			psdBuffer = psdStr.getBytes("utf-8");

			if (psdBuffer.length > 32) {
				return false;
			} else {
				return true;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Opens with the current index preselected. A pick stores the index and label and closes the
	 * dialog; cancelling only releases the mIsAlertShow guard.
	 */
	private void livePreviewType() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.fun_preview)
				.setSingleChoiceItems(mSubTypes, mPreSubTye,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								mPreSubTye = whichButton;
								livePreviewText.setText(mSubTypes[whichButton]);
								dialog.dismiss();
								mIsAlertShow = false;
							}
						})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						mIsAlertShow = false;
					}
				}).show();
	}

	/**
	 * Same as livePreviewType but for mPbSubType, which insertDevice and the connect flows store
	 * as index + 1.
	 */
	private void playBackType() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.fun_playback)
				.setSingleChoiceItems(mSubTypes, mPbSubType,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								mPbSubType = whichButton;
								playBackText.setText(mSubTypes[whichButton]);
								dialog.dismiss();
								mIsAlertShow = false;
							}
						})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						mIsAlertShow = false;
					}
				}).show();
	}

	/**
	 * Result 101 from request 127 or 126 is passed up with its extras, and the screen closes.
	 * RESULT_OK from 126 may carry a new "deviceId". RESULT_OK from the time zone screen (156)
	 * either passes the whole result up when "back_device_list" is "true", or returns a cloud
	 * preview for the serial of "deviceEntity_back". Any other RESULT_OK, which includes the
	 * scanner's 124, is read as a scanned serial and switches the layout to type 0.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 127 && resultCode == 101) {
			Intent intent = new Intent();
			intent.putExtras(data.getExtras());
			setResult(101, intent);
			finish();
		} else if (requestCode == 126 && resultCode == 101) {
			Intent intent = new Intent();
			intent.putExtras(data.getExtras());
			setResult(101, intent);
			finish();
		} else if (requestCode == 126 && resultCode == RESULT_OK) {
			if (data.getExtras().containsKey("deviceId")) {
				mDeviceId = data.getIntExtra("deviceId", -1);
			}
		} else if (requestCode == 156 && resultCode == RESULT_OK) {
			if(data != null){
				String isBackDeviceList = data.getStringExtra("back_device_list");
				if(isBackDeviceList != null && isBackDeviceList.equals("true")){
					Intent intent = new Intent();
					intent.putExtras(data);
					setResult(101, intent);
					finish();
				}else{
					DeviceEntity deviceEntity = (DeviceEntity) data.getSerializableExtra("deviceEntity_back");
					Intent intent = new Intent();
					intent.putExtra("previewType", "cloud");
					intent.putExtra("deviceSN", deviceEntity.getSN());
					setResult(101, intent);
					finish();
				}
			}
		}else if(resultCode == RESULT_OK){
			String scanResult = data.getExtras().getString("result");
			setUIByDevType(0);
			if(!TextUtils.isEmpty(scanResult)){
				// The serial field's error is cleared only for a non-empty scan, but the field
				// text is replaced either way.
				mSNView.setError(null);
			}
			mSNView.setText(scanResult);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Closes a still-showing progress dialog before the activity is torn down.
		dismissDialog();
		super.onDestroy();
	}

	/**
	 * In edit mode, the preview button validates and connects locally. In add mode, a logged-in
	 * account with a serial-based type whose serial fails Device.isOzDevice takes the cloud path:
	 * validateByCloud, a progress dialog, then createSAASDevice followed by checkDevice, whose
	 * outcome comes back through the callbacks below. Every other case uses validate and
	 * connectDevice. The next button needs Wi-Fi and branches the same way, but its cloud path
	 * runs no validation and its local path uses connectWifiDevice.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case com.Clearview.Direct.R.id.title_left_image:
			exit();
			break;
		case com.Clearview.Direct.R.id.preview_btn:
			if(mType.equals(TYPE_EDIT)){
				if (validate()) {
					connectDevice();// 编辑界面
				}
			}else{
				String token = ProviderManager.getAccountProvider().getLoginPassword();
				if (!TextUtils.isEmpty(token) && (mDeviceType == 4
						|| mDeviceType == 0
						||  mDeviceType == 5)) {
					if(!Device.isOzDevice(mSNView.getText().toString().trim())){
						if (validateByCloud()) {//云添加一键登
							showProgressDialog(R.string.common_msg_wait, false);
							mDeviceDetailController.createSAASDevice(mSNView.getText().toString().trim().toUpperCase(Locale.US),
									mUserNameView.getText().toString().trim(),
									mPassWordView.getText().toString().trim(),
									mNameView.getText().toString().trim(),
									mPreSubTye,
									mPbSubType);
							mDeviceDetailController.checkDevice(mSNView.getText().toString().trim().toUpperCase(Locale.US));
						}
					}else{
						if (validate()) {//添加界面
							connectDevice();
						}
					}
				}else{
					if (validate()) {//添加
						connectDevice();
					}
				}
			}
			break;
		case com.Clearview.Direct.R.id.next_btn:
			if (checkWIFI()) {
				String token = ProviderManager.getAccountProvider().getLoginPassword();
				if (!TextUtils.isEmpty(token) && (mDeviceType == 4
						|| mDeviceType == 0
						||  mDeviceType == 5)) {
				if(!Device.isOzDevice(mSNView.getText().toString().trim())){
					showProgressDialog(R.string.common_msg_wait, false);
					mDeviceDetailController.createSAASDevice(mSNView.getText().toString().trim().toUpperCase(Locale.US),
							mUserNameView.getText().toString().trim(),
							mPassWordView.getText().toString().trim(),
							mNameView.getText().toString().trim(),
							mPreSubTye,
							mPbSubType);
					mDeviceDetailController.checkDevice(mSNView.getText().toString().trim().toUpperCase(Locale.US));
				}else{
					if (validate()) {//添加
						connectWifiDevice();
					}
				 }
				}else{
					if (validate()) {//添加
						connectWifiDevice();
					}
				 }
			 }
				break;
		case com.Clearview.Direct.R.id.synchronize_local_help:
				startActivity(new Intent(DeviceDetailActivity.this, SynchronzieLocalHelp.class));
			break;
		case com.Clearview.Direct.R.id.synchronize_local_switch:
				// Toggles the switch; the state is only read later by GoPreview and
				// getSynchronizedState.
				v.setSelected(!v.isSelected());
			break;
		default:
			break;
		}

	}

	/**
	 * Logs in on a worker thread. On failure it deletes the device row and shows the error
	 * dialogs, which, unlike connectDevice's, cannot be cancelled. On success it logs straight out
	 * and returns the device's normal channel ids through goToPreview.
	 */
	@SuppressLint("StringFormatMatches")
	private void startPreview(final Device mDevice) {
		if (mDevice != null) {
			showProgressDialog(R.string.common_msg_connecting, false);
			new Thread() {
				@Override
				public void run() {
					final LoginHandle loginHandle = LoginModule.instance().getLoginHandle(mDevice);
					if (loginHandle.handle == 0) {
						DeviceManager.instance().delDeviceById(mDevice.getId());
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								switch (loginHandle.errorCode) {
									// login errors that may report the remaining attempts
									case -2147483548:
									case -2147483547:
									case -2147483531:
									case 201:
									case 202:
									case 217:
										if (loginHandle.leftLogTimes > 0 && loginHandle.leftLogTimes <= 5) {
											String tag = String.format(getResources().getString(R.string.device_add_login_error_count), loginHandle.leftLogTimes, loginHandle.leftLogTimes);
											new CommonAlertDialog.Builder(DeviceDetailActivity.this).setMessage(
													tag)
													.setNegativeButton(R.string.device_add_kown_tag, new CommonAlertDialog.OnClickListener() {

														@Override
														public void onClick(CommonAlertDialog arg0, int arg1) {
															arg0.dismiss();
														}
													}).setCancelable(false).show();
										} else {
											new CommonAlertDialog.Builder(DeviceDetailActivity.this).setMessage(
													ErrorHelper.getError(loginHandle.errorCode, DeviceDetailActivity.this))
													.setNegativeButton(R.string.device_add_kown_tag, new CommonAlertDialog.OnClickListener() {

														@Override
														public void onClick(CommonAlertDialog arg0, int arg1) {
															arg0.dismiss();
														}
													}).setCancelable(false).show();
										}
										break;
									// locked account
									case -2147483544:
									case 205:
										new CommonAlertDialog.Builder(DeviceDetailActivity.this)
												.setMessage(R.string.device_add_lock_tag)
												.setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {

													@Override
													public void onClick(CommonAlertDialog arg0, int arg1) {
														arg0.dismiss();
													}
												}).setCancelable(false).show();
										break;
									default:
										showToast(ErrorHelper.getError(loginHandle.errorCode, DeviceDetailActivity.this), 0);
										break;
								}
							}
						});
						hindProgressDialog();
					} else {
						LoginModule.instance().logOut(mDevice.getId());
						ArrayList<Integer> gIds = new ArrayList<Integer>();
						List<Channel> cs = ChannelManager.instance().getNormalChannelsByDid(
								mDevice.getId());
						for (Channel channel : cs) {
							gIds.add(channel.getId());
						}
						goToPreview(gIds);
						hindProgressDialog();
					}
				}
			}.start();
		}
	}

	/**
	 * Shared exit for local previews: result 101 with the channel ids under "gIds".
	 */
	public void goToPreview(ArrayList<Integer> gIds) {
		Intent intent = new Intent();
		Bundle b = new Bundle();
		b.putIntegerArrayList("gIds", gIds);
		intent.putExtras(b);
		setResult(101, intent);
		finish();
	}

	/**
	 * Ignores mDeviceType and always builds a type 0 device with one channel on DefaultPort. The
	 * address is the uppercased serial from getIP(5).
	 */
	private Device createDevice(){
		Device device = new Device();
		device.setType(0);
		device.setUid(UUID.randomUUID().toString().trim());
		device.setDeviceType(0);
		device.setDeviceName(mNameView.getText().toString().trim());
		device.setIp(getIP(5));
		device.setPort(DefaultPort);
		device.setUserName(mUserNameView.getText().toString().trim());
		device.setPassWord(mPassWordView.getText().toString().trim());
		device.setPreviewType(mPreSubTye);
		device.setPlaybackType(mPbSubType + 1);
		device.setChannelCount(1);
		return device;
	}

	/**
	 * Controller callback after the cloud check. It hides the progress dialog and maps codes 700
	 * to 708 to toasts. For 702 and 703 the message is the String passed in resultObject. Any
	 * other code, including 707, only hides the dialog.
	 */
	@Override
	public void CheckDeviceResult(int errorCode, Object resultObject) {
		hindProgressDialog();
		switch (errorCode) {
			case 700:
				showToast(R.string.cloud_add_device_no_register, 0);
				break;
			case 701:
				showToast(R.string.cloud_add_device_bound_by_self, 0);
				break;
			case 702:
				showToast((String) resultObject, 0);
				break;
			case 703:
				showToast((String) resultObject, 0);
				break;
			case 704:
				showToast(R.string.cloud_add_device_p2p_offline, 0);
				break;
			case 705:
				String error = getResources().getString(R.string.common_connect_failed);
				showToast(error, 0);
				break;
			case 706:
				showToast(R.string.cloud_add_device_not_support, 0);
				break;
			case 708:
				showToast(R.string.bind_device_failed,0);
				break;
			default:
				break;
		}
	}

	/**
	 * Same error mapping as the worker-thread login failures: a remaining count of 1 to 5 is
	 * formatted into the message twice, the lock codes show the lock dialog, and other codes show
	 * a toast.
	 */
	@Override
	public void CheckDeviceLoginResult(int errorCode, int leftLogTimes) {
		hindProgressDialog();
		switch (errorCode) {
			// login errors that may report the remaining attempts
			case -2147483548:
			case -2147483547:
			case -2147483531:
			case 201:
			case 202:
			case 217:
				if (leftLogTimes > 0 && leftLogTimes <= 5) {
					String tag = String
							.format(getResources().getString(R.string.device_add_login_error_count),
									leftLogTimes, leftLogTimes);
					new CommonAlertDialog.Builder(this).setMessage(tag)
							.setNegativeButton(R.string.device_add_kown_tag, new CommonAlertDialog.OnClickListener() {

								@Override
								public void onClick(CommonAlertDialog arg0, int arg1) {
									arg0.dismiss();
								}
							}).show();
				} else {
					new CommonAlertDialog.Builder(this).setMessage(
							ErrorHelper.getError(errorCode, this))
							.setNegativeButton(R.string.device_add_kown_tag, new CommonAlertDialog.OnClickListener() {

								@Override
								public void onClick(CommonAlertDialog arg0, int arg1) {
									arg0.dismiss();
								}
							}).show();
				}
				break;
			// locked account
			case -2147483544:
			case 205:
				new CommonAlertDialog.Builder(this).setMessage(R.string.device_add_lock_tag)
						.setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {

							@Override
							public void onClick(CommonAlertDialog arg0, int arg1) {
								arg0.dismiss();
							}
						}).show();
				break;
			default:
				showToast(ErrorHelper.getError(errorCode, this), 0);
				break;
		}
	}

	/**
	 * Opens the time zone screen with request 156; its answer is handled in onActivityResult.
	 */
	@Override
	public void GoTimeZoneConfig(DeviceEntity entity) {
		hindProgressDialog();
		Intent intent = new Intent();
		intent.putExtra("deviceEntity", entity);
		intent.setClass(this, CloudDeviceTimeZoneActivity.class);
		startActivityForResult(intent, 156);
	}

	/**
	 * With the sync row visible and its switch on, the device is also added locally before the
	 * cloud result is returned. Otherwise the screen closes at once with result 101 for a cloud
	 * preview.
	 */
	@Override
	public void GoPreview(String deviceSN) {
		if((mSynchronizeView.getVisibility() == View.VISIBLE) && mSynchronizeSwitch.isSelected()){
			connectDeviceBySynchronize(deviceSN);
		}else{
			Intent intent = new Intent();
			intent.putExtra("previewType", "cloud");
			intent.putExtra("deviceSN", deviceSN);
			setResult(101, intent);
			finish();
		}
	}

	@Override
	public void GoDeviceList() {
	}

	/**
	 * Hides the progress dialog and falls back to local adding after validate: type 5 uses
	 * connectWifiDevice, and any other type uses connectDevice.
	 */
	@Override
	public void GoDahuaDeviceConnnect() {
		hindProgressDialog();
		if (validate()) {//云添加一键登
			if(mDeviceType == 5){
				connectWifiDevice();
			}else{
				connectDevice();
			}

		}
	}

	@Override
	public void goSynchronizeLocal(final List<String> users,final String deviceSN) {
		showProgressDialog(R.string.common_msg_wait,false);
		new Thread() {
			public void run() {
				LogHelper.d("blue", "goSynchronizeLocal start", null);
				// When the serial is not stored locally, the device is inserted or updated and
				// logged in as connectDevice does, before the bound-account check.
				if (!DeviceManager.instance().isDevExistBySN(deviceSN)) {
					LogHelper.d("blue", "goSynchronizeLocal sn not exist", null);
					boolean add = false;
					Device tempDevice;
					if (mDeviceId == -1) {
						add = true;
						insertDevice(1);
						tempDevice = DeviceManager.instance().getDeviceByID(mDeviceId);
					} else {
						tempDevice = DeviceManager.instance().getDeviceByID(mDeviceId);
						tempDevice.setDeviceName(mNameView.getText().toString().trim());
						tempDevice.setIp(getIP(mDeviceType).toUpperCase(Locale.US));

						if(mPortView.getText().toString().trim().isEmpty() && connectTypeP2p()){
							tempDevice.setPort(DefaultPort);
						}else{
							tempDevice.setPort(mPortView.getText().toString().trim());
						}

						tempDevice.setUserName(mUserNameView.getText().toString()
								.trim());
						tempDevice.setPassWord(mPassWordView.getText().toString()
								.trim());
						tempDevice.setPreviewType(mPreSubTye);
						tempDevice.setPlaybackType(mPbSubType + 1);
						tempDevice.setDeviceType(mDeviceType);
					}
					LogHelper.d("blue", "goSynchronizeLocal start login", null);
					LoginHandle loginHandle = LoginModule.instance().getLoginHandle(tempDevice);
					// After a failed login the inserted row is rolled back. If the device is bound
					// to this account, the screen still closes with a cloud preview; otherwise it
					// returns and leaves the form open.
					if (loginHandle.handle == 0) {
						if (add) {
							DeviceManager.instance().delDeviceById(mDeviceId);
							mDeviceId = -1;
						}
						showToast(ErrorHelper.getError(loginHandle.errorCode, DeviceDetailActivity.this), 0);
						hindProgressDialog();
						String boundUser = users.get(0);
						String userName = ProviderManager.getAccountProvider().getShowUsername();
						if(boundUser.equals(userName)){
							LogHelper.d("blue", "goSynchronizeLocal login failed cloud", null);
							Intent intent = new Intent();
							intent.putExtra("previewType", "cloud");
							intent.putExtra("deviceSN", deviceSN);
							setResult(101, intent);
							finish();
						}else{
							LogHelper.d("blue", "goSynchronizeLocal login failed local", null);
							return;
						}
					} else {
						List<String> channelNames = new ArrayList<String>();
						int retCode = ChannelNameModule.instance().getChannelNames(loginHandle, -1, channelNames);
						if (retCode == 0) {
							ChannelManager.instance().updateChannelNames(mDeviceId, channelNames.toArray(new String[(channelNames.size())]));
						}
						mType = TYPE_EDIT;
						String boundUser = users.get(0);
						String userName = ProviderManager.getAccountProvider().getShowUsername();
						// Bound to this account: close with a cloud preview. Bound to another
						// account: show a notice naming that account through
						// StringUtility.encryptUserName, then open the local preview with the
						// stored device's channel ids.
						if(boundUser.equals(userName)){
							LogHelper.d("blue", "goSynchronizeLocal start login cloud", null);
							showToast(R.string.cloud_add_device_bound_by_self,0);
							Intent intent = new Intent();
							intent.putExtra("previewType", "cloud");
							intent.putExtra("deviceSN", deviceSN);
							setResult(101, intent);
							finish();
						}else{
							LogHelper.d("blue", "goSynchronizeLocal start login local", null);
							String boundBackMsg = getResources().getString(R.string.cloud_add_device_bind_by_others_back);
							String boundBackMsgTip;
							try {
								// Any exception while formatting falls back to the generic
								// repeat-binding message.
								boundBackMsgTip = String.format(boundBackMsg, StringUtility.encryptUserName(boundUser));
							} catch (Exception e) {
								boundBackMsgTip = getResources().getString(R.string.cloud_add_device_bind_repeat);
							}
							showToast(boundBackMsgTip,0);

							Device device = DeviceManager.instance().getDeviceBySN(deviceSN);
							ArrayList<Integer> gIds = new ArrayList<Integer>();
							List<Channel> cs = ChannelManager.instance().getNormalChannelsByDid(
									device.getId());
							for (Channel channel : cs) {
								gIds.add(channel.getId());
							}
							goToPreview(gIds);
						}
						hindProgressDialog();
					}
				} else {
					// The serial is already stored, so no login is made; only the bound-account
					// check decides between the cloud and local preview.
					String boundUser = users.get(0);
					String userName = ProviderManager.getAccountProvider().getShowUsername();
					if(boundUser.equals(userName)){
						LogHelper.d("blue", "goSynchronizeLocal sn exist go cloud", null);
						showToast(R.string.cloud_add_device_bound_by_self,0);
						Intent intent = new Intent();
						intent.putExtra("previewType", "cloud");
						intent.putExtra("deviceSN", deviceSN);
						setResult(101, intent);
						finish();
					}else {
						LogHelper.d("blue", "goSynchronizeLocal sn exist go local", null);
						String boundBackMsg = getResources().getString(
								R.string.cloud_add_device_bind_by_others_back);
						String boundBackMsgTip;
						try {
							boundBackMsgTip = String.format(boundBackMsg,
									StringUtility.encryptUserName(boundUser));
						} catch (Exception e) {
							boundBackMsgTip = getResources().getString(
									R.string.cloud_add_device_bind_repeat);
						}
						showToast(boundBackMsgTip, 0);

						Device device = DeviceManager.instance().getDeviceBySN(deviceSN);
						ArrayList<Integer> gIds = new ArrayList<Integer>();
						List<Channel> cs = ChannelManager.instance().getNormalChannelsByDid(
								device.getId());
						for (Channel channel : cs) {
							gIds.add(channel.getId());
						}
						goToPreview(gIds);
					}
					hindProgressDialog();
				}
			}
		}.start();

	}

	/**
	 * Gives the controller the sync switch's selected state through IDeviceDetailView.
	 */
	@Override
	public boolean getSynchronizedState() {

		return mSynchronizeSwitch.isSelected();
	}
}
