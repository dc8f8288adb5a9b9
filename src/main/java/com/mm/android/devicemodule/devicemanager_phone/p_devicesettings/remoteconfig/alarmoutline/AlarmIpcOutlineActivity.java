/*
 * Lets the user view and edit one channel's alarm configuration (a CFG_NET_MONITOR_ABORT_INFO) for
 * a device, starting from a copy passed in the launching intent. Values are shown as ON/OFF tags
 * on switch images and as text rows, and handler message codes REFRESHVIEW and CONTROLVIEW drive
 * the redraws. Picker activities return delays, channel masks and time sections through
 * onActivityResult, which writes them straight into mAlarmInfo.stuEventHandler. Switch states are
 * copied into that same object only in save(), which sends it through AlarmIpcOutlineModule. The
 * module reports results through the two AlarmIpcOutlineCallBack methods, and a "disconnect"
 * broadcast raises a dialog, delayed until the next resume if the activity is paused.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.alarmoutline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.NetSDK.CFG_ALARM_MSG_HANDLE;
import com.company.NetSDK.CFG_NET_MONITOR_ABORT_INFO;
import com.company.NetSDK.CFG_TIME_SECTION;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.common.ChannelChooseActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.common.DelaySettingActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.common.DetectShowActivity;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.mm.db.DBHelper;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.buss.cctv.alarmipcoutline.AlarmIpcOutlineModule;
import com.mm.logic.utility.StringUtility;

import java.util.ArrayList;
import java.util.Locale;

public class AlarmIpcOutlineActivity extends BaseMvpActivity implements AlarmIpcOutlineModule.AlarmIpcOutlineCallBack {
	/**
	 * The first two codes are handler message types; the rest are request codes for
	 * startActivityForResult, so each picker's result is matched back to its row in
	 * onActivityResult.
	 */
	private static final int REFRESHVIEW = 100;
	private static final int CONTROLVIEW = 101;
	private static final int OPENDETECT = 102;
	private static final int OPENDEJITTER = 103;
	private static final int OPENLIGHTDELAY = 104;
	private static final int OPENRECORDDELAY = 105;
	private static final int OPENOUTDELAY = 106;
	private static final int OPENSENSE = 107;
	private static final int OPENCHANNEL = 108;
	private static final int OPENRECORDCHANNGE = 109;
	private static final int OPENINCHANNGE = 110;
	private static final int OPENOUTCHANNGE = 111;
	private static final int OPENSNAPCHANNGE = 112;
	/**
	 * Tag values stored on every switch ImageView; save() and the toggle methods compare tags
	 * against these strings rather than reading the selected state.
	 */
	private static final String OFF = "off";
	private static final String ON = "on";

	private DBHelper mDBHelper;
	private Device mLocalDevice;
	/**
	 * Set in initChildData from mAlarmInCount: true only when there is more than one alarm input.
	 * When false, controlView hides the channel rows.
	 */
	private boolean mMutiChannel = true;
	private int mDevcieID;
	private int mDvrType;

	private Animation mShowAnimation;
	private Animation mHideAnimation;

	/**
	 * Channel whose config is currently shown and saved. A channel picked in the picker is first
	 * held in mPendingId and copied here only when the fetch for it succeeds, so a failed fetch
	 * leaves the shown channel unchanged.
	 */
	private int mCurrentId = 0;
	private int mPendingId = 0;
	/**
	 * Zero-based alarm-input index; only the label changes with it (index 0 shows "01"), and no
	 * new config is fetched.
	 */
	private int mAlarmInIndex = 0;
	private Integer mAlarmInCount = 0;
	private Integer mAlarmOutCount = 0;
	/**
	 * Cleared when the loaded config reports abFlashEn false, which makes insertView hide both
	 * flash rows.
	 */
	private boolean mHasFlash = true;
	/**
	 * Set by the receiver when a disconnect arrives while paused, so that onResume can show the
	 * dialog later.
	 */
	private boolean mDisconnect = false;

	private ImageView mStartupImage;
	private ImageView mSensorImage;
	private ImageView mDetailImage;
	private ImageView mLightImage;
	private ImageView mRecordImage;
	private ImageView mAlarmOutImage;
	private ImageView mSnapImage;

	private View mStartupLayout;
	private View mSensorLayout;
	private View mDetailLayout;
	private View mDetailParent;
	private View mChannelLayout;
	private View mAlarmInLayout;
	private View mDetectLayout;
	private View mDejitterLayout;
	private View mLightLayout;
	private View mLightDelayLayout;
	private View mRecordLayout;
	private View mRecordDelayLayout;
	private View mRecordChannelLayout;
	private View mAlarmOutLayout;
	private View mAlarmOutDelayLayout;
	private View mAlarmOutChannelLayout;
	private View mSnapLayout;
	private View mSnapChannelTextLayout;

	private TextView mChannelText;
	private TextView mAlarmInText;
	private TextView mDetectText;
	private TextView mDejitterText;
	private TextView mLightDelayText;
	private TextView mRecordDelayText;
	private TextView mRecordChannelText;
	private TextView mAlarmOutDelayText;
	private TextView mAlarmOutChannelText;
	private TextView mSnapChannelText;

	private Broadcast mBroadcast;

	private String[] mChannelNames;
	private String[] mAlarmInNames;
	private String[] mAlarmOutNames;

	private CFG_NET_MONITOR_ABORT_INFO mAlarmInfo;

	private enum ActivityState {
		Pause, Resume
	}

	private ActivityState mState;

	/**
	 * Lock object only: every read or write of mState and mDisconnect is made inside synchronized
	 * (mStateFlg).
	 */
	private byte[] mStateFlg = new byte[1];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// startUP must run first because it reads the intent extras, including mAlarmInfo, that
		// initChildData and initUI depend on.
		startUP();
		setContentView(R.layout.device_module_alarm_motion_config);
		// initChildData runs before initUI, yet the handler messages it posts are only handled
		// after onCreate returns, so the views exist by the time insertView and controlView touch
		// them; mChannelNames is also filled here before initUI checks its length.
		initChildData();
		initUI();

		IntentFilter filter = new IntentFilter();
		filter.addAction("disconnect");
		mBroadcast = new Broadcast();
		registerReceiver(mBroadcast, filter);
	}

	@Override
	protected void onDestroy() {
		clear();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Written under the lock so the disconnect receiver sees a consistent state when deciding
		// whether to defer its dialog.
		synchronized (mStateFlg) {
			mState = ActivityState.Pause;
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		synchronized (mStateFlg) {
			mState = ActivityState.Resume;
			// Shows a disconnect that arrived while paused; mDisconnect is not reset here.
			if (mDisconnect) {
				showMyDialog(R.string.dev_state_disconnected, true);
			}
		}
		// Registers this activity again as the module's callback target on every resume, so fetch
		// and save results reach it.
		AlarmIpcOutlineModule.instance().setCallback(this);
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers change nothing. A missing data intent leaves delay at 0, so a delay
		// row would be set to 0 seconds.
		if (resultCode == RESULT_OK) {
			String second = getString(R.string.remote_second);
			int delay = 0;
			if (data != null)
				delay = data.getIntExtra("delay", 0);
			CFG_ALARM_MSG_HANDLE handler = mAlarmInfo.stuEventHandler;
			switch (requestCode) {
			case OPENDEJITTER:
				// E.g. delay 30 shows "30" followed by the remote_second string, and the same
				// number goes into the handler field right away rather than waiting for save().
				mDejitterText.setText(delay + second);
				handler.nEventLatch = delay;
				break;
			case OPENLIGHTDELAY:
				mLightDelayText.setText(delay + second);
				handler.nFlashLatch = delay;
				break;
			case OPENRECORDDELAY:
				mRecordDelayText.setText(delay + second);
				handler.nRecordLatch = delay;
				break;
			case OPENOUTDELAY:
				mAlarmOutDelayText.setText(delay + second);
				handler.nAlarmOutLatch = delay;
				break;
			case OPENDETECT:
				if (data != null) {
					ArrayList<String> timeList = data.getStringArrayListExtra("time");
					// The returned list must hold the 42 time strings in the order
					// openDetectActivity built them; parseDetect indexes it directly.
					parseDetect(timeList);
				}
				break;

			case OPENCHANNEL:
				if (data != null) {
					int index = data.getIntExtra("channelNum", 0);
					// Only remembered as pending; mCurrentId changes in onGetAlarmIpcOutlineConfig
					// after the fetch succeeds.
					mPendingId = index;
					getAlarm(mPendingId, mAlarmInIndex, false);
				}
				break;
			case OPENINCHANNGE:
				if (data != null) {
					int indexIn = data.getIntExtra("channelNum", 0);
					// Just relabels and redraws from the current mAlarmInfo; the config object is
					// not reloaded for the new input.
					mAlarmInText.setText(mAlarmInNames[indexIn]);
					mAlarmInIndex = indexIn;
					insertView(mCurrentId, mAlarmInIndex);
				}
				break;
			case OPENRECORDCHANNGE: {
				if (data != null) {
					int[] chooseChannes = (int[]) data.getIntArrayExtra("usefulChannel");
					// The picked channel indexes are merged into the existing mask by
					// StringUtility. The ab flag is raised only for a non-empty pick, so an empty
					// pick leaves it as it was.
					handler.dwRecordMask = StringUtility.intArrayToMask(chooseChannes, handler.dwRecordMask);
					if (chooseChannes.length > 0) {
						handler.abRecordMask = true;
					}
					insertRecordChannels(chooseChannes);
				}
			}
				break;
			case OPENSNAPCHANNGE: {
				if (data != null) {
					int[] chooseChannes = (int[]) data.getIntArrayExtra("usefulChannel");
					handler.dwSnapshot = StringUtility.intArrayToMask(chooseChannes, handler.dwSnapshot);
					if (chooseChannes.length > 0) {
						handler.abSnapshot = true;
					}
					insertSnapChannels(chooseChannes);
				}
			}
				break;
			case OPENOUTCHANNGE: {
				if (data != null) {
					int[] chooseChannesOut = (int[]) data.getIntArrayExtra("usefulChannel");
					handler.dwAlarmOutMask = StringUtility.intArrayToMask(chooseChannesOut, handler.dwAlarmOutMask);
					if (chooseChannesOut.length > 0) {
						handler.abAlarmOutMask = true;
					}
					insertAlarmOutChannels(chooseChannesOut);
				}
			}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Reads every launch extra. A missing deviceId gives -1, which makes the device lookup fail
	 * and initChildData show a timeout toast.
	 */
	private void startUP() {
		ProviderManager.getDMSSMainProvider().checkInit();

		mDBHelper = new DBHelper();

		mHasFlash = getIntent().getBooleanExtra("flashLightInfo", true);
		mDevcieID = getIntent().getIntExtra("deviceId", -1);
		mDvrType = getIntent().getIntExtra("dvrType", 0);
		mAlarmInCount = getIntent().getIntExtra("alarmInCount", 0);
		mAlarmOutCount = getIntent().getIntExtra("alarmOutCount", 0);
		// The initial config comes from the intent, not from the device; the first render in
		// getAlarm(..., true) uses this object without fetching.
		mAlarmInfo = (CFG_NET_MONITOR_ABORT_INFO) getIntent().getSerializableExtra("alamrNetInfo");

		mCurrentId = getIntent().getIntExtra("chooseChannel", 0);

		mLocalDevice = DeviceManager.instance().getDeviceByID(mDevcieID);

		mShowAnimation = AnimationUtils.loadAnimation(AlarmIpcOutlineActivity.this, R.anim.push_top_in2);
		mHideAnimation = AnimationUtils.loadAnimation(AlarmIpcOutlineActivity.this, R.anim.push_top_out2);
		// Hiding has to wait for the slide-out animation to finish before removing the detail
		// panel; showing, in channgeDetail, makes it visible before animating.
		mHideAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mDetailParent.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean ret = true;
		// Back goes through exit() so that the receiver and database helper are released and the
		// back transition is used.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	private void initUI() {
		TextView titleText = (TextView) findViewById(R.id.title_center);
		titleText.setText(R.string.remote_type_alarm_ipc_outline);

		ImageView btnBack = (ImageView) findViewById(R.id.title_left_image);
		btnBack.setBackgroundResource(R.drawable.title_btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exit();
			}
		});

		ImageView title_right = (ImageView) findViewById(R.id.title_right_image);
		title_right.setBackgroundResource(R.drawable.title_save_btn);
		title_right.setVisibility(View.VISIBLE);
		title_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				save();
			}
		});

		mChannelText = (TextView) findViewById(R.id.alarm_channel);
		mChannelLayout = findViewById(R.id.alarm_channel_layout);
		mChannelLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openChannelActivity(OPENCHANNEL);
			}
		});

		mStartupImage = (ImageView) findViewById(R.id.alarm_startup);
		mStartupLayout = findViewById(R.id.alarm_startup_layout);
		mStartupLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				channgeSwitch(mStartupImage);
			}
		});

		mDetailImage = (ImageView) findViewById(R.id.alarm_detail);
		mDetailLayout = findViewById(R.id.alarm_detail_layout);
		mDetailLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				channgeDetail();
			}
		});
		mDetailParent = findViewById(R.id.alarm_detail_parent);

		mAlarmInText = (TextView) findViewById(R.id.alarm_in);
		mAlarmInLayout = findViewById(R.id.alarm_in_layout);
		mAlarmInLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openChannelActivity(OPENINCHANNGE);
			}
		});

		mDetectText = (TextView) findViewById(R.id.alarm_detect);
		mDetectLayout = findViewById(R.id.alarm_detect_layout);
		mDetectLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openDetectActivity();
			}
		});

		{// hide detect
			// The detect, dejitter and sensor rows are built and wired but then hidden, so their
			// handlers are reachable only if the visibility changes.
			mDetectLayout.setBackgroundResource(R.color.color_common_all_list_bg_n);
			mDetectLayout.setVisibility(View.GONE);
		}

		mDejitterText = (TextView) findViewById(R.id.alarm_dejitter);
		mDejitterLayout = findViewById(R.id.alarm_dejitter_layout);
		mDejitterLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dejitter range is 0 to 600, narrowed to 0 to 100 when mDvrType equals 20; the
				// picker receives the bounds and the current latch.
				int max = 600;
				int min = 0;
				if (20 == mDvrType) {
					max = 100;
				}
				int delay = mAlarmInfo.stuEventHandler.nEventLatch;
				String title = getString(R.string.remote_dejitter);
				openDelayActivity(OPENDEJITTER, delay, min, max, title);
			}
		});

		{// hide jitter
			mDejitterLayout.setVisibility(View.GONE);
		}
		mSensorImage = (ImageView) findViewById(R.id.alarm_sensor);
		mSensorLayout = findViewById(R.id.alarm_sensor_layout);
		mSensorLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				channgeSwitch(mSensorImage);
			}
		});
		// hide sensor
		mSensorLayout.setVisibility(View.GONE);

		mLightImage = (ImageView) findViewById(R.id.alarm_flash_light);
		mLightLayout = findViewById(R.id.alarm_flashlight_layout);
		mLightLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				channgeSwitch(mLightImage);
			}
		});

		mLightDelayText = (TextView) findViewById(R.id.alarm_flashlight_delay);
		mLightDelayLayout = findViewById(R.id.alarm_flashlight_delay_layout);
		mLightDelayLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flash and record delay pickers use 10 to 300, while the alarm-out delay below
				// allows 0 to 300.
				int max = 300;
				int min = 10;
				int delay = mAlarmInfo.stuEventHandler.nFlashLatch;
				String title = getString(R.string.remote_delay);
				openDelayActivity(OPENLIGHTDELAY, delay, min, max, title);
			}
		});

		mRecordImage = (ImageView) findViewById(R.id.alarm_record);
		mRecordLayout = findViewById(R.id.alarm_record_layout);
		mRecordLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				channgeSwitch(mRecordImage);
			}
		});

		mRecordDelayText = (TextView) findViewById(R.id.alarm_record_delay);
		mRecordDelayLayout = findViewById(R.id.alarm_record_delay_layout);
		mRecordDelayLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int max = 300;
				int min = 10;
				int delay = mAlarmInfo.stuEventHandler.nRecordLatch;
				String title = getString(R.string.remote_delay);
				openDelayActivity(OPENRECORDDELAY, delay, min, max, title);
			}
		});

		mRecordChannelText = (TextView) findViewById(R.id.alarm_record_channel);
		mRecordChannelLayout = findViewById(R.id.alarm_record_channel_layout);
		mRecordChannelLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openChannelActivity(OPENRECORDCHANNGE);
			}
		});

		mAlarmOutImage = (ImageView) findViewById(R.id.alarm_alarmout);
		mAlarmOutLayout = findViewById(R.id.alarm_alarmout_layout);
		mAlarmOutLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				channgeSwitch(mAlarmOutImage);
			}
		});

		mAlarmOutDelayText = (TextView) findViewById(R.id.alarm_alarmout_delay);
		mAlarmOutDelayLayout = findViewById(R.id.alarm_alarmout_delay_layout);
		mAlarmOutDelayLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int max = 300;
				int min = 0;
				int delay = mAlarmInfo.stuEventHandler.nAlarmOutLatch;
				String title = getString(R.string.remote_delay);
				openDelayActivity(OPENOUTDELAY, delay, min, max, title);
			}
		});

		mAlarmOutChannelText = (TextView) findViewById(R.id.alarm_alarmout_channel);
		mAlarmOutChannelLayout = findViewById(R.id.alarm_alarmout_channel_layout);
		mAlarmOutChannelLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openChannelActivity(OPENOUTCHANNGE);
			}
		});

		mSnapImage = (ImageView) findViewById(R.id.alarm_alarmout_snap);
		mSnapChannelText = (TextView) findViewById(R.id.snap_channel);
		mSnapLayout = findViewById(R.id.alarm_alarmout_snap_layout);
		mSnapLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				channgeSwitch(mSnapImage);
			}
		});

		mSnapChannelTextLayout = findViewById(R.id.alarm_alarmout_snap_channel_choose_layout);
		mSnapChannelTextLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openChannelActivity(OPENSNAPCHANNGE);
			}
		});
		// With exactly one channel there is nothing to choose for snapshots, so the snapshot
		// channel row is hidden; a null name array keeps it visible.
		if(mChannelNames != null && mChannelNames.length == 1){
			mSnapChannelTextLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Redraws every row from mAlarmInfo; it runs through REFRESHVIEW and directly after an
	 * alarm-input pick. The three bitmasks become index arrays through getUseFulChns before being
	 * turned into names. channelId indexes mChannelNames directly, so it must be a valid position
	 * there.
	 */
	private void insertView(int channelId, int alarmIndex) {
		CFG_ALARM_MSG_HANDLE handler = mAlarmInfo.stuEventHandler;
		mChannelText.setText(mChannelNames[channelId]);
		setSwitch(mStartupImage, mAlarmInfo.bEnable);
		// The label is one-based: alarmIndex 0 shows " 01" and 9 shows " 10".
		mAlarmInText.setText(getString(R.string.remote_alarm_in) + String.format(Locale.US, " %02d", alarmIndex + 1));

		String second = getString(R.string.remote_second);
		mDetectText.setText("");
		mDejitterText.setText(handler.nEventLatch + second);
		// When flash is unavailable the rows are hidden, but the flash switch keeps whatever tag
		// it had.
		if (mHasFlash) {
			setSwitch(mLightImage, handler.bFlashEnable);
			mLightDelayText.setText(handler.nFlashLatch + second);
		} else {
			mLightLayout.setVisibility(View.GONE);
			mLightDelayLayout.setVisibility(View.GONE);
		}
		setSwitch(mRecordImage, handler.bRecordEnable);
		mRecordDelayText.setText(handler.nRecordLatch + second);
		int[] chnRec = StringUtility.getUseFulChns(handler.dwRecordMask);
		insertRecordChannels(chnRec);
		setSwitch(mAlarmOutImage, handler.bAlarmOutEn);
		mAlarmOutDelayText.setText(handler.nAlarmOutLatch + second);
		chnRec = StringUtility.getUseFulChns(handler.dwAlarmOutMask);
		insertAlarmOutChannels(chnRec);

		int[] chnSnap = StringUtility.getUseFulChns(handler.dwSnapshot);
		insertSnapChannels(chnSnap);
		setSwitch(mSnapImage, handler.bSnapshotEn);
	}

	/**
	 * Builds space-separated channel names and skips indexes beyond the name array; an empty array
	 * gives an empty label.
	 */
	private void insertRecordChannels(int[] channels) {
		StringBuffer recordText = new StringBuffer();
		for (int i = 0; i < channels.length; i++) {
			int index = channels[i];
			if (index < mChannelNames.length)
				recordText.append(mChannelNames[index] + " ");
		}
		mRecordChannelText.setText(recordText.toString());
	}

	private void insertSnapChannels(int[] channels) {
		StringBuffer snapText = new StringBuffer();
		for (int i = 0; i < channels.length; i++) {
			int index = channels[i];
			if (index < mChannelNames.length)
				snapText.append(mChannelNames[index] + " ");
		}
		mSnapChannelText.setText(snapText.toString());
	}

	/**
	 * Alarm-out names are built lazily. getAlarmOutChannels leaves them null for an empty array,
	 * and in that case the label is left untouched.
	 */
	private void insertAlarmOutChannels(int[] channels) {
		if (mAlarmOutNames == null)
			getAlarmOutChannels(channels);
		if (mAlarmOutNames != null) {
			StringBuffer recordText = new StringBuffer();
			for (int i = 0; i < channels.length; i++) {
				int index = channels[i];
				if (index < mAlarmOutNames.length) {
					recordText.append(mAlarmOutNames[index] + " ");
				}
			}
			mAlarmOutChannelText.setText(recordText.toString());
		}
	}

	/**
	 * Runs through CONTROLVIEW. In single-input mode it hides the channel, record-channel and
	 * alarm-out-channel rows and restyles the record delay row as the last item of its table.
	 */
	private void controlView() {
		if (!mMutiChannel) {
			mChannelLayout.setVisibility(View.GONE);
			mRecordChannelLayout.setVisibility(View.GONE);
			mRecordDelayLayout.setBackgroundResource(R.drawable.table_last_item);
			mAlarmOutChannelLayout.setVisibility(View.GONE);
		}
	}

	private void setSwitch(ImageView imageView, boolean on) {
		if (on) {
			imageView.setTag(ON);
			imageView.setSelected(true);
		} else {
			imageView.setTag(OFF);
			imageView.setSelected(false);
		}
	}

	/**
	 * Toggles between the ON and OFF tags; the image must already carry a tag, which setSwitch
	 * provides for the rows drawn by insertView.
	 */
	private void channgeSwitch(ImageView imageView) {
		if (imageView.getTag().equals(OFF)) {
			imageView.setTag(ON);
			imageView.setSelected(true);
		} else {
			imageView.setTag(OFF);
			imageView.setSelected(false);
		}
	}

	/**
	 * Also toggles the detail panel, showing it immediately with the slide-in and leaving the hide
	 * to the animation listener set in startUP.
	 */
	private void channgeDetail() {
		if (mDetailImage.getTag().equals(OFF)) {
			mDetailImage.setTag(ON);
			mDetailImage.setSelected(true);
			mDetailParent.setVisibility(View.VISIBLE);
			mDetailParent.startAnimation(mShowAnimation);
		} else {
			mDetailImage.setTag(OFF);
			mDetailImage.setSelected(false);
			mDetailParent.startAnimation(mHideAnimation);
		}

	}

	/**
	 * Names are one-based in display order; e.g. count 3 gives the alarm-in label plus " 01", "
	 * 02" and " 03".
	 */
	private void getAlarmInChannels(int count) {
		String tmp = getString(R.string.remote_alarm_in);
		mAlarmInNames = new String[count];
		for (int i = 0; i < count; i++) {
			String name = tmp + String.format(Locale.US, " %02d", i + 1);
			mAlarmInNames[i] = name;
		}
	}

	/**
	 * Labels use the channel values themselves, not their positions; initChildData passes
	 * 1..mAlarmOutCount, so 2 outputs give " 01" and " 02". An empty array leaves mAlarmOutNames
	 * unchanged.
	 */
	private void getAlarmOutChannels(int[] channels) {
		int count = channels.length;
		if (count > 0) {
			String tmp = getString(R.string.fun_alarm_out);
			mAlarmOutNames = new String[count];
			for (int i = 0; i < count; i++) {
				String name = tmp + String.format(Locale.US, " %02d", channels[i]);
				mAlarmOutNames[i] = name;
			}
		}
	}

	private void openDetectActivity() {
		ArrayList<String> timeList = new ArrayList<String>();

		// Flattens the 7 x 6 grid of time sections row by row into 42 strings of the form "mask
		// HH:MM:SS-HH:MM:SS"; e.g. mask 1 from 8:00 to 17:30 gives "1 08:00:00-17:30:00".
		CFG_TIME_SECTION[][] stuNetSDKTime = mAlarmInfo.stuEventHandler.stuTimeSection.stuTimeSection;
		for (int i = 0; i < 7; i++) {
			for (int j = 0; j < 6; j++) {
				String time = String.format(Locale.US, "%d %02d:%02d:%02d-%02d:%02d:%02d", stuNetSDKTime[i][j].dwRecordMask,
						stuNetSDKTime[i][j].nBeginHour, stuNetSDKTime[i][j].nBeginMin, stuNetSDKTime[i][j].nBeginSec,
						stuNetSDKTime[i][j].nEndHour, stuNetSDKTime[i][j].nEndMin, stuNetSDKTime[i][j].nEndSec);
				timeList.add(time);
			}
		}
		Intent intent = new Intent();
		intent.setClass(AlarmIpcOutlineActivity.this, DetectShowActivity.class);
		intent.putStringArrayListExtra("time", timeList);
		startActivityForResult(intent, OPENDETECT);
		overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
	}

	/**
	 * The request code passed as index is what onActivityResult later switches on to decide which
	 * latch field receives the returned delay.
	 */
	private void openDelayActivity(int index, int delay, int min, int max, String configTitle) {
		Intent intent = new Intent();
		intent.setClass(AlarmIpcOutlineActivity.this, DelaySettingActivity.class);
		intent.putExtra("delay", delay);
		intent.putExtra("min", min);
		intent.putExtra("max", max);
		intent.putExtra("configTitle", configTitle);
		startActivityForResult(intent, index);
		overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
	}

	/**
	 * Passes the current selection and the name list for the picker. Single-choice pickers
	 * (channel and alarm input) get a one-element array and the extra "type" 100, while mask-based
	 * pickers get every index set in the matching mask.
	 */
	private void openChannelActivity(int type) {
		Intent intent = new Intent();
		int[] channelIds = null;
		String[] channelNames = null;
		CFG_ALARM_MSG_HANDLE handler = mAlarmInfo.stuEventHandler;
		switch (type) {
		case OPENCHANNEL:
			intent.putExtra("type", 100);
			channelIds = new int[] { mCurrentId };
			channelNames = mChannelNames;
			break;
		case OPENRECORDCHANNGE:
			channelIds = StringUtility.getUseFulChns(handler.dwRecordMask);
			channelNames = mChannelNames;
			break;
		case OPENSNAPCHANNGE:
			channelIds = StringUtility.getUseFulChns(handler.dwSnapshot);
			channelNames = mChannelNames;
			break;
		case OPENINCHANNGE:
			intent.putExtra("type", 100);
			channelIds = new int[] { mAlarmInIndex };
			channelNames = mAlarmInNames;
			break;
		case OPENOUTCHANNGE:
			channelIds = StringUtility.getUseFulChns(handler.dwAlarmOutMask);
			channelNames = mAlarmOutNames;
			break;
		default:
			break;
		}
		// For an unknown type both extras are null, but the picker is still started with that
		// request code.
		intent.putExtra("usefulChannel", channelIds);
		intent.putExtra("channelNames", channelNames);
		intent.setClass(AlarmIpcOutlineActivity.this, ChannelChooseActivity.class);
		startActivityForResult(intent, type);
		overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
	}

	/**
	 * Reverses openDetectActivity: string i * 6 + j goes back into section [i][j], so the list
	 * needs at least 42 entries in the same order.
	 */
	private void parseDetect(ArrayList<String> timeList) {
		CFG_TIME_SECTION[][] stuTimeSect = mAlarmInfo.stuEventHandler.stuTimeSection.stuTimeSection;
		for (int i = 0; i < 7; i++) {
			for (int j = 0; j < 6; j++) {
				String timeStr = timeList.get(i * 6 + j);
				CFG_TIME_SECTION timeSection = stuTimeSect[i][j];
				getTimeByStr(timeStr, timeSection);
			}
		}
	}

	/**
	 * Parses "mask HH:MM:SS-HH:MM:SS"; e.g. "1 08:00:00-17:30:00" sets mask 1, begin 8:0:0 and end
	 * 17:30:0. A string with any other shape makes parseInt or an array index throw.
	 */
	private void getTimeByStr(String timeStr, CFG_TIME_SECTION timeSection) {
		String[] tmp = timeStr.split(" ");
		int enbale = Integer.parseInt(tmp[0]);
		timeSection.dwRecordMask = enbale;
		String[] time = tmp[1].split("-");
		String[] s = time[0].split(":");
		String[] e = time[1].split(":");
		timeSection.nBeginHour = Integer.parseInt(s[0]);
		timeSection.nBeginMin = Integer.parseInt(s[1]);
		timeSection.nBeginSec = Integer.parseInt(s[2]);
		timeSection.nEndHour = Integer.parseInt(e[0]);
		timeSection.nEndMin = Integer.parseInt(e[1]);
		timeSection.nEndSec = Integer.parseInt(e[2]);
	}

	/**
	 * Without a stored device record it only shows a toast, leaving the name arrays null and no
	 * first render posted.
	 */
	private void initChildData() {
		if (mLocalDevice == null) {
			showToastInfo(R.string.common_msg_connect_timeout, 0);
		} else {
			if (mAlarmInCount > 1) {
				mMutiChannel = true;
			} else {
				mMutiChannel = false;
			}
			mHandler.sendEmptyMessage(CONTROLVIEW);

			// Output channels are numbered from 1, e.g. 3 outputs give {1, 2, 3}, which become the
			// alarm-out labels.
			int[] alarmChannels = new int[mAlarmOutCount];
			for (int i = 0; i < mAlarmOutCount; i++) {
				alarmChannels[i] = i + 1;
			}

			getAlarmInChannels(mAlarmInCount);
			getAlarmOutChannels(alarmChannels);

			mChannelNames = ChannelManager.instance().getNormalChannelNamesByDid(mDevcieID).toArray(new String[0]);
			// The first render always uses alarm input 0 and the intent-supplied config.
			getAlarm(mCurrentId, 0, true);
		}
	}

	/**
	 * The first call renders the config already in hand through the handler; later calls show a
	 * progress dialog and ask the module to fetch the chosen channel, with the result arriving in
	 * onGetAlarmIpcOutlineConfig.
	 */
	private void getAlarm(int channelId, int alarmIndex, boolean isFirst) {
		if (!isFirst) {
			showProgressDialog(R.string.common_msg_wait, false);
			AlarmIpcOutlineModule.instance().getAlarmIpcOutlineAsync(mLocalDevice, channelId);
		} else {
			if (!mAlarmInfo.stuEventHandler.abFlashEn) {
				mHasFlash = false;
			}
			Message msg = new Message();
			// A channel id of -1 is mapped to 0 so that it can index mChannelNames and be saved.
			int i = channelId == -1 ? 0 : channelId;
			mCurrentId = i;
			msg.what = REFRESHVIEW;
			msg.arg1 = i;
			msg.arg2 = alarmIndex;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Only the five switch states are copied here; delays, masks and time sections were already
	 * written into the same object when their pickers returned. The result arrives in
	 * onSetAlarmIpcOutlineConfig, which hides the progress dialog.
	 */
	private void save() {
		showProgressDialog(R.string.common_msg_wait, false);
		CFG_ALARM_MSG_HANDLE handler = mAlarmInfo.stuEventHandler;
		mAlarmInfo.bEnable = mStartupImage.getTag().equals(ON);
		handler.bFlashEnable = mLightImage.getTag().equals(ON);
		handler.bRecordEnable = mRecordImage.getTag().equals(ON);
		handler.bAlarmOutEn = mAlarmOutImage.getTag().equals(ON);
		handler.bSnapshotEn = mSnapImage.getTag().equals(ON);
		AlarmIpcOutlineModule.instance().setAlarmIpcOutlineInfo(mLocalDevice, mCurrentId, mAlarmInfo);
	}

	private void showMyDialog(final int resId, final boolean exit) {
		// Posted to the UI thread and skipped once finishing. With exit true, confirming closes
		// the activity; the dialog cannot be cancelled otherwise.
		runOnUiThread(new Runnable() {

			public void run() {
				if (!isFinishing()) {
					try {
						new CommonAlertDialog.Builder(AlarmIpcOutlineActivity.this).setMessage(resId)
								.setCancelable(false)
								.setPositiveButton(R.string.common_confirm, new CommonAlertDialog.OnClickListener() {

									@Override
									public void onClick(CommonAlertDialog dialog, int which) {
										if (exit) {
											exit();
										}
									}
								}).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	private void logOut() {
	}

	/**
	 * Called from both exit() and onDestroy; unRegister is null-guarded, so the second call does
	 * not unregister the receiver again.
	 */
	private void clear() {
		mDBHelper.close();
		logOut();
		unRegister();
	}

	private void exit() {
		clear();
		finish();
		overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
	}

	private void unRegister() {
		if (mBroadcast != null) {
			unregisterReceiver(mBroadcast);
			mBroadcast = null;
		}
	}

	@Override
	protected void initLayout() {

	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initPresenter() {

	}

	@Override
	protected void initData() {

	}

	/**
	 * Messages that arrive after finishing are dropped, so no view is touched during teardown.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!isFinishing()) {
				switch (msg.what) {
				case REFRESHVIEW: {
					int channelId = msg.arg1;
					int alarmIndex = msg.arg2;
					insertView(channelId, alarmIndex);
				}
					break;
				case CONTROLVIEW: {
					controlView();
				}
					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * Success replaces the whole config with the fetched one and promotes mPendingId to
	 * mCurrentId, mapping -1 to 0, before redrawing with the current alarm-input index. Failure
	 * keeps the previous config and channel.
	 */
	@Override
	public void onGetAlarmIpcOutlineConfig(int result, LoginHandle loginHandle, Integer alarmInCount, Integer alarmOutCount,
			CFG_NET_MONITOR_ABORT_INFO alarmInfo) {
		hideProgressDialog();
		if (result == 0) {
			mAlarmInfo = alarmInfo;
			mCurrentId = mPendingId;
			// As in getAlarm, a config without abFlashEn disables the flash rows.
			if (!mAlarmInfo.stuEventHandler.abFlashEn) {
				mHasFlash = false;
			}
			Message msg = new Message();
			if(mCurrentId==-1){
				mCurrentId = 0;
			}
			msg.what = REFRESHVIEW;
			msg.arg1 = mCurrentId;
			msg.arg2 = mAlarmInIndex;
			mHandler.sendMessage(msg);
		} else {
			showToastInfo(R.string.common_msg_get_cfg_failed, 0);
		}
	}

	@Override
	public void onSetAlarmIpcOutlineConfig(int result) {
		hideProgressDialog();
		if (result == 0) {
			// Success passes 20 * 1000 as the toast's second argument, while failures pass 0.
			showToastInfo(R.string.common_msg_save_cfg_success, 20 * 1000);
		} else {
			showToastInfo(R.string.common_msg_save_cfg_failed, 0);
		}
	}

	/**
	 * Handles "disconnect" by showing the dialog now when resumed, or setting mDisconnect for
	 * onResume when paused. It then unregisters itself, so only the first disconnect is handled.
	 */
	private class Broadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("disconnect")) {
				synchronized (mStateFlg) {
					// mState is null before the first onResume, so a broadcast then takes the
					// immediate-dialog branch.
					if (mState == ActivityState.Pause) {
						mDisconnect = true;
					} else {
						showMyDialog(R.string.dev_state_disconnected, true);
					}
				}
				unRegister();
			}
		}
	}
}
