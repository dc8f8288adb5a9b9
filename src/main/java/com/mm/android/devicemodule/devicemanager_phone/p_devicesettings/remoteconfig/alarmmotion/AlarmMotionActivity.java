/*
 * Edits the local alarm-input configuration of one device channel. It takes a CFG_ALARMIN_INFO
 * from the launching Intent, shows its switches, delays and channel masks, and sends it back
 * through AlarmMotionModule. onCreate reads the extras, builds the name tables and posts handler
 * messages that draw the form once every widget is bound. Each row opens a picker activity, and
 * onActivityResult writes the picked value straight into mAlarmInfo. Switch states live only in
 * ImageView tags until save() copies them in and sends the config. A "disconnect" broadcast ends
 * the screen through a dialog, which waits until resume if the screen is paused.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.alarmmotion;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.NetSDK.CFG_ALARMIN_INFO;
import com.company.NetSDK.CFG_ALARM_MSG_HANDLE;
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
import com.mm.buss.cctv.alarmmotion.AlarmMotionModule;
import com.mm.logic.utility.StringUtility;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Implements AlarmMotionCallBack so AlarmMotionModule can report fetch and save results here;
 * onResume registers this instance as the module's callback each time.
 */
public class AlarmMotionActivity extends BaseMvpActivity implements AlarmMotionModule.AlarmMotionCallBack {

    /**
     * Tag values kept on each toggle ImageView; save() compares the tag against ON, so the tag is
     * what gets written to the device.
     */
    private static final String ON = "on";

    private static final String OFF = "off";

    /**
     * Message codes for mHandler: CONTROLVIEW hides the multi-channel rows, and REFRESHVIEW
     * redraws the form with arg1 as the channel and arg2 as the alarm-input index.
     */
    private static final int CONTROLVIEW = 101;

    private static final int REFRESHVIEW = 100;

    /**
     * Codes OPENDETECT through OPENSNAPCHANNGE are request codes for startActivityForResult and
     * are switched on in onActivityResult; the channel ones also serve as the type argument of
     * openChannelActivity.
     */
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
     * Whether the activity is visible, so a disconnect received while paused is reported on resume
     * instead of immediately.
     */
    private enum ActivityState {Pause, Resume}

    private TextView mChannelText;

    private View mChannelLayout;

    private ImageView mStartupImage;

    private View mStartupLayout;

    private ImageView mDetailImage;

    private View mDetailLayout;

    /**
     * Container that channgeDetail slides in and out; the hide animation's end listener sets it
     * GONE.
     */
    private View mDetailParent;

    private TextView mAlarmInText;

    private View mAlarmInLayout;

    private TextView mDetectText;

    private View mDetectLayout;

    private TextView mDejitterText;

    private View mDejitterLayout;

    private ImageView mSensorImage;

    private View mSensorLayout;

    private ImageView mLightImage;

    private View mLightLayout;

    private TextView mLightDelayText;

    private View mLightDelayLayout;

    private ImageView mRecordImage;

    private View mRecordLayout;

    private TextView mRecordDelayText;

    private View mRecordDelayLayout;

    private TextView mRecordChannelText;

    private View mRecordChannelLayout;

    private ImageView mAlarmOutImage;

    private View mAlarmOutLayout;

    private TextView mAlarmOutDelayText;

    private View mAlarmOutDelayLayout;

    private TextView mAlarmOutChannelText;

    private View mAlarmOutChannelLayout;

    private ImageView mSnapImage;

    private View mSnapLayout;

    private TextView mSnapChannelText;

    private View mSnapChannelTextLayout;

    /**
     * 设备ID
     */
    private int mDevcieID;

    /**
     * 设备类型
     */
    private int mDvrType;

    /**
     * 当前设备是多通道
     */
    private boolean mMutiChannel = true;

    /**
     * 当前设备通道值
     */
    private int mCurrentId = 0;

    /**
     * 切换通道前的通道值
     */
    private int mPrevChannelId = 0;

    /**
     * 报警输入索引
     */
    private int mAlarmInIndex = 0;

    /**
     * 报警输入个数
     */
    private Integer mAlarmInCount = 0;

    /**
     * 报警输出个数
     */
    private Integer mAlarmOutCount = 0;

    /**
     * 当前设备通道名字
     */
    private String[] mChannelNames;

    /**
     * One display name per alarm input, built by getAlarmInChannels; used for the channel row, the
     * alarm-input row and both single-choice pickers.
     */
    private String[] mAlarmInNames;

    /**
     * Built by getAlarmOutChannels; stays null when mAlarmOutCount is 0, and
     * insertAlarmOutChannels then tries to build it from the channels it is given.
     */
    private String[] mAlarmOutNames;

    /**
     * Looked up by mDevcieID in startUP; when null, initChildData and save() stop with a timeout
     * toast.
     */
    private Device mLocalDevice;

    /**
     * 是否有灯光参数
     */
    private boolean mHasFlash = true;

    /**
     * 本地报警/动检参数
     */
    private CFG_ALARMIN_INFO mAlarmInfo;

    /**
     * ActivityState
     */
    private ActivityState mState;

    /**
     * ActivityState flag
     */
    private byte[] mStateFlg = new byte[1];

    /**
     * 设备是否断连
     */
    private boolean mDisconnect = false;

    /**
     * 详细界面弹出
     */
    private Animation mShowAnimation;

    /**
     * 详细界面隐藏
     */
    private Animation mHideAnimation;

    /**
     * dbHelper
     */
    private DBHelper mDBHelper;


    /**
     * 广播接受者
     */
    private Broadcast mBroadcast;


    /**
     * Handles the "disconnect" action registered in onCreate: under the mStateFlg lock it either
     * shows the exit dialog now or sets mDisconnect for onResume, then unregisters itself so later
     * broadcasts are not received.
     */
    private class Broadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("disconnect")) {
                synchronized (mStateFlg) {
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

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there;
     * messages posted during onCreate are handled only after onCreate returns, by which time
     * initUI has bound every view.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // A REFRESHVIEW posted by a late fetch result is dropped once the screen is finishing.
            if (isFinishing()) {
                return;
            }

            switch (msg.what) {
                case REFRESHVIEW:
                    int channelId = msg.arg1;
                    int index = msg.arg2;
                    insertView(channelId, index);
                    break;
                case CONTROLVIEW:
                    controlView();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // startUP must run first because it reads mAlarmInfo, mCurrentId and the counts from the
        // Intent, which initChildData needs.
        startUP();
        setContentView(R.layout.device_module_alarm_motion_config);
        // initChildData precedes initUI because initUI checks mChannelNames to hide the snapshot
        // chooser; initChildData does no view work itself, only posts messages.
        initChildData();
        initUI();
        IntentFilter filter = new IntentFilter();
        filter.addAction("disconnect");
        mBroadcast = new Broadcast();
        // Unregistered either by the receiver on its first disconnect or by clear().
        registerReceiver(mBroadcast, filter);
    }

    @Override
    protected void onDestroy() {
        // clear() also runs from exit(); unRegister's null check means the receiver is removed
        // only once.
        clear();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // mStateFlg is the monitor shared with the receiver and onResume, so mState and
        // mDisconnect are read and changed together.
        synchronized (mStateFlg) {
            mState = ActivityState.Pause;
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        synchronized (mStateFlg) {
            mState = ActivityState.Resume;
            // The flag is cleared before the dialog, so a disconnect seen while paused is reported
            // only once.
            if (mDisconnect) {
                mDisconnect = false;
                showMyDialog(R.string.dev_state_disconnected, true);
            }
        }
        // Re-registered on every resume so fetch and save results from AlarmMotionModule reach
        // this visible instance.
        AlarmMotionModule.instance().setCallback(this);
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers change nothing; every branch below edits mAlarmInfo in place, and only
        // save() sends it to the device.
        if (resultCode == Activity.RESULT_OK) {
            String second = getString(R.string.remote_second);
            // With no data the delay stays 0, so a delay picker returning OK without extras sets
            // 0.
            int delay = 0;
            if (data != null) {
                delay = data.getIntExtra("delay", 0);
            }
            CFG_ALARM_MSG_HANDLE handler = mAlarmInfo.stuEventHandler;
            switch (requestCode) {
                case OPENDETECT:
                    if (data != null) {
                        // Expects the 42-entry list that openDetectActivity sent; parseDetect
                        // rewrites every time section from it.
                        ArrayList<String> timeList = data.getStringArrayListExtra("time");
                        parseDetect(timeList);
                    }
                    break;
                case OPENDEJITTER:
                    // Example: delay 30 is shown as "30" followed by the remote_second string and
                    // stored as nEventLatch 30.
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
                // The old id is saved in mPrevChannelId so onGetAlarmInfoConfig can restore it if
                // the fetch fails; the form keeps the old values until the result arrives.
                case OPENCHANNEL:
                    if (data != null) {
                        int index = data.getIntExtra("channelNum", 0);
                        mPrevChannelId = mCurrentId;
                        mCurrentId = index;
                        getAlarm(mCurrentId, mAlarmInIndex, false);
                    }
                    break;
                case OPENRECORDCHANNGE:
                    if (data != null) {
                        int[] chooseChannes = data.getIntArrayExtra("usefulChannel");
                        // StringUtility.intArrayToMask builds the new mask from the chosen indexes
                        // and the old mask; abRecordMask is raised only when at least one channel
                        // was chosen and is never lowered here.
                        handler.dwRecordMask = StringUtility.intArrayToMask(chooseChannes, handler.dwRecordMask);
                        if (chooseChannes.length > 0) {
                            handler.abRecordMask = true;
                        }
                        insertRecordChannels(chooseChannes);
                    }

                    break;
                case OPENINCHANNGE:
                    // Changing the alarm input fetches nothing: it only updates the label and
                    // redraws from the current mAlarmInfo with the new index.
                    if (data != null) {
                        int indexIn = data.getIntExtra("channelNum", 0);
                        mAlarmInText.setText(mAlarmInNames[indexIn]);
                        mAlarmInIndex = indexIn;
                        insertView(mCurrentId, mAlarmInIndex);
                    }
                    break;
                case OPENOUTCHANNGE:
                    if (data != null) {
                        int[] chooseChannesOut = data.getIntArrayExtra("usefulChannel");
                        // Same pattern as the record mask, applied to alarm-output channels and
                        // abAlarmOutMask.
                        handler.dwAlarmOutMask = StringUtility.intArrayToMask(chooseChannesOut, handler.dwAlarmOutMask);
                        if (chooseChannesOut.length > 0) {
                            handler.abAlarmOutMask = true;
                        }
                        insertAlarmOutChannels(chooseChannesOut);
                    }
                    break;
                case OPENSNAPCHANNGE:
                    if (data != null) {
                        int[] chooseChannes = data.getIntArrayExtra("usefulChannel");
                        // Same pattern again for snapshot channels and abSnapshot.
                        handler.dwSnapshot = StringUtility.intArrayToMask(chooseChannes, handler.dwSnapshot);
                        if (chooseChannes.length > 0) {
                            handler.abSnapshot = true;
                        }
                        insertSnapChannels(chooseChannes);
                    }
                    break;
            }
        }
    }

    /**
     * 刚进入界面初始化
     */
    private void startUP() {
        // checkInit is called before the database helper and device lookups below.
        ProviderManager.getDMSSMainProvider().checkInit();
        mDBHelper = new DBHelper();
        // Missing extras default to: flash present, deviceId -1, dvrType 0 and both counts 0.
        mHasFlash = getIntent().getBooleanExtra("flashLightInfo", true);
        mDevcieID = getIntent().getIntExtra("deviceId", -1);
        mDvrType = getIntent().getIntExtra("dvrType", 0);
        mAlarmInCount = getIntent().getIntExtra("alarmInCount", 0);
        mAlarmOutCount = getIntent().getIntExtra("alarmOutCount", 0);
        // The alarmMotionInfo extra is a precondition: the next line dereferences mAlarmInfo.
        mAlarmInfo = (CFG_ALARMIN_INFO) getIntent().getSerializableExtra("alarmMotionInfo");
        // The starting channel comes from the config itself; a value of -1 is mapped to 0 when the
        // view is drawn.
        mCurrentId = mAlarmInfo.nChannelID;
        mLocalDevice = DeviceManager.instance().getDeviceByID(mDevcieID);


        mShowAnimation = AnimationUtils.loadAnimation(this,
                R.anim.push_top_in2);
        mHideAnimation = AnimationUtils.loadAnimation(this,
                R.anim.push_top_out2);
        // Hiding finishes in the end callback, so mDetailParent stays visible while it slides out.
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

        // Back is consumed (returns true) and routed through exit(), so cleanup and the close
        // animation match the title back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    /**
     * 初始化控件
     */
    private void initUI() {
        TextView titleText = (TextView) findViewById(R.id.title_center);
        titleText.setText(R.string.remote_type_alarm_local);
        ImageView btnBack = (ImageView) findViewById(R.id.title_left_image);
        btnBack.setBackgroundResource(R.drawable.title_btn_back);
        btnBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                exit();
            }
        });

        ImageView title_right = (ImageView) findViewById(R.id.title_right_image);
        title_right.setBackgroundResource(R.drawable.title_save_btn);
        title_right.setVisibility(View.VISIBLE);
        title_right.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                save();
            }
        });

        mChannelText = (TextView) findViewById(R.id.alarm_channel);
        mChannelLayout = findViewById(R.id.alarm_channel_layout);
        mChannelLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                openChannelActivity(OPENCHANNEL);
            }
        });

        mStartupImage = (ImageView) findViewById(R.id.alarm_startup);
        mStartupLayout = findViewById(R.id.alarm_startup_layout);
        mStartupLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                channgeSwitch(mStartupImage);
            }
        });

        mDetailImage = (ImageView) findViewById(R.id.alarm_detail);
        mDetailLayout = findViewById(R.id.alarm_detail_layout);
        mDetailLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                channgeDetail();
            }
        });
        mDetailParent = findViewById(R.id.alarm_detail_parent);

        mAlarmInText = (TextView) findViewById(R.id.alarm_in);
        mAlarmInLayout = findViewById(R.id.alarm_in_layout);
        mAlarmInLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                openChannelActivity(OPENINCHANNGE);
            }
        });

        mDetectText = (TextView) findViewById(R.id.alarm_detect);
        mDetectLayout = findViewById(R.id.alarm_detect_layout);
        mDetectLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                openDetectActivity();
            }
        });

        mDejitterText = (TextView) findViewById(R.id.alarm_dejitter);
        mDejitterLayout = findViewById(R.id.alarm_dejitter_layout);
        mDejitterLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                int min = 0;
                int max = 600;
                // Dejitter range is 0 to 600, narrowed to 0 to 100 when mDvrType is 20; the picker
                // starts from the current nEventLatch.
                if (20 == mDvrType) {
                    max = 100;
                }
                int delay = mAlarmInfo.stuEventHandler.nEventLatch;
                openDelayActivity(OPENDEJITTER, delay, min, max, getString(R.string.remote_dejitter));
            }
        });

        mSensorImage = (ImageView) findViewById(R.id.alarm_sensor);
        mSensorLayout = findViewById(R.id.alarm_sensor_layout);
        mSensorLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                channgeSwitch(mSensorImage);
            }
        });

        mLightImage = (ImageView) findViewById(R.id.alarm_flash_light);
        mLightLayout = findViewById(R.id.alarm_flashlight_layout);
        mLightLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                channgeSwitch(mLightImage);
            }
        });

        mLightDelayText = (TextView) findViewById(R.id.alarm_flashlight_delay);
        mLightDelayLayout = findViewById(R.id.alarm_flashlight_delay_layout);
        mLightDelayLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                int delay = mAlarmInfo.stuEventHandler.nFlashLatch;
                // Flash delay is limited to 10 to 300.
                openDelayActivity(OPENLIGHTDELAY, delay, 10, 300, getString(R.string.remote_delay));
            }
        });

        mRecordImage = (ImageView) findViewById(R.id.alarm_record);
        mRecordLayout = findViewById(R.id.alarm_record_layout);
        mRecordLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                channgeSwitch(mRecordImage);
            }
        });

        mRecordDelayText = (TextView) findViewById(R.id.alarm_record_delay);
        mRecordDelayLayout = findViewById(R.id.alarm_record_delay_layout);
        mRecordDelayLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                int delay = mAlarmInfo.stuEventHandler.nRecordLatch;
                // Record delay is limited to 10 to 300.
                openDelayActivity(OPENRECORDDELAY, delay, 10, 300, getString(R.string.remote_delay));
            }
        });

        mRecordChannelText = (TextView) findViewById(R.id.alarm_record_channel);
        mRecordChannelLayout = findViewById(R.id.alarm_record_channel_layout);
        mRecordChannelLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                openChannelActivity(OPENRECORDCHANNGE);
            }
        });

        mAlarmOutImage = (ImageView) findViewById(R.id.alarm_alarmout);
        mAlarmOutLayout = findViewById(R.id.alarm_alarmout_layout);
        mAlarmOutLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                channgeSwitch(mAlarmOutImage);
            }
        });

        mAlarmOutDelayText = (TextView) findViewById(R.id.alarm_alarmout_delay);
        mAlarmOutDelayLayout = findViewById(R.id.alarm_alarmout_delay_layout);
        mAlarmOutDelayLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                int delay = mAlarmInfo.stuEventHandler.nAlarmOutLatch;
                // Alarm-out delay is limited to 0 to 300; unlike the flash and record delays, its
                // minimum is 0.
                openDelayActivity(OPENOUTDELAY, delay, 0, 300, getString(R.string.remote_delay));
            }
        });

        mAlarmOutChannelText = (TextView) findViewById(R.id.alarm_alarmout_channel);
        mAlarmOutChannelLayout = findViewById(R.id.alarm_alarmout_channel_layout);
        mAlarmOutChannelLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                openChannelActivity(OPENOUTCHANNGE);
            }
        });

        mSnapImage = (ImageView) findViewById(R.id.alarm_alarmout_snap);
        mSnapChannelText = (TextView) findViewById(R.id.snap_channel);
        mSnapLayout = findViewById(R.id.alarm_alarmout_snap_layout);
        mSnapLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                channgeSwitch(mSnapImage);
            }
        });

        mSnapChannelTextLayout = findViewById(R.id.alarm_alarmout_snap_channel_choose_layout);
        mSnapChannelTextLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                openChannelActivity(OPENSNAPCHANNGE);
            }
        });
        // 单通道
        if (mChannelNames != null && mChannelNames.length == 1) {
            // mChannelNames is null here when initChildData found no device; a one-channel device
            // hides the snapshot channel chooser.
            mSnapChannelTextLayout.setVisibility(View.GONE);
        }
    }

    /**
     * @param channelId 当前通道
     * @param alarmIndex 当前报警输入
     */
    private void insertView(int channelId, int alarmIndex) {
        // Redraws every row from mAlarmInfo; it is reached from REFRESHVIEW and after an alarm
        // input is picked. The alarm-input label shows alarmIndex + 1, so index 0 becomes " 01".
        CFG_ALARM_MSG_HANDLE handler = mAlarmInfo.stuEventHandler;
        mChannelText.setText(mAlarmInNames[channelId]);
        setSwitch(mStartupImage, mAlarmInfo.bEnable);
        mAlarmInText.setText(getString(R.string.remote_alarm_in) + String.format(Locale.US, " %02d", alarmIndex + 1));

        String second = getString(R.string.remote_second);

        // The detect row shows no summary; the schedule is visible only in DetectShowActivity.
        mDetectText.setText("");

        mDejitterText.setText(String.valueOf(handler.nEventLatch) + second);
        boolean sense = false;
        // Only nAlarmType 1 shows the sensor switch on, and save() writes back either 0 or 1.
        if (mAlarmInfo.nAlarmType == 1) {
            sense = true;
        }
        setSwitch(mSensorImage, sense);
        // Without flash support both flash rows are hidden. getAlarm and onGetAlarmInfoConfig can
        // clear mHasFlash, but nothing shown here sets it back to true.
        if (mHasFlash) {
            setSwitch(mLightImage, handler.bFlashEnable);
            mLightDelayText.setText(handler.nFlashLatch + second);
        } else {
            mLightLayout.setVisibility(View.GONE);
            mLightDelayLayout.setVisibility(View.GONE);
        }

        setSwitch(mRecordImage, handler.bRecordEnable);
        mRecordDelayText.setText(handler.nRecordLatch + second);
        // StringUtility.getUseFulChns turns each mask into a list of channel indexes, which is
        // then shown as names.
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
     * 录像通道
     *
     * @param channels
     */
    private void insertRecordChannels(int[] channels) {
        StringBuffer recordText = new StringBuffer();
        // Indexes beyond mChannelNames are skipped: with names [A, B] and channels {0, 3} the text
        // is "A ". An empty list clears the row.
        for (int i = 0; i < channels.length; i++) {
            int index = channels[i];
            if (index < mChannelNames.length) {
                recordText.append(mChannelNames[index] + " ");
            }
        }
        mRecordChannelText.setText(recordText.toString());
    }

    /**
     * 抓图通道
     *
     * @param channels
     */
    private void insertSnapChannels(int[] channels) {
        StringBuffer snapText = new StringBuffer();
        for (int i = 0; i < channels.length; i++) {
            int index = channels[i];
            if (index < mChannelNames.length) {
                snapText.append(mChannelNames[index] + " ");
            }
        }
        mSnapChannelText.setText(snapText.toString());
    }

    /**
     * 报警输出通道
     *
     * @param channels
     */
    private void insertAlarmOutChannels(int[] channels) {
        // Builds the names lazily when none exist yet; if they are still null, the row keeps its
        // current text.
        if (mAlarmOutNames == null) {
            getAlarmOutChannels(channels);
        }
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
     * 控制布局显示
     */
    private void controlView() {
        // 报警输入为一，录像通道和触发报警输出通道为所有通道
        if (!mMutiChannel) {
            mChannelLayout.setVisibility(View.GONE);
            mRecordChannelLayout.setVisibility(View.GONE);
            mRecordDelayLayout.setBackgroundResource(R.drawable.table_last_item);
            mAlarmOutChannelLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the tag and the selected state in step; the tag is what save() reads.
     */
    private void setSwitch(ImageView imageView, boolean on) {

        if (on) {
            imageView.setTag(ON);
            imageView.setSelected(true);
        } else {
            imageView.setTag(OFF);
            imageView.setSelected(false);
        }
    }

    private void channgeSwitch(ImageView imageView) {
        // Compares against the literal "off", the same value as OFF; the tag must already be set,
        // for example by setSwitch, before a tap arrives.
        if (imageView.getTag().equals("off")) {
            imageView.setTag(ON);
            imageView.setSelected(true);
        } else {
            imageView.setTag(OFF);
            imageView.setSelected(false);
        }
    }

    private void channgeDetail() {
        // Opening makes mDetailParent visible before animating it in; closing only starts the hide
        // animation, whose listener hides the parent at the end.
        if (mDetailImage.getTag().equals("off")) {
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
     * 报警输入通道
     *
     * @param count
     */
    private void getAlarmInChannels(int count) {
        // Example: count 3 gives the remote_alarm_in string followed by " 01", " 02" and " 03";
        // Locale.US keeps the digits ASCII. A count of 0 gives an empty array.
        String tmp = getString(R.string.remote_alarm_in);
        mAlarmInNames = new String[count];
        for (int i = 0; i < count; i++) {
            String name = tmp + String.format(Locale.US, " %02d", (i + 1));
            mAlarmInNames[i] = name;
        }
    }

    /**
     * 报警输出通道
     *
     * @param channels
     */
    private void getAlarmOutChannels(int[] channels) {
        // Labels use each channel value itself, not i + 1; initChildData passes 1..mAlarmOutCount,
        // so 2 outputs give " 01" and " 02". An empty array leaves mAlarmOutNames unchanged.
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

    /**
     * 打开动检时间界面
     */
    private void openDetectActivity() {
        // Flattens the 7x6 stuTimeSection grid row by row into 42 strings of the form "mask
        // HH:MM:SS-HH:MM:SS". For example, mask 1 from 8:00:00 to 18:30:00 becomes "1
        // 08:00:00-18:30:00", the format getTimeByStr parses back.
        ArrayList<String> timeList = new ArrayList<String>();
        CFG_TIME_SECTION[][] stuNetSDKTime = mAlarmInfo.stuTimeSection;
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 6; j++) {
                String time = String.format(Locale.US, "%d %02d:%02d:%02d-%02d:%02d:%02d",
                        stuNetSDKTime[i][j].dwRecordMask,
                        stuNetSDKTime[i][j].nBeginHour,
                        stuNetSDKTime[i][j].nBeginMin,
                        stuNetSDKTime[i][j].nBeginSec,
                        stuNetSDKTime[i][j].nEndHour,
                        stuNetSDKTime[i][j].nEndMin,
                        stuNetSDKTime[i][j].nEndSec);
                timeList.add(time);
            }
        }
        Intent intent = new Intent();
        intent.setClass(this, DetectShowActivity.class);
        intent.putStringArrayListExtra("time", timeList);
        startActivityForResult(intent, OPENDETECT);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    /**
     * @param index
     * @param delay （当前delay）
     * @param min （delay最小值）
     * @param max （delay最大值）
     * @param configTitle （设置的标题）
     */
    private void openDelayActivity(int index, int delay, int min, int max, String configTitle) {
        // DelaySettingActivity gets the current, minimum and maximum values; its "delay" result
        // comes back under the request code index.
        Intent intent = new Intent();
        intent.setClass(this, DelaySettingActivity.class);
        intent.putExtra("delay", delay);
        intent.putExtra("min", min);
        intent.putExtra("max", max);
        intent.putExtra("configTitle", configTitle);
        startActivityForResult(intent, index);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }


    /**
     * Builds the ChannelChooseActivity request: the current selection as indexes plus the names to
     * list. The channel and alarm-input rows send one index and add type 100, while the mask rows
     * send the indexes decoded from their mask. The request code is type, so onActivityResult
     * picks the matching branch.
     */
    private void openChannelActivity(int type) {
        Intent intent = new Intent();
        int[] channelIds = null;
        String[] channelNames = null;
        CFG_ALARM_MSG_HANDLE handler = mAlarmInfo.stuEventHandler;
        switch (type) {
            case OPENCHANNEL:
                intent.putExtra("type", 100);
                channelIds = new int[]{mCurrentId};
                channelNames = mAlarmInNames;
                break;
            case OPENRECORDCHANNGE: {
                channelIds = StringUtility.getUseFulChns(handler.dwRecordMask);
                channelNames = mChannelNames;
                break;
            }
            case OPENINCHANNGE: {
                intent.putExtra("type", 100);
                channelIds = new int[]{mAlarmInIndex};
                channelNames = mAlarmInNames;
                break;
            }
            case OPENOUTCHANNGE:
                channelIds = StringUtility.getUseFulChns(handler.dwAlarmOutMask);
                channelNames = mAlarmOutNames;
                break;
            case OPENSNAPCHANNGE:
                channelIds = StringUtility.getUseFulChns(handler.dwSnapshot);
                channelNames = mChannelNames;
                break;
        }
        intent.putExtra("usefulChannel", channelIds);
        intent.putExtra("channelNames", channelNames);
        intent.setClass(this, ChannelChooseActivity.class);
        startActivityForResult(intent, type);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    /**
     * Position i*6+j ties each string to its grid cell, so day 2, slot 3 reads entry 15; the list
     * must hold at least 42 entries.
     */
    private void parseDetect(ArrayList<String> timeList) {
        CFG_TIME_SECTION[][] stuTimeSect = mAlarmInfo.stuTimeSection;
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 6; j++) {
                String timeStr = timeList.get(i * 6 + j);
                CFG_TIME_SECTION TimeSection = stuTimeSect[i][j];
                getTimeByStr(timeStr, TimeSection);
            }
        }
    }

    /**
     * Splits "1 08:00:00-18:30:00" on the space into "1" and the range, then on "-" and ":" into a
     * begin of 8,0,0 and an end of 18,30,0. Malformed text throws partway, after the earlier
     * fields are already written.
     */
    private void getTimeByStr(String timeStr, CFG_TIME_SECTION timeSection) {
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
     * The BaseMvpActivity hooks are left empty; setup happens in onCreate through startUP,
     * initChildData and initUI.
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

    private void initChildData() {
        // Without a device nothing is built: the names stay null and no render message is posted.
        if (mLocalDevice == null) {
            showToastInfo(R.string.common_msg_connect_timeout, 0);
            return;
        }
        // Exactly one alarm input, or none, counts as single-channel.
        if (mAlarmInCount > 1) {
            mMutiChannel = true;
        } else {
            mMutiChannel = false;
        }

        // Posted before the names are built but handled only after onCreate returns, when the
        // views exist.
        mHandler.sendEmptyMessage(CONTROLVIEW);

        // Output numbers start at 1, so mAlarmOutCount 3 gives {1, 2, 3}.
        int[] channels = new int[mAlarmOutCount];
        for (int i = 0; i < mAlarmOutCount; i++) {
            channels[i] = i + 1;
        }
        getAlarmInChannels(mAlarmInCount);
        getAlarmOutChannels(channels);
        // Names come from the local channel table for this device; insertRecordChannels and
        // insertSnapChannels treat their positions as the indexes taken from the masks.
        mChannelNames = ChannelManager.instance().getNormalChannelNamesByDid(mDevcieID).toArray(
                new String[0]);
        // The first render uses the config from the Intent, with no fetch, and always starts at
        // alarm input 0.
        getAlarm(mCurrentId, 0, true);
    }

    /**
     * 获取当前通道的参数
     *
     * @param channelId 当前通道Id
     * @param alarmIndex 当前报警输入
     * @param isFirst 是否第一次调用
     */
    private void getAlarm(int channelId, int alarmIndex, boolean isFirst) {
        // Later calls fetch the channel's config through AlarmMotionModule and finish in
        // onGetAlarmInfoConfig. That callback uses mCurrentId and mAlarmInIndex, not these
        // arguments.
        if (!isFirst) {
            showProgressDialog(R.string.common_msg_wait, false);
            AlarmMotionModule.instance().getAlarmMotionInfoAsync(mLocalDevice, channelId);
        } else {
            // A cleared abFlashEn turns off mHasFlash, so insertView hides the flash rows.
            if (!mAlarmInfo.stuEventHandler.abFlashEn) {
                mHasFlash = false;
            }
            // A channel of -1 is drawn as 0; mCurrentId itself is left unchanged here.
            if (channelId == -1) {
                channelId = 0;
            }
            Message msg = new Message();
            msg.what = REFRESHVIEW;
            msg.arg1 = channelId;
            msg.arg2 = alarmIndex;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 保存设置参数
     */
    private void save() {
        if (mLocalDevice == null) {
            showToastInfo(R.string.common_msg_connect_timeout, 0);
            return;
        }
        showProgressDialog(R.string.common_msg_wait, false);
        // Only the six switches are copied here; delays, masks and the schedule were already
        // written into mAlarmInfo by onActivityResult. The send runs asynchronously and ends in
        // onSetAlarmInfoConfig, which hides the progress dialog.
        CFG_ALARM_MSG_HANDLE handler = mAlarmInfo.stuEventHandler;
        mAlarmInfo.bEnable = mStartupImage.getTag().equals(ON);

        // Sensor on maps to nAlarmType 1 and off to 0, the same mapping insertView reads.
        mAlarmInfo.nAlarmType = mSensorImage.getTag().equals(ON) ? 1 : 0;

        handler.bFlashEnable = mLightImage.getTag().equals(ON);

        handler.bRecordEnable = mRecordImage.getTag().equals(ON);

        handler.bAlarmOutEn = mAlarmOutImage.getTag().equals(ON);

        handler.bSnapshotEn = mSnapImage.getTag().equals(ON);
        AlarmMotionModule.instance().setAlarmMotionInfo(mLocalDevice, mCurrentId, mAlarmInfo);
    }

    /**
     * Called from the receiver and onResume; runOnUiThread puts dialog creation on the UI thread,
     * and errors while showing it are only printed. The dialog cannot be cancelled, and with exit
     * true its confirm button closes the screen.
     */
    private void showMyDialog(final int resId, final boolean exit) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                try {
                    new CommonAlertDialog.Builder(AlarmMotionActivity.this).setMessage(resId)
                            .setCancelable(false)
                            .setPositiveButton(R.string.common_confirm, new CommonAlertDialog.OnClickListener() {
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
        });

    }

    private void logOut() {

    }

    /**
     * Closes the DB helper and unregisters the receiver; it runs from exit() and again from
     * onDestroy.
     */
    private void clear() {
        mDBHelper.close();
        logOut();
        unRegister();
    }

    private void exit() {
        clear();
        // finish() is followed by overridePendingTransition so the back animations play.
        this.finish();
        AlarmMotionActivity.this
                .overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
    }

    /**
     * 解除广播
     */
    private void unRegister() {
        // Clearing the field after unregistering makes every later call a no-op.
        if (mBroadcast != null) {
            unregisterReceiver(mBroadcast);
            mBroadcast = null;
        }
    }

    @Override
    public void onGetAlarmInfoConfig(int result, LoginHandle loginHandle, Integer alarmInCount, Integer alarmOutCount, CFG_ALARMIN_INFO alarmInfo) {
        hideProgressDialog();
        // On success the fetched config replaces mAlarmInfo and the form is redrawn through
        // mHandler for mCurrentId and the current alarm input. Unlike getAlarm, a channel of -1 is
        // stored back as 0 here.
        if (result == 0) {
            mAlarmInfo = alarmInfo;
            if (!mAlarmInfo.stuEventHandler.abFlashEn) {
                mHasFlash = false;
            }
            Message msg = new Message();
            if (mCurrentId == -1) {
                mCurrentId = 0;
            }
            msg.what = REFRESHVIEW;
            msg.arg1 = mCurrentId;
            msg.arg2 = mAlarmInIndex;
            mHandler.sendMessage(msg);
        } else {
            // mAlarmInfo still belongs to the previous channel, so that channel stays current.
            mCurrentId = mPrevChannelId;
            showToastInfo(R.string.common_msg_get_cfg_failed, 0);
        }
    }

    @Override
    public void onSetAlarmInfoConfig(int result) {
        hideProgressDialog();
        // A result of 0 means success for both callbacks; the success toast passes 20000 as its
        // second argument, the failure toast 0.
        if (result == 0) {
            showToastInfo(R.string.common_msg_save_cfg_success, 20000);
        } else {
            showToastInfo(R.string.common_msg_save_cfg_failed, 0);
        }
    }
}
