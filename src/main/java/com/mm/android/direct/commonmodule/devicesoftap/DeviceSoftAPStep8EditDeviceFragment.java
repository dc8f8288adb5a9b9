/*
 * Final step of a device setup flow: it collects a name for a newly joined alarm box and saves it
 * locally, then signs in to the device. The save uses the serial number, user name and password
 * passed in the fragment arguments. On confirm, a background thread saves the record, logs in,
 * stores the box's alarm part list and sets NTP to the phone's time zone. If the box is ticked it
 * also subscribes to push, then opens the main activity on the saved box. onCreateAlarmBox sets
 * mDeviceId, and the later lookup, push and navigation all read it, so it must run first.
 */
package com.mm.android.direct.commonmodule.devicesoftap;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Clearview.Direct.R;
import com.company.NetSDK.CFG_NTP_INFO;
import com.company.NetSDK.INetSDK;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.alarm.boxmanager.AlarmBoxHelper;
import com.mm.android.direct.commonmodule.utility.ErrorHelper;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.messagemodule.common.PushHelper;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.commonconfig.ConfigManager;
import com.mm.android.mobilecommon.mm.db.AlarmBoxDevice;
import com.mm.android.mobilecommon.mm.db.AlarmPart;
import com.mm.android.mobilecommon.mm.db.DBHelper;
import com.mm.android.mobilecommon.mm.params.IN_GetNewDevConfig;
import com.mm.android.mobilecommon.mm.params.IN_SetNewDevConfig;
import com.mm.android.mobilecommon.mm.params.OUT_GetNewDevConfig;
import com.mm.android.mobilecommon.mm.params.OUT_SetNewDevConfig;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.db.AlarmPartManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.UUID;

public class DeviceSoftAPStep8EditDeviceFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Selected means push subscription is wanted; initUIData starts it selected, a tap toggles it,
	 * and login reads it.
	 */
	private ImageView mSubscribe;
	/**
	 * Bound only when the module is "DOOR"; in other modules it stays null and its view is never
	 * shown.
	 */
	private ImageView mSoundOnlyImage;
	private ClearPasswordEditText mDeviceName;
	/**
	 * Fragment arguments supplying "deviceSN", "userName" and "password" for the saved record.
	 */
	private Bundle mBundle;
	/**
	 * Database id of the saved box, set by onCreateAlarmBox and read by login and
	 * gotoAlarmboxPage.
	 */
	private int mDeviceId;
	/**
	 * Module name from the host activity; "DOOR" reveals the sound-only option in onSetUI.
	 */
	private String mCurrentModule;

	@Override
	public void handleMessage(Message msg) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the view exists, so mCurrentModule is ready when onSetUI checks it.
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.device_soft_ap_step8_edit_device, container, false);
		initUI(view);
		initUIData();
		return view;

	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		onSetUI(view);
	}

	private void initData() {
		if (getActivity() != null) {
			((DeviceSoftAPActivity) getActivity()).onSetCurrentFragment(this);
		}
		mBundle = getArguments();
		// Cast without a null check: the host must be a DeviceSoftAPActivity and already attached.
		mCurrentModule = ((DeviceSoftAPActivity) (getActivity())).getCurrentModule();
	}

	private void initUI(View view) {
		View titleView = (View) view.findViewById(R.id.deivce_soft_ap_step8_edit_device_title);
		((TextView) titleView.findViewById(R.id.title_center)).setText(com.mm.logic.R.string.smartconfig_step2);
		ImageView titleLeft = (ImageView) titleView.findViewById(R.id.title_left_image);
		// Both title side images are hidden here, though the right one keeps its click listener.
		titleLeft.setVisibility(View.GONE);
		ImageView titleRight = (ImageView) titleView.findViewById(R.id.title_right_image);
		titleRight.setBackgroundResource(com.mm.logic.R.drawable.common_title_close);
		titleRight.setVisibility(View.GONE);
		titleRight.setOnClickListener(this);
		mDeviceName = (ClearPasswordEditText) view.findViewById(R.id.deivce_soft_ap_step8_edit_device_edit_name);
		mDeviceName.setNeedEye(false);
		mSubscribe = (ImageView) view.findViewById(R.id.deivce_soft_ap_step8_edit_device_check);
		mSubscribe.setOnClickListener(this);
		View previewAlarmHub = view.findViewById(R.id.deivce_soft_ap_step8_edit_device_preview_btn);
		previewAlarmHub.setOnClickListener(this);

	}

	private void initUIData() {
		mSubscribe.setSelected(true);
	}

	private void onSetUI(View view) {
		if (mCurrentModule.equals("DOOR")) {
			view.findViewById(R.id.door_soundOnly).setVisibility(View.VISIBLE);
			mSoundOnlyImage = (ImageView) view.findViewById(R.id.soundOnlyImage);
			mSoundOnlyImage.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Drops rapid repeat taps so one tap cannot start two save threads.
		if (UIUtility.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.deivce_soft_ap_step8_edit_device_preview_btn:
			// Checks run in order: empty name, disallowed characters, then a name already used by
			// a type-2 device; login starts only when all pass. The name is trimmed, so an
			// all-space name counts as empty.
			if ("".equals(onGetDeviceName())) {
				showToast(com.mm.logic.R.string.device_soft_ap_step8_device_name_null, Toast.LENGTH_SHORT);
			} else if (!UIUtility.stringFilter(onGetDeviceName())) {
				showToast(com.mm.logic.R.string.common_name_invalid, Toast.LENGTH_SHORT);
			} else if (DeviceManager.instance().isNameExist(onGetDeviceName(), 2)) {
				showToast(com.mm.logic.R.string.device_name_exist, Toast.LENGTH_SHORT);
			} else {
				login();
			}
			break;
		case R.id.title_right_image:
			// Closing is refused with an empty name; otherwise the host shows its exit dialog.
			if ("".equals(onGetDeviceName())) {
				showToast(com.mm.logic.R.string.device_soft_ap_step8_device_name_null, Toast.LENGTH_SHORT);
			} else {
				if (getActivity() != null) {
					((DeviceSoftAPActivity) getActivity()).onShowExitDialog();
				}
			}
			break;
		case R.id.deivce_soft_ap_step8_edit_device_check:
			mSubscribe.setSelected(mSubscribe.isSelected() ? false : true);
			break;
		case R.id.soundOnlyImage:
			mSoundOnlyImage.setSelected(mSoundOnlyImage.isSelected() ? false : true);
			break;
		default:
			break;
		}
	}

	public String onGetDeviceName() {
		return mDeviceName.getText().toString().trim();
	}

	/**
	 * Saves the box and finishes the host without logging in, subscribing or opening the main
	 * page; the work runs off the main thread.
	 */
	public void onClose() {
		showProgressDialog(getString(com.mm.logic.R.string.common_msg_wait), false);
		new Thread() {
			@Override
			public void run() {
				onCreateAlarmBox();
				hindProgressDialog();
				getActivity().finish();
			}
		}.start();
	}

	private void login() {
		showProgressDialog(getString(com.mm.logic.R.string.common_msg_wait), false);
		new Thread() {
			@Override
			public void run() {
				// Saving first gives mDeviceId a value before the device is fetched back by id.
				onCreateAlarmBox();
				AlarmBoxDevice tempDevice = (AlarmBoxDevice) DeviceManager.instance().getDeviceByID(mDeviceId);
				LoginHandle loginHandle = LoginModule.instance().getLoginHandle(tempDevice);
				// A zero handle means login failed: the error code is shown as a message and alarm
				// parts and NTP are skipped, but navigation still happens.
				if (loginHandle.handle == 0) {
					showToast(ErrorHelper.getError(loginHandle.errorCode, getActivity()), Toast.LENGTH_SHORT);
				} else {
					ArrayList<AlarmPart> list = AlarmBoxHelper.getAlarmPartList(getActivity(), loginHandle, tempDevice);
					// Only a non-empty part list is written to storage.
					if (list != null && list.size() > 0) {
						AlarmPartManager.instance().insertAlarmPartList(list);
					}
					configNTP(loginHandle);
				}

				// Push is attempted only when the box is ticked and the stored device is not
				// already marked as alarm-subscribed; either branch hides the progress dialog and
				// opens the main page.
				if (mSubscribe.isSelected() && !DeviceManager.instance().getDeviceByID(mDeviceId).isAlarm()) {
					startPush(tempDevice, loginHandle.handle);
					hindProgressDialog();
					gotoAlarmboxPage();
				} else {
					hindProgressDialog();
					gotoAlarmboxPage();
				}
			}

		}.start();
	}

	/**
	 * Builds the record with a fresh UUID, stores the serial number in the IP field and uses a
	 * fixed port. If a device with the same IP, port and type exists, its id is reused and the row
	 * updated; otherwise a new row is added.
	 */
	public Device onCreateAlarmBox() {
		AlarmBoxDevice device = new AlarmBoxDevice();
		UUID uid = UUID.randomUUID();
		device.setUid(uid.toString().trim());
		device.setType(2);
		device.setDeviceName(mDeviceName.getText().toString().trim());
		device.setIp(mBundle.getString("deviceSN"));
		device.setDeviceType(0);
		device.setUserName(mBundle.getString("userName"));
		device.setPassWord(mBundle.getString("password"));
		device.setPort("37777");
		if (DeviceManager.instance().isDevExist(device.getIp(), device.getPort(), device.getType())) {
			Device tempDevice = DeviceManager.instance().getDeviceBySN(device.getIp());
			if (tempDevice != null) {
				mDeviceId = tempDevice.getId();
				device.setId(mDeviceId);
				DeviceManager.instance().updateDevice(device);
			}
		} else {
			DeviceManager.instance().addDevice(device);
			// The new row's id is read from the "devices" sequence after insertion.
			mDeviceId = DBHelper.instance().getSequence("devices");
			device.setId(mDeviceId);
		}
		return device;
	}

	/**
	 * Returns false when detached or when no push register id is available. The app id comes from
	 * the package name, for example "com.example.app" becomes "com_example_app_alarmbox". The
	 * alarm flag is saved whether subscription succeeds or fails.
	 */
	public boolean startPush(AlarmBoxDevice device, long handle) {
		if (getActivity() == null) {
			return false;
		}
		
		String registerId = PushHelper.instance().getRegisterID(getActivity());		
		if (registerId == null) {
			LogHelper.d("ap_push", "获取RegisterID失败", null);
			showToast(com.mm.logic.R.string.push_subscribe_failed, Toast.LENGTH_SHORT);
			return false;
		}

		LogHelper.i("ap_push", "start push", null);
		HashMap<String, ArrayList<Integer>> pushMap = AlarmBoxHelper.getPushMap();
		long startTime = 500654080;
		String appId = getActivity().getPackageName().replace(".", "_") + "_alarmbox";
		if (PushHelper.instance().startPushAlarmCfg(handle, registerId, appId, startTime, pushMap, device.getUid(), device.getDeviceName(), 2)) {
			device.setAlarm(true);
			DeviceManager.instance().updateDevice(device);
			return true;
		} else {
			device.setAlarm(false);
			DeviceManager.instance().updateDevice(device);
			showToast(com.mm.logic.R.string.push_push_failed, Toast.LENGTH_SHORT);
			return false;
		}
	}

	
	/**
	 * Reads the device's NTP config for channel -1, enables it, sets the phone's time zone type
	 * and writes it back. A failed read skips the write, and each failure is only logged with the
	 * SDK's last error.
	 */
	private void configNTP(LoginHandle loginHandle){
		CFG_NTP_INFO ntpInfo = new CFG_NTP_INFO();
		IN_GetNewDevConfig inParams = new IN_GetNewDevConfig();
		inParams.nChannelID = -1;
		inParams.nStrCommand = "NTP";
		OUT_GetNewDevConfig outParams = new OUT_GetNewDevConfig();
		outParams.outData = ntpInfo;
		boolean isSuccess = ConfigManager.instance().getNewDevConfig(loginHandle.handle, inParams, outParams);
		if (isSuccess) {
			ntpInfo.bEnable = true;
			// May be -1 when the phone's offset is not in the table; the value is written as is.
			ntpInfo.emTimeZoneType = getTimeZoneType();
			IN_SetNewDevConfig inParams2 = new IN_SetNewDevConfig();
			inParams2.nChannelID = -1;
			inParams2.nCommand = "NTP";
			inParams2.nCommandObject = ntpInfo;
			OUT_SetNewDevConfig outParams2 = new OUT_SetNewDevConfig();
			boolean isSuccess2 = ConfigManager.instance().setNewDevConfig(loginHandle.handle, inParams2, outParams2);
			if (isSuccess2) {
				LogHelper.i("info", "ntp ok", null);
			} else {
				LogHelper.i("info", "error2:" + INetSDK.GetLastError(), null);
			}
		} else {
			LogHelper.i("info", "error1:" + INetSDK.GetLastError(), null);
		}
	}
	
	
	/**
	 * Maps the phone's standard offset in seconds to a zone index; getRawOffset ignores daylight
	 * saving. For example, UTC+8 gives 28800000 ms / 1000 = 28800, which becomes 13. UTC-5 gives
	 * -18000, which becomes 25, and UTC+5:45 gives 20700, which becomes 9. Negative offsets map to
	 * 20–32, zero and positive offsets to 0–19, and any unlisted offset to -1.
	 */
	private int getTimeZoneType(){
		int emType = -1;
		TimeZone tz = java.util.TimeZone.getDefault();
		int gmtZone = tz.getRawOffset() / 1000;
		switch(gmtZone){
		case -43200:
			emType = 32;
			break;
		case -39600:
			emType = 31;
			break;
		case -36000:
			emType = 30;
			break;
		case -32400:
			emType = 29;
			break;
		case -28800:
			emType = 28;
			break;
		case -25200:
			emType = 27;
			break;
		case -21600:
			emType = 26;
			break;
		case -18000:
			emType = 25;
			break;
		case -14400:
			emType = 24;
			break;
		case -12600:
			emType = 23;
			break;
		case -10800:
			emType = 22;
			break;
		case -7200:
			emType = 21;
			break;
		case -3600:
			emType = 20;
			break;
		case 0:
			emType = 0;
			break;
		case 3600:
			emType = 1;
			break;
		case 7200:
			emType = 2;
			break;
		case 10800:
			emType = 3;
			break;
		case 12600:
			emType = 4;
			break;
		case 14400:
			emType = 5;
			break;
		case 16200:
			emType = 6;
			break;
		case 18000:
			emType = 7;
			break;
		case 19800:
			emType = 8;
			break;
		case 20700:
			emType = 9;
			break;
		case 21600:
			emType = 10;
			break;
		case 23400:
			emType = 11;
			break;
		case 25200:
			emType = 12;
			break;
		case 28800:
			emType = 13;
			break;
		case 32400:
			emType = 14;
			break;
		case 34200:
			emType = 15;
			break;
		case 36000:
			emType = 16;
			break;
		case 39600:
			emType = 17;
			break;
		case 43200:
			emType = 18;
			break;
		case 46800:
			emType = 19;
			break;
		default:
			emType = -1;
			break;
		}
		return emType;
	}
	
	

	/**
	 * Opens the main activity in a new task with source 11 and the saved box id, then finishes the
	 * setup activity so the flow cannot be returned to.
	 */
	private void gotoAlarmboxPage() {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("source", 11);
		intent.putExtra("box_id", mDeviceId);
		intent.setClass(getActivity(), CCTVMainActivity.class);
		startActivity(intent);
		getActivity().finish();
	}

}
