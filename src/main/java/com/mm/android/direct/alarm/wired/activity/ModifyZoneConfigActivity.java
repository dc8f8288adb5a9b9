/*
 * Shows one wired alarm zone's settings and lets the user rename it, toggle its bypass switch and
 * link it to a camera channel for live preview. The zone (dataBean) and alarm device (mCurDevice)
 * arrive as Intent extras in onCreate, and every persistence method keys a SharedPreferences file
 * by the device IP and its entries by the zone number. Bypass changes run on a worker thread that
 * calls WiredDeviceManager and reports back through mHandler on the UI thread. The link list is
 * opened for a result, and onActivityResult stores or clears the link and enables or disables the
 * preview button.
 */
package com.mm.android.direct.alarm.wired.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Clearview.Direct.R;
import com.company.NetSDK.NET_IN_SET_BYPASSMODE;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.android.direct.alarm.box.LinkDeviceListActivity;
import com.mm.android.direct.alarm.wired.WiredDeviceManager;
import com.mm.android.direct.alarm.wired.model.DataBean;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.db.AlarmBoxDevice;
import com.mm.android.mobilecommon.widget.SwitchButton;

import java.io.UnsupportedEncodingException;

public class ModifyZoneConfigActivity extends Activity implements
		View.OnClickListener {

	private ImageView mTitleLeft;
	private EditText mZoneNameET;
	private TextView mSensorStateTV;
	private SwitchButton mSwitchBtn;
	private RelativeLayout mRelatedIPCRL;
	private TextView mRelatedIPCTV;
	private TextView mStartPreviewTV;

	/**
	 * Both come from Intent extras and stay null when extras are missing; the preference helpers
	 * dereference mCurDevice, and most zone operations dereference dataBean.
	 */
	private DataBean.ChildBean dataBean;
	private AlarmBoxDevice mCurDevice;

	/**
	 * Message codes that setBypassMode's worker thread sends to mHandler via updateUI and
	 * showErrorToast.
	 */
	private final int UPDATE_UI = 222;
	private final int ERROR_TOAST = 123232;
	/**
	 * A value of -1 means no linked channel: onClick refuses preview then, and onActivityResult
	 * falls back to it when no selection comes back.
	 */
	private int mAssChannelID = -1; // 关联信道的channelID
	private final int FRAGMENT_LIVEPREVIEW = 5;
	private final int FRAGMENT_DOORPREVIEW = 6;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_modify_zone_config);
		if (getIntent().getExtras() != null) {
			dataBean = (DataBean.ChildBean) getIntent().getExtras()
					.getSerializable("dataBean");
			mCurDevice = (AlarmBoxDevice) getIntent().getExtras()
					.getSerializable("alarmBoxInfo");
		}
		// initView must run first because initData writes into the views it looks up.
		initView();
		initData();
	}

	private void initData() {
		if (dataBean != null && dataBean.getChildZoneName() != null) {
			mZoneNameET.setText(dataBean.getChildZoneName());
			mSensorStateTV.setText(dataBean.getChildZoneState());
			// The stored bypass state is a localized display string, so it is matched against the
			// bypassed resource text rather than a numeric code.
			if (dataBean
					.getChildZoneBypassState()
					.equals(getResources().getString(
							com.mm.logic.R.string.bypass_state_bypassed))) {
				mSwitchBtn.setOpened(true);
			} else {
				mSwitchBtn.setOpened(false);
			}
		}
		// Caps the name at 64 UTF-8 bytes with no inner watcher; see ByteLimitWatcher for how
		// oversized inserts are trimmed.
		mZoneNameET.addTextChangedListener(new ByteLimitWatcher(mZoneNameET,
				null, 64));

		if (dataBean != null
				&& !getZoneIPCName(dataBean.getChildZoneNum()).equals("")) {
			mRelatedIPCTV.setText(getZoneIPCName(dataBean.getChildZoneNum()));
		}

		if (dataBean != null) {
			mAssChannelID = getZoneIPCChannelID(dataBean.getChildZoneNum());
		}

		// The preview button is greyed out and disabled when no camera name is stored for this
		// zone, since getZoneIPCName returns "" for a missing key.
		if (dataBean != null
				&& getZoneIPCName(dataBean.getChildZoneNum()).equals("")) {
			mStartPreviewTV.setSelected(false);
			mStartPreviewTV.setEnabled(false);
			mStartPreviewTV.setAlpha(0.5f);
		} else {
			mStartPreviewTV.setSelected(true);
			mStartPreviewTV.setEnabled(true);
			mStartPreviewTV.setAlpha(1f);
		}
	}

	public void initView() {
		initTitle();
		mZoneNameET = (EditText) findViewById(R.id.zone_name_et);
		mSensorStateTV = (TextView) findViewById(R.id.sensor_state_tv);
		mRelatedIPCTV = (TextView) findViewById(R.id.related_ipc_tv);
		mRelatedIPCRL = (RelativeLayout) findViewById(R.id.related_ipc_rl);
		mRelatedIPCRL.setOnClickListener(this);
		mSwitchBtn = (SwitchButton) findViewById(R.id.bypass_btn);
		mSwitchBtn.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {

			@Override
			public void toggleToOn(SwitchButton switchView) {
				setBypassMode(true);
			}

			@Override
			public void toggleToOff(SwitchButton switchView) {
				setBypassMode(false);
			}
		});
		mStartPreviewTV = (TextView) findViewById(R.id.start_preview_tv);
		mStartPreviewTV.setOnClickListener(this);
	}

	/**
	 * Runs the network call off the UI thread; on success it sets the switch to the requested
	 * state, and on either failure it only posts an error toast.
	 */
	private void setBypassMode(final boolean setBypass) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				NET_IN_SET_BYPASSMODE bypassset = new NET_IN_SET_BYPASSMODE();

				if (setBypass) {
					// Uses the same codes getBypassState maps to bypassed (3) and active (2).
					bypassset.emType = 3;
				} else {
					bypassset.emType = 2;
				}

				bypassset.nZoneNum = 1;
				// Copies the stored device password into the fixed szPwd array; a password longer
				// than that array makes arraycopy throw on this worker thread.
				byte[] bpin = DeviceManager.instance()
						.getCurrentDevicePSD(mCurDevice.getId()).getBytes();
				System.arraycopy(bpin, 0, bypassset.szPwd, 0, bpin.length);
				bypassset.arrZones[0] = dataBean.getChildZoneNum();
				// Success needs both calls to return true: the set call, then a getBypassMode
				// read-back, each with its own failure message.
				if (WiredDeviceManager.getInstance().setBypassMode(bypassset)) {
					if (WiredDeviceManager.getInstance().getBypassMode()) {
						updateUI(setBypass);
					} else {
						showErrorToast(com.mm.logic.R.string.getzoneconfig_failed);
					}
				} else {
					showErrorToast(com.mm.logic.R.string.setzoneconfig_failed);
				}
			}
		}).start();

	}

	/**
	 * Called from the worker thread; the boolean is boxed into msg.obj and applied on the UI
	 * thread by mHandler.
	 */
	private void updateUI(boolean setBypass) {
		Message msg = mHandler.obtainMessage();
		msg.what = UPDATE_UI;
		msg.obj = setBypass;
		mHandler.sendMessage(msg);
	}

	private void showErrorToast(int error) {
		Message msg = mHandler.obtainMessage();
		msg.what = ERROR_TOAST;
		msg.obj = error;
		mHandler.sendMessage(msg);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity (the
	 * main thread), so handleMessage can touch views safely.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_UI:
				boolean result = (Boolean) msg.obj;
				if (result) {
					mSwitchBtn.setOpened(true);
				} else {
					mSwitchBtn.setOpened(false);
				}
				break;
			case ERROR_TOAST:
				int error = (Integer) msg.obj;
				Toast.makeText(ModifyZoneConfigActivity.this, error,
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * Maps numeric state codes 1 to 5 to localized labels; any other code yields "".
	 */
	public String getBypassState(int state) {
		String bypassState = "";
		switch (state) {
		case 3:
			bypassState = getResources().getString(
					com.mm.logic.R.string.bypass_state_bypassed);
			break;

		case 4:
			bypassState = getResources().getString(
					com.mm.logic.R.string.bypass_state_isolated);
			break;

		case 2:
			bypassState = getResources().getString(com.mm.logic.R.string.bypass_state_active);
			break;

		case 1:
			bypassState = getResources().getString(com.mm.logic.R.string.bypass_state_off);
			break;

		case 5:
			bypassState = getResources().getString(com.mm.logic.R.string.bypass_state_test);
			break;

		default:
			break;
		}

		return bypassState;
	}

	private void initTitle() {
		mTitleLeft = (ImageView) findViewById(R.id.title_left_image);
		mTitleLeft.setBackgroundResource(com.mm.logic.R.drawable.title_manage_back_btn);
		mTitleLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Leaving through the title back button requires a non-empty name that passes
				// UIUtility.stringFilter; only then is it saved and RESULT_OK returned.
				if (!mZoneNameET.getText().toString().trim().equals("")) {
					if (!UIUtility.stringFilter(mZoneNameET.getText()
							.toString().trim())) {
						showToast(com.mm.logic.R.string.common_name_invalid);
						mZoneNameET.requestFocus();
					} else {
						saveState();
						setResult(RESULT_OK);
						finish();
					}
				} else {
					Toast.makeText(ModifyZoneConfigActivity.this, com.mm.logic.R.string.error_name_is_null,
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		ImageView mTitleRight = (ImageView) findViewById(R.id.title_right_image);
		mTitleRight.setVisibility(View.INVISIBLE);
		TextView mTitleCenter = (TextView) findViewById(R.id.title_center);
		if (dataBean != null && dataBean.getChildZoneName() != null) {
			mTitleCenter.setText(dataBean.getChildZoneName());
		}
	}

	/**
	 * Writes the name under a per-zone key in the same per-device preferences file the camera link
	 * uses; commit writes synchronously.
	 */
	private void saveState() {
		SharedPreferences sp = getSharedPreferences(
				"WIRED_ALARM_DEVICE_ZONE_" + mCurDevice.getIp(), 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(
				"WIRED_ALARM_DEVICE_ZONE_NAME_" + dataBean.getChildZoneNum(),
				mZoneNameET.getText().toString());
		editor.commit();
	}

	@Override
	public void onBackPressed() {
		// super runs first and finishes the activity; the name is then saved silently if valid,
		// but no result code is set here.
		super.onBackPressed();
		String name = mZoneNameET.getText().toString().trim();
		if (!name.equals("") && UIUtility.stringFilter(name)) {
			saveState();
		}
	}

	private void showToast(int messageId) {
		Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.related_ipc_rl:
			// Request code 1 opens the channel picker with the current link preselected; the
			// result is handled in onActivityResult.
			Intent intent = new Intent(this, LinkDeviceListActivity.class);
			intent.putExtra("from", 1);
			intent.putExtra("channelID", mAssChannelID);
			startActivityForResult(intent, 1);
			break;
		case R.id.start_preview_tv:
			// Preview needs a linked channel; otherwise the user is asked to pick one.
			if (mAssChannelID == -1) {
				showToast(com.mm.logic.R.string.part_detail_select_link_device);
				return;
			} else {
				Device device = DeviceManager.instance()
						.getDeviceByChannelID(mAssChannelID);
				if (device != null && device.getType() == 1) {
				}
				// These keys are the ones WiredPreviewActivity reads from the bundle stored under
				// PREVIEW_KEY.
				Bundle bundle = new Bundle();
				bundle.putBoolean("isWiredAlarmDevice", true);
				bundle.putInt("ChannelID", mAssChannelID);
				bundle.putSerializable("device", mCurDevice);
				Intent i = new Intent(this, WiredPreviewActivity.class);
				i.putExtra(WiredPreviewActivity.PREVIEW_KEY, bundle);
				startActivity(i);
				overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any outcome other than RESULT_OK with data, including a cancel, clears the stored link;
		// requestCode is not checked.
		if (resultCode == RESULT_OK && data != null) {
			String channelName = data.getStringExtra("channelName");
			mRelatedIPCTV.setText(channelName);
			mAssChannelID = data.getIntExtra("channelID", -1);
			Device device = DeviceManager.instance().getDeviceByChannelID(mAssChannelID);
			// The link is persisted only when the channel resolves to a known device; otherwise
			// the new name and ID live only in memory until the screen closes.
			if (device != null) {
				setZoneIPCName(dataBean.getChildZoneNum(),
						device.getIp(), mAssChannelID, channelName);
			}
		} else {
			mRelatedIPCTV.setText(com.mm.logic.R.string.link_ipc_select_tip);
			mAssChannelID = -1;
			// Writes "" and -1 so later getZoneIPCName and getZoneIPCChannelID reads match "no
			// link".
			clearZoneIPCName(dataBean.getChildZoneNum(), "",
					mAssChannelID, "");
		}

		if (resultCode == RESULT_OK && data != null) {
			mStartPreviewTV.setSelected(true);
			mStartPreviewTV.setAlpha(1f);
			mStartPreviewTV.setEnabled(true);
		} else {
			mStartPreviewTV.setSelected(false);
			mStartPreviewTV.setAlpha(0.5f);
			mStartPreviewTV.setEnabled(false);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Returns "" when no camera is linked to the zone, which initData uses to disable preview.
	 */
	public String getZoneIPCName(int zonenum) {
		SharedPreferences sp = getSharedPreferences(
				"WIRED_ALARM_DEVICE_ZONE_" + mCurDevice.getIp(), 0);
		return sp == null ? "" : sp.getString(
				"WIRED_ALARM_DEVICE_ZONE_IPC_NAME_" + zonenum, "");
	}

	/**
	 * Returns -1 when no channel is stored, matching mAssChannelID's "no link" value.
	 */
	public int getZoneIPCChannelID(int zonenum) {
		SharedPreferences sp = getSharedPreferences(
				"WIRED_ALARM_DEVICE_ZONE_" + mCurDevice.getIp(), 0);
		return sp == null ? -1 : sp.getInt(
				"WIRED_ALARM_DEVICE_ZONE_IPC_CHANNELID_" + zonenum, -1);
	}

	/**
	 * Writes all three link entries for the zone, commits, then returns the stored name as read
	 * back from preferences.
	 */
	public String setZoneIPCName(int zonenum, String deviceSN, int channelID,
			String channelName) {
		SharedPreferences sp = getSharedPreferences(
				"WIRED_ALARM_DEVICE_ZONE_" + mCurDevice.getIp(), 0);
		if (sp == null) {
			return "";
		}
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("WIRED_ALARM_DEVICE_ZONE_IPC_SN_" + zonenum, deviceSN);
		editor.putInt("WIRED_ALARM_DEVICE_ZONE_IPC_CHANNELID_" + zonenum,
				channelID);
		editor.putString("WIRED_ALARM_DEVICE_ZONE_IPC_NAME_" + zonenum,
				channelName);
		editor.commit();
		return sp.getString("WIRED_ALARM_DEVICE_ZONE_IPC_NAME_" + zonenum, "");
	}

	/**
	 * Performs the same writes as setZoneIPCName; callers pass empty values to reset the link.
	 */
	public String clearZoneIPCName(int zonenum, String deviceSN, int channelID,
			String channelName) {
		SharedPreferences sp = getSharedPreferences(
				"WIRED_ALARM_DEVICE_ZONE_" + mCurDevice.getIp(), 0);
		if (sp == null) {
			return "";
		}
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("WIRED_ALARM_DEVICE_ZONE_IPC_SN_" + zonenum, deviceSN);
		editor.putInt("WIRED_ALARM_DEVICE_ZONE_IPC_CHANNELID_" + zonenum,
				channelID);
		editor.putString("WIRED_ALARM_DEVICE_ZONE_IPC_NAME_" + zonenum,
				channelName);
		editor.commit();
		return sp.getString("WIRED_ALARM_DEVICE_ZONE_IPC_NAME_" + zonenum, "");
	}

	/**
	 * A TextWatcher that keeps an EditText's UTF-8 byte length strictly below byteLength by
	 * trimming the tail of each insertion, then forwards all callbacks to an optional inner
	 * watcher.
	 */
	public class ByteLimitWatcher implements TextWatcher {

		private TextWatcher watcher;
		private EditText editText;
		private int byteLength;

		public ByteLimitWatcher(EditText editText, TextWatcher watcher,
                                int byteLength) {
			this.editText = editText;
			this.watcher = watcher;
			// Zero or negative limits become 0, which skips trimming entirely.
			this.byteLength = byteLength <= 0 ? 0 : byteLength;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

			if (this.watcher != null) {
				this.watcher.beforeTextChanged(s, start, count, after);
			}

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
			if (s != null) {
				s.toString();
				// Only insertions (count > 0) are checked; deletions pass straight through.
				if (count > 0) {
					try {
						if (byteLength > 0) {
							// shrink the inserted part until the text fits the byte limit
							int left = count;
							while (true) {
								String s1 = s.toString().substring(0,
										start + left)
										+ s.toString()
										.substring(start + count);
								byte[] btValue = (s1).getBytes("utf-8");
								if (btValue.length >= byteLength) {
									if (left > 0) {
										left--;
									} else {
										// When even left=0 is too long, the text reverts to its
										// state without the insertion.
										if (!s1.equals(s.toString())) {
											this.editText.setText(s1);
											this.editText
													.setSelection(start + left);
										}
										break;
									}
								} else {
									// setText fires this watcher again; the shorter text is
									// already under the limit, so s1 then equals s and no further
									// setText happens.
									if (!s1.equals(s.toString())) {
										this.editText.setText(s1);
										this.editText
												.setSelection(start + left);
									}
									break;
								}
							}
						}
					} catch (UnsupportedEncodingException e) {
						ThrowableExtension.printStackTrace(e);
					}
				}
			}

			// Null text is passed on as "" so the inner watcher never receives null.
			if (this.watcher != null) {
				this.watcher.onTextChanged(TextUtils.isEmpty(s) ? "" : s,
						start, before, count);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (this.watcher != null) {
				this.watcher.afterTextChanged(s);
			}
		}

	}
}
