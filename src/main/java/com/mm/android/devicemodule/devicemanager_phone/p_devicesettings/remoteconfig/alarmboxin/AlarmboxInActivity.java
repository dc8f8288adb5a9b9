/*
 * Edits the alarm-input configuration of one alarm-box channel on a device and writes it back
 * through AlarmboxInModule. startUP reads the starting config, counts and channel lists from
 * intent extras. initChildData builds the label arrays and posts CONTROLVIEW and REFRESHVIEW to
 * mHandler, whose insertView fills every row from mAlarmInfo. Delay, schedule and channel pickers
 * are child activities; their results in onActivityResult write straight into
 * mAlarmInfo.stuEventHandler. On/off switches live only in ImageView tags until save copies them
 * into the config. Choosing another alarm-box channel starts an async fetch that lands in
 * onGetAlarmboxInConfig. A "disconnect" broadcast is shown at once, or held under the mStateFlg
 * lock until onResume.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.alarmboxin;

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
import com.company.NetSDK.CFG_LOCAL_EXT_ALARME_INFO;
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
import com.mm.buss.cctv.alarmboxin.AlarmboxInModule;
import com.mm.logic.utility.StringUtility;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Receives the module's get and set results through AlarmboxInCallBack; onResume registers this
 * instance as the callback each time the screen comes back.
 */
public class AlarmboxInActivity extends BaseMvpActivity implements AlarmboxInModule.AlarmboxInCallBack{
	/**
	 * REFRESHVIEW and CONTROLVIEW are message codes for mHandler; the OPEN* values are request
	 * codes for startActivityForResult and come back as requestCode in onActivityResult.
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
	 * Tags stored on switch ImageViews; save treats a switch as enabled only when its tag equals
	 * ON.
	 */
	private static final String ON = "on";
	private static final String OFF = "off";
	/**
	 * Recomputed in initChildData: true only when there is more than one alarm input; false makes
	 * controlView hide the channel rows.
	 */
	private boolean mMutiChannel = true;
	/**
	 * Alarm-box channel whose config is shown and sent by save.
	 */
	private int mCurrentId=0;
	/**
	 * Channel the user picked but whose config is not loaded yet; it becomes mCurrentId only on a
	 * successful fetch, so a failed fetch keeps the old channel.
	 */
	private int mPendingId=0;
	/**
	 * Starts from the "flashLightInfo" extra and is forced false when the config's abFlashEn is
	 * false; when false, insertView hides both flash rows.
	 */
	private boolean mHasFlash = true;
	/**
	 * Set when a disconnect arrives while paused, so onResume can show the dialog later.
	 */
	private boolean mDisconnect = false;
	/**
	 * Used only as the lock that guards mState and mDisconnect between the broadcast receiver and
	 * the lifecycle methods.
	 */
	private byte mStateFlg[] = new byte[1];
	private Broadcast mBroadcast;
	// device
	private Device mLocalDevice;
	private DBHelper mDBHelper;

	private ImageView mStartupImage;
	private View mStartupLayout;
	private TextView mChannelText;
	private View mChannelLayout;

	/**
	 * Normal channel names of the device; positions match the channel indices taken from the
	 * record and snapshot masks.
	 */
	private String mChannelNames[];

	private ImageView mDetailImage;
	private View mDetailLayout;
	private View mDetailParent;
	private Animation mShowAnimation;
	private Animation mHideAnimation;

	// alarm in layout
	private View mAlarmInLayout;
	private TextView mAlarmInText;
	// dejitter layout
	private View mDejitterLayout;
	private TextView mDejitterText;
	// detect layout
	private View mDetectLayout;
	private TextView mDetectText;

	// light layout
	private View mLightLayout;
	private ImageView mLightImage;
	private View mLightDelayLayout;
	private TextView mLightDelayText;
	// sensitivity layout
	private View mSensorLayout;
	private ImageView mSensorImage;
	// record layout
	private View mRecordLayout;
	private ImageView mRecordImage;
	private View mRecordDelayLayout;
	private TextView mRecordDelayText;
	private View mRecordChannelLayout;
	private TextView mRecordChannelText;

	private ImageView mSnapImage;
	private View mSnapLayout;
	private TextView mSnapChannelText;
	private View mSnapChannelTextLayout;

	// alarm out layout
	private View mAlarmOutLayout;
	private ImageView mAlarmOutImage;
	private View mAlarmOutDelayLayout;
	private TextView mAlarmOutDelayText;
	private View mAlarmOutChannelLayout;
	private TextView mAlarmOutChannelText;

	/**
	 * Label arrays; the picker chooses an index into these, and insertView uses it to show the
	 * current choice.
	 */
	private String mAlarmInNames[];
	private String mAlarmBoxInNames[];
	/**
	 * Built in initChildData from 1-based channel numbers, so entry i reads as output i+1.
	 */
	private String mAlarmOutNames[];

	/**
	 * Filled from intent extras, defaulting to 0 when an extra is absent.
	 */
	private Integer mAlarmInCount=0;
	private Integer mAlarmOutCount=0;
	private int mAlarmInIndex=0;
	private int mDevcieID;
	/**
	 * A value of 20 lowers the dejitter maximum from 600 to 100.
	 */
	private int mDvrType;
	/**
	 * Config being edited. The pickers and save change it in place, and a successful fetch
	 * replaces the whole object.
	 */
	private CFG_LOCAL_EXT_ALARME_INFO mAlarmInfo;

	/**
	 * Passed to the channel chooser as "showlist" for the channel and alarm-out pickers.
	 */
	private ArrayList<Integer> mAlarmBoxInArr = null;
	private ArrayList<Integer> mAlarmBoxOutArr = null;

	private enum ActivityState {
		Pause,
		Resume
	}
	/**
	 * Read and written only under the mStateFlg lock.
	 */
	private ActivityState mState;
	
	/**
	 * Defers view work to the main loop and does nothing once the activity is finishing.
	 * REFRESHVIEW carries the alarm-box channel in arg1 and the alarm-input index in arg2.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (!isFinishing()){
				switch (msg.what){
					case CONTROLVIEW:{
						controlView();
						break;
					}
					case REFRESHVIEW:{
						int argch = msg.arg1;
						int arging = msg.arg2;
						insertView(argch, arging);
						break;
					}
					default:{
						break;
					}
				}
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startUP();
		setContentView(R.layout.device_moudle_alarm_box_in_config);
		initChildData();
		initUI();
		IntentFilter filter = new IntentFilter();
		filter.addAction("disconnect");
		mBroadcast = new Broadcast();
		// Unregistered through unRegister, which clears the field so the receiver is not
		// unregistered twice.
		registerReceiver(mBroadcast, filter);
	}

	@Override
	protected void onDestroy() {
		clear();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Lock shared with the receiver, so a disconnect cannot be missed while the state changes.
		synchronized(mStateFlg){
			mState = ActivityState.Pause;
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		synchronized(mStateFlg){
			mState = ActivityState.Resume;
			// Shows a disconnect that arrived while paused, then clears the flag so it is shown
			// once.
			if (mDisconnect){
				mDisconnect = false;
				showMyDialog(R.string.dev_state_disconnected, true);
			}
		}
		AlarmboxInModule.instance().setCallback(this);
		super.onResume();
	}

	/**
	 * The base-class hooks below stay empty; all setup is done in onCreate.
	 */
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are applied. delay falls back to 0 when no data comes back.
		if (resultCode == RESULT_OK) {
            String sencond = getString(R.string.remote_second);
			int delay = 0;
			if (null != data){
				delay = data.getIntExtra("delay", 0);
			}
			// A reference into mAlarmInfo, so the assignments below change the config that save
			// sends.
			CFG_ALARM_MSG_HANDLE handler = mAlarmInfo.stuEventHandler;
			switch (requestCode) {
				case OPENDEJITTER: {
					mDejitterText.setText(delay + sencond);
                    handler.nEventLatch = delay;
					break;
				}
				// The sensitivity row has no config field to update.
				case OPENSENSE:{
					break;
				}
				case OPENDETECT: {
					if (null != data) {
						ArrayList<String> timeList = data.getStringArrayListExtra("time");
						parseDetect(timeList);
					}
					break;
				}
				case OPENLIGHTDELAY: {
					mLightDelayText.setText(delay + sencond);
                    handler.nFlashLatch = delay;
					break;
				}
				case OPENRECORDDELAY: {
					mRecordDelayText.setText(delay + sencond);
                    handler.nRecordLatch = delay;
					break;
				}
				case OPENOUTDELAY: {
					mAlarmOutDelayText.setText(delay + sencond);
                    handler.nAlarmOutLatch = delay;
					break;
				}
				// Changing the alarm-box channel only records it as pending and starts an async
				// fetch; the rows refresh when onGetAlarmboxInConfig succeeds.
				case OPENCHANNEL: {
					if (null != data) {
						int index = data.getIntExtra("channelNum", 0);
						mPendingId = index;
						getAlarm(mPendingId, mAlarmInIndex, false);
					}
					break;
				}
				// Changing the alarm input needs no fetch; the loaded config is redrawn with the
				// new input label.
				case OPENINCHANNGE: {
					if (null != data) {
						int index = data.getIntExtra("channelNum", 0);
						mAlarmInText.setText(mAlarmInNames[index]);
						mAlarmInIndex = index;
						insertView(mCurrentId, mAlarmInIndex);
					}
					break;
				}
				case OPENRECORDCHANNGE: {
					if (null != data) {
						int mMaskDataRecord[] = data.getIntArrayExtra("usefulChannel");
						// The returned mask replaces the stored one, and the ab flag is raised
						// only when at least one channel was chosen. The snapshot and alarm-out
						// cases below follow the same pattern.
						handler.dwRecordMask = StringUtility.intArrayToMask(mMaskDataRecord, handler.dwRecordMask);
						if (mMaskDataRecord.length > 0) {
                            handler.abRecordMask = true;
                        }
						insertRecordChannels(mMaskDataRecord);
					}
					break;
				}
				case OPENOUTCHANNGE: {
					if (null != data) {
						int mMaskDataAlarmOut[] = data.getIntArrayExtra("usefulChannel");
                        handler.dwExAlarmOutMask = StringUtility.intArrayToMask(mMaskDataAlarmOut, handler.dwExAlarmOutMask);
						if (mMaskDataAlarmOut.length > 0) {
                            handler.abAlarmOutMask = true;
                        }
						insertAlarmOutChannels(mMaskDataAlarmOut);
					}
					break;
				}
				case OPENSNAPCHANNGE: {
					if (null != data) {
						int mMaskDataSnap[] = data.getIntArrayExtra("usefulChannel");
                        handler.dwSnapshot = StringUtility.intArrayToMask(mMaskDataSnap, handler.dwSnapshot);
						if (mMaskDataSnap.length > 0) {
                            handler.abSnapshot = true;
                        }
						insertSnapChannels(mMaskDataSnap);
					}
					break;
				}
			}
		}

	}

	/**
	 * Reads every starting value from the intent; a missing "deviceId" gives -1 for the device
	 * lookup.
	 */
	private void startUP() {
		ProviderManager.getDMSSMainProvider().checkInit();
		mDBHelper = new DBHelper();
		mHasFlash = getIntent().getBooleanExtra("flashLightInfo", true);
		mDevcieID = getIntent().getIntExtra("deviceId", -1);
		mDvrType = getIntent().getIntExtra("dvrType", 0);
		mAlarmInCount = getIntent().getIntExtra("alarmInCount", 0);
		mAlarmOutCount = getIntent().getIntExtra("alarmOutCount", 0);
		mAlarmBoxInArr = getIntent().getIntegerArrayListExtra("alarmboxin");
		mAlarmBoxOutArr = getIntent().getIntegerArrayListExtra("alarmboxout");
		mAlarmInfo = (CFG_LOCAL_EXT_ALARME_INFO)getIntent().getSerializableExtra("alamrNetInfo");
		mCurrentId = getIntent().getIntExtra("chooseChannel", 0);
		mLocalDevice = DeviceManager.instance().getDeviceByID(mDevcieID);
		
		mShowAnimation = AnimationUtils.loadAnimation(AlarmboxInActivity.this, R.anim.push_top_in2);
		mHideAnimation = AnimationUtils.loadAnimation(AlarmboxInActivity.this, R.anim.push_top_out2);
		// The hide animation hides the detail panel only when it ends, so the slide-out stays
		// visible; channgeDetail makes the panel visible before the show animation starts.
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
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Binds the views and wires each row to a toggle or a picker. Pickers for delays open
	 * DelaySettingActivity with per-row bounds.
	 */
	private void initUI(){
		TextView titleText = (TextView)findViewById(R.id.title_center);
		titleText.setText(R.string.remote_type_alarmbox_alarm_in);
		ImageView btnBack = (ImageView)findViewById(R.id.title_left_image);
		btnBack.setBackgroundResource(R.drawable.title_btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exit();
			}
		});
		ImageView title_right = (ImageView)findViewById(R.id.title_right_image);
		title_right.setBackgroundResource(R.drawable.title_save_btn);
		title_right.setVisibility(View.VISIBLE);
		title_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});

		mChannelText = (TextView)findViewById(R.id.alarm_channel);
		mChannelLayout = findViewById(R.id.alarm_channel_layout);
		mChannelLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openChannelActivity(OPENCHANNEL);
			}
		});

		mStartupImage = (ImageView)findViewById(R.id.alarm_startup);
		mStartupLayout = findViewById(R.id.alarm_startup_layout);
		mStartupLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				channgeSwitch(mStartupImage);
			}
		});

		mDetailImage = (ImageView)findViewById(R.id.alarm_detail);
		mDetailLayout = findViewById(R.id.alarm_detail_layout);
		mDetailLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				channgeDetail();
			}
		});
		mDetailParent = findViewById(R.id.alarm_detail_parent);

		mAlarmInText = (TextView)findViewById(R.id.alarm_in);
		mAlarmInLayout = findViewById(R.id.alarm_in_layout);
		mAlarmInLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openChannelActivity(OPENINCHANNGE);
			}
		});

		mDetectText = (TextView)findViewById(R.id.alarm_detect);
		mDetectLayout = findViewById(R.id.alarm_detect_layout);
		mDetectLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openDetectActivity();
			}
		});

		mDejitterText = (TextView)findViewById(R.id.alarm_dejitter);
		mDejitterLayout = findViewById(R.id.alarm_dejitter_layout);
		mDejitterLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dejitter range is 0 to 600, or 0 to 100 for dvrType 20.
				int min = 0;
				int max = 600;
				if (20 == mDvrType){
					max = 100;
				}
				int delay = mAlarmInfo.stuEventHandler.nEventLatch;
				openDelayActivity(OPENDEJITTER, delay, min, max, getString(R.string.remote_dejitter));
			}
		});
        // The dejitter and sensitivity rows are hidden, though their listeners stay wired.
        mDejitterLayout.setVisibility(View.GONE);

		mSensorImage = (ImageView)findViewById(R.id.alarm_sensor);
		mSensorLayout = findViewById(R.id.alarm_sensor_layout);
		mSensorLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				channgeSwitch(mSensorImage);
			}
		});
        mSensorLayout.setVisibility(View.GONE);

		mLightImage = (ImageView)findViewById(R.id.alarm_flash_light);
		mLightLayout = findViewById(R.id.alarm_flashlight_layout);
		mLightLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				channgeSwitch(mLightImage);
			}
		});
		mLightDelayText = (TextView)findViewById(R.id.alarm_flashlight_delay);
		mLightDelayLayout = findViewById(R.id.alarm_flashlight_delay_layout);
		mLightDelayLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int delay = mAlarmInfo.stuEventHandler.nFlashLatch;
				// Flash and record delays are bounded to 10 to 300; the alarm-out delay allows 0
				// to 300.
				openDelayActivity(OPENLIGHTDELAY, delay, 10, 300, getString(R.string.remote_delay));
			}
		});

		mRecordImage = (ImageView)findViewById(R.id.alarm_record);
		mRecordLayout = findViewById(R.id.alarm_record_layout);
		mRecordLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				channgeSwitch(mRecordImage);
			}
		});

		mRecordDelayText = (TextView)findViewById(R.id.alarm_record_delay);
		mRecordDelayLayout = findViewById(R.id.alarm_record_delay_layout);
		mRecordDelayLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int delay = mAlarmInfo.stuEventHandler.nRecordLatch;
				openDelayActivity(OPENRECORDDELAY, delay, 10, 300, getString(R.string.remote_delay));
			}
		});

		mRecordChannelText = (TextView)findViewById(R.id.alarm_record_channel);
		mRecordChannelLayout = findViewById(R.id.alarm_record_channel_layout);
		mRecordChannelLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openChannelActivity(OPENRECORDCHANNGE);
			}
		});

		// alarm out layout
		mAlarmOutImage = (ImageView)findViewById(R.id.alarm_alarmout);
		mAlarmOutLayout = findViewById(R.id.alarm_alarmout_layout);
		mAlarmOutLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				channgeSwitch(mAlarmOutImage);
			}
		});
		mAlarmOutDelayText = (TextView)findViewById(R.id.alarm_alarmout_delay);
		mAlarmOutDelayLayout = findViewById(R.id.alarm_alarmout_delay_layout);
		mAlarmOutDelayLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int delay = mAlarmInfo.stuEventHandler.nAlarmOutLatch;
				openDelayActivity(OPENOUTDELAY, delay, 0, 300, getString(R.string.remote_delay));
			}
		});
		mAlarmOutChannelText = (TextView)findViewById(R.id.alarm_alarmout_channel);
		mAlarmOutChannelLayout = findViewById(R.id.alarm_alarmout_channel_layout);
		mAlarmOutChannelLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openChannelActivity(OPENOUTCHANNGE);
			}
		});

		mSnapImage = (ImageView)findViewById(R.id.alarm_alarmout_snap);
		mSnapChannelText = (TextView)findViewById(R.id.snap_channel);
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

		// The snapshot channel picker is hidden when the device has exactly one channel;
		// mChannelNames stays null if initChildData returned early.
		if (mChannelNames != null && mChannelNames.length == 1){
			mSnapChannelTextLayout.setVisibility(View.GONE);
		}
	}

    /**
     * Redraws every row from mAlarmInfo. channelId indexes mAlarmBoxInNames, which has
     * mAlarmInCount entries. The input label is 1-based: alarmIndex 0 shows " 01". Once the flash
     * rows are hidden here, nothing in this screen shows them again.
     */
    private void insertView(int channelId, int alarmIndex){
        CFG_ALARM_MSG_HANDLE handler = mAlarmInfo.stuEventHandler;
        mChannelText.setText(mAlarmBoxInNames[channelId]);
        setSwitch(mStartupImage, mAlarmInfo.bEnable);
        mAlarmInText.setText(getString(R.string.remote_alarm_in)+ String.format(Locale.US, " %02d", alarmIndex+1));
        String sencond = getString(R.string.remote_second);

        mDetectText.setText("");
        mDejitterText.setText(String.valueOf(handler.nEventLatch)+sencond);
        if (mHasFlash){
            setSwitch(mLightImage, handler.bFlashEnable);
            mLightDelayText.setText(handler.nFlashLatch+sencond);
        }else{
            mLightLayout.setVisibility(View.GONE);
            mLightDelayLayout.setVisibility(View.GONE);
        }
        setSwitch(mRecordImage, handler.bRecordEnable);
        mRecordDelayText.setText(handler.nRecordLatch+sencond);
        // Turns a bit mask into an array of channel indices for the insert methods.
        int chnRec[] = StringUtility.getUseFulChns(handler.dwRecordMask);
        insertRecordChannels(chnRec);
        setSwitch(mAlarmOutImage, handler.bAlarmOutEn);
        mAlarmOutDelayText.setText(handler.nAlarmOutLatch + sencond);
        chnRec = StringUtility.getUseFulChns(handler.dwExAlarmOutMask);
        insertAlarmOutChannels(chnRec);

        int chnSnap[] = StringUtility.getUseFulChns(handler.dwSnapshot);
        insertSnapChannels(chnSnap);
        setSwitch(mSnapImage, handler.bSnapshotEn);
    }

	/**
	 * Joins the names of the selected channels, each followed by a space. Indices past
	 * mChannelNames are skipped: with 4 names, {0, 5} shows only the first name.
	 */
	private void insertRecordChannels(int chn[]){
		StringBuffer recordText = new StringBuffer();
		for (int index = 0; index < chn.length; index ++){
			int rec = chn[index];
			if (rec < mChannelNames.length) {
				recordText.append(mChannelNames[rec] + " ");
			}
		}
		mRecordChannelText.setText(recordText.toString());
	}

	private void insertSnapChannels(int chn[]){
		StringBuffer snapText = new StringBuffer();
		for (int index = 0; index < chn.length; index ++){
			int rec = chn[index];
			if (rec < mChannelNames.length) {
				snapText.append(mChannelNames[rec] + " ");
			}
		}
		mSnapChannelText.setText(snapText.toString());
	}
	/**
	 * Builds mAlarmOutNames from this array when it is still null. If the array is empty, the
	 * names stay null and the text is left as it was.
	 */
	private void insertAlarmOutChannels(int chn[]){
		if (null == mAlarmOutNames){
			getAlarmOutChannels(chn);
		}
		if (null != mAlarmOutNames) {
			StringBuffer recordText = new StringBuffer();
			for (int index = 0; index < chn.length; index++) {
				int rec = chn[index];
				if (rec < mAlarmOutNames.length) {
					recordText.append(mAlarmOutNames[rec] + " ");
				}
			}
			mAlarmOutChannelText.setText(recordText.toString());
		}
	}

	/**
	 * In single-input mode the channel rows are hidden, and the record delay row takes the
	 * last-item background to close the table.
	 */
	private void controlView(){
		if (!mMutiChannel){
			mChannelLayout.setVisibility(View.GONE);
			mRecordChannelLayout.setVisibility(View.GONE);
			mRecordDelayLayout.setBackgroundResource(R.drawable.table_last_item);
			mAlarmOutChannelLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Keeps the tag and the selected state in step; the tag is what save reads.
	 */
	private void setSwitch(ImageView imageView, boolean on){
		if (on){
			imageView.setTag(ON);
			imageView.setSelected(true);
		}else{
			imageView.setTag(OFF);
			imageView.setSelected(false);
		}
	}

	/**
	 * Any tag other than OFF counts as on, so a toggle turns it off.
	 */
	private void channgeSwitch(ImageView imageView){
		if (imageView.getTag().equals(OFF)){
			imageView.setTag(ON);
			imageView.setSelected(true);
		}else{
			imageView.setTag(OFF);
			imageView.setSelected(false);
		}
	}

	/**
	 * Opening shows the panel and then animates it in. Closing only starts the hide animation, and
	 * its listener hides the panel.
	 */
	private void channgeDetail(){
		if (mDetailImage.getTag().equals(OFF)){
			mDetailImage.setTag(ON);
			mDetailImage.setSelected(true);
			mDetailParent.setVisibility(View.VISIBLE);
			mDetailParent.startAnimation(mShowAnimation);
		}else{
			mDetailImage.setTag(OFF);
			mDetailImage.setSelected(false);
			mDetailParent.startAnimation(mHideAnimation);
		}
	}
	/**
	 * Builds labels 1 to chnNum: for chnNum 3 the suffixes are " 01", " 02" and " 03".
	 */
	private void getAlarmInChannels(int chnNum){
		String tmp = getString(R.string.remote_alarm_in);
		mAlarmInNames = new String[chnNum];
		for (int index = 0; index < chnNum; index++) {
			String name = tmp+String.format(Locale.US, " %02d", index+1);
			mAlarmInNames[index] = name;
		}
	}

	private void getAlarmboxInChannels(int chnNum){
		String tmp = getString(R.string.remote_type_alarmbox_alarm_in);
		mAlarmBoxInNames = new String[chnNum];
		for (int index = 0; index < chnNum; index++) {
			String name = tmp+String.format(Locale.US, " %02d", index+1);
			mAlarmBoxInNames[index] = name;
		}
	}

	/**
	 * Uses the channel value itself as the suffix, not index+1, because initChildData passes
	 * 1-based numbers: {1, 2} becomes " 01" and " 02". The array is left untouched when chn is
	 * empty.
	 */
	private void getAlarmOutChannels(int chn[]){
		int chnNum = chn.length;
		if (chnNum > 0) {
			String tmp = getString(R.string.fun_alarm_out);
			mAlarmOutNames = new String[chnNum];
			for (int index = 0; index < chnNum; index++) {
				int channel = chn[index];
				String name = tmp + String.format(Locale.US, " %02d", channel);
				mAlarmOutNames[index] = name;
			}
		}
	}

	/**
	 * Flattens the 7×6 time sections row by row into 42 strings of the form "mask
	 * HH:MM:SS-HH:MM:SS". For example, mask 1 from 8:00 to 17:30 gives "1 08:00:00-17:30:00".
	 * parseDetect reads them back in the same order and format.
	 */
	private void openDetectActivity(){
		ArrayList<String> timeList = new ArrayList<String>();
		CFG_TIME_SECTION stuNetSDKTime[][] = mAlarmInfo.stuEventHandler.stuTimeSection.stuTimeSection;
		for (int i = 0; i < 7; i++){
			for (int j = 0; j < 6; j++){
				String time = String.format(Locale.US, "%d %02d:%02d:%02d-%02d:%02d:%02d",
						stuNetSDKTime[i][j].dwRecordMask,
						stuNetSDKTime[i][j].nBeginHour, stuNetSDKTime[i][j].nBeginMin, stuNetSDKTime[i][j].nBeginSec,
						stuNetSDKTime[i][j].nEndHour, stuNetSDKTime[i][j].nEndMin, stuNetSDKTime[i][j].nEndSec);
				timeList.add(time);
			}
		}
		Intent intent = new Intent();
		intent.setClass(AlarmboxInActivity.this, DetectShowActivity.class);
		intent.putStringArrayListExtra("time", timeList);
		startActivityForResult(intent, OPENDETECT);
		overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
	}

	/**
	 * Passes the current value and its bounds; the chosen value returns with the request code
	 * given as index.
	 */
	private void openDelayActivity(int index, int delay, int min, int max, String configTitle){
		Intent intent = new Intent();
		intent.setClass(AlarmboxInActivity.this, DelaySettingActivity.class);
		intent.putExtra("delay", delay);
		intent.putExtra("min", min);
		intent.putExtra("max", max);
		intent.putExtra("configTitle", configTitle);
		startActivityForResult(intent, index);
		overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
	}

	/**
	 * The channel and alarm-input pickers are single choice (type 100) and get the current index
	 * as a one-element array. Record, alarm-out and snapshot pickers get the channels currently
	 * set in their masks. An unlisted type sends null for both extras.
	 */
	private void openChannelActivity(int type){
		Intent intent = new Intent();
		int mMaskData[] = null;
		String names[] = null;
		CFG_ALARM_MSG_HANDLE handler = mAlarmInfo.stuEventHandler;

		switch (type){
			case OPENINCHANNGE:{
				intent.putExtra("type", 100);
				mMaskData = new int[]{mAlarmInIndex};
				names = mAlarmInNames;
				break;
			}
			case OPENCHANNEL:{
				intent.putExtra("type", 100);
				intent.putExtra("showlist", mAlarmBoxInArr);
				mMaskData = new int[]{mCurrentId};
				names = mAlarmBoxInNames;
				break;
			}
			case OPENRECORDCHANNGE:{
				mMaskData = StringUtility.getUseFulChns(handler.dwRecordMask);
				names = mChannelNames;
				break;
			}
			case OPENOUTCHANNGE:{
				intent.putExtra("showlist", mAlarmBoxOutArr);
				mMaskData = StringUtility.getUseFulChns(handler.dwExAlarmOutMask);
				names = mAlarmOutNames;
				break;
			}
			case OPENSNAPCHANNGE:{
				mMaskData = StringUtility.getUseFulChns(handler.dwSnapshot);
				names = mChannelNames;
				break;
			}
		}
		intent.putExtra("usefulChannel", mMaskData);
		intent.putExtra("channelNames", names);
		intent.setClass(AlarmboxInActivity.this, ChannelChooseActivity.class);
		startActivityForResult(intent, type);
		overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
	}

	/**
	 * Needs at least 42 entries; slot j of day i is entry i*6+j, so day 2, slot 3 is entry 15.
	 */
	private void parseDetect(ArrayList<String> timeList){
		CFG_TIME_SECTION stuTimeSect[][] = mAlarmInfo.stuEventHandler.stuTimeSection.stuTimeSection;
		for (int i = 0; i < 7 ; i++){
			for (int j = 0; j < 6; j++){
				String timeStr = timeList.get(i*6+j);
				CFG_TIME_SECTION timeSection = stuTimeSect[i][j];
				getTimeByStr(timeStr, timeSection);
			}
		}
	}
	/**
	 * Expects the format made by openDetectActivity. Other text throws NumberFormatException or
	 * ArrayIndexOutOfBoundsException, because nothing is checked before parsing.
	 */
	private void getTimeByStr(String timeStr, CFG_TIME_SECTION timeSection){
		String tmp[] = timeStr.split(" ");
		int enbale = Integer.parseInt(tmp[0]);
		timeSection.dwRecordMask = enbale;
		String time[] = tmp[1].split("-");
		String s[] = time[0].split(":");
		String e[] = time[1].split(":");
		timeSection.nBeginHour = Integer.parseInt(s[0]);
		timeSection.nBeginMin = Integer.parseInt(s[1]);
		timeSection.nBeginSec = Integer.parseInt(s[2]);
		timeSection.nEndHour = Integer.parseInt(e[0]);
		timeSection.nEndMin = Integer.parseInt(e[1]);
		timeSection.nEndSec = Integer.parseInt(e[2]);
	}

	/**
	 * With no device found, it shows a toast and returns, leaving the name arrays null and posting
	 * no messages.
	 */
	private void initChildData(){
		if (mLocalDevice == null){
			showToastInfo(R.string.common_msg_connect_timeout, 0);
			return;
		}

		if (mAlarmInCount > 1){
			mMutiChannel = true;
		}else{
			mMutiChannel = false;
		}

		mHandler.sendEmptyMessage(CONTROLVIEW);
		// Alarm-out channels are numbered from 1: a count of 2 gives {1, 2}.
		int alarmChannels[] = new int[mAlarmOutCount];
		for (int i = 0; i < mAlarmOutCount; i++) {
			alarmChannels[i] = i+1;
		}

		getAlarmInChannels(mAlarmInCount);
		getAlarmboxInChannels(mAlarmInCount);
		getAlarmOutChannels(alarmChannels);
		mChannelNames = ChannelManager.instance().getNormalChannelNamesByDid(mDevcieID).toArray(new String[0]);
		getAlarm(mCurrentId, 0, true);
	}

	/**
	 * The first call uses the config passed in the intent, with no fetch, and maps channel -1 to
	 * 0. Later calls show a progress dialog and fetch asynchronously; inId is then ignored, and
	 * onGetAlarmboxInConfig reuses mAlarmInIndex.
	 */
	private void getAlarm(int id, int inId, boolean first){
		if (!first){
			showProgressDialog(R.string.common_msg_wait, false);
			AlarmboxInModule.instance().getAlarmboxInAsync(mLocalDevice, id);
		}else{
			if (!mAlarmInfo.stuEventHandler.abFlashEn){
				mHasFlash = false;
			}
			Message msg = new Message();
            if (id == -1){
                id = 0;
            }
			msg.what = REFRESHVIEW;
			msg.arg1 = id;
			msg.arg2 = inId;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Copies each switch tag into the config, then sends the whole config for mCurrentId. The
	 * dialog is hidden in onSetAlarmboxInConfig.
	 */
	private void save() {
		showProgressDialog(R.string.common_msg_wait, false);
		CFG_ALARM_MSG_HANDLE handler = mAlarmInfo.stuEventHandler;
		mAlarmInfo.bEnable = mStartupImage.getTag().equals(ON);
		handler.bFlashEnable = mLightImage.getTag().equals(ON);
		handler.bRecordEnable = mRecordImage.getTag().equals(ON);
		handler.bAlarmOutEn = mAlarmOutImage.getTag().equals(ON);
		handler.bSnapshotEn = mSnapImage.getTag().equals(ON);
		AlarmboxInModule.instance().setAlarmboxInInfo(mLocalDevice, mCurrentId, mAlarmInfo);
	}

	/**
	 * Posted to the UI thread because the receiver and onResume both call it. The dialog cannot be
	 * cancelled, and confirming closes the screen only when exit is true. It is skipped if the
	 * activity is finishing, and failures while showing it are only printed.
	 */
	private void showMyDialog(final int resId, final boolean exit){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!isFinishing()) {
					try {
						new CommonAlertDialog.Builder(AlarmboxInActivity.this).setMessage(resId)
								.setCancelable(false).setPositiveButton(R.string.common_confirm, new CommonAlertDialog.OnClickListener() {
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
	 * Shared by onDestroy and exit: it closes the database helper and drops the broadcast
	 * receiver.
	 */
	private void clear(){
		mDBHelper.close();
		logOut();
		unRegister();
	}
	private void exit(){
		clear();
		finish();
		overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
	}

	private void unRegister(){
		if(mBroadcast != null){
			unregisterReceiver(mBroadcast);
			mBroadcast = null;
		}
	}

	@Override
	public void onGetAlarmboxInConfig(int result, LoginHandle loginHandle, CFG_LOCAL_EXT_ALARME_INFO alarmInfo) {
		hideProgressDialog();
		if (result == 0){
			mAlarmInfo = alarmInfo;
			mCurrentId = mPendingId;
			if (!mAlarmInfo.stuEventHandler.abFlashEn){
				mHasFlash = false;
			}
			Message msg = new Message();
			if (mCurrentId == -1){
				mCurrentId = 0;
			}
			msg.what = REFRESHVIEW;
			msg.arg1 = mCurrentId;
			msg.arg2 = mAlarmInIndex;
			mHandler.sendMessage(msg);
		}else{
			showToastInfo(R.string.common_msg_get_cfg_failed, 0);
		}
	}

	@Override
	public void onSetAlarmboxInConfig(int result) {
		hideProgressDialog();
		if (result == 0){
			showToastInfo(R.string.common_msg_save_cfg_success, 20000);
		}else{
			showToastInfo(R.string.common_msg_save_cfg_failed, 0);
		}
	}

	/**
	 * Reacts only to "disconnect": it shows the dialog now, or defers it while paused, and then
	 * unregisters itself so later broadcasts are ignored.
	 */
	private class Broadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("disconnect")) {
				synchronized(mStateFlg){
					if(mState == ActivityState.Pause){
						mDisconnect = true;
					}else{
						showMyDialog(R.string.dev_state_disconnected, true);
					}
				}
				unRegister();
			}
		}
	}
	
}
