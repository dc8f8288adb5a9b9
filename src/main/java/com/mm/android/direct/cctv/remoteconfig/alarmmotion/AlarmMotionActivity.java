/*
 * Edits the local alarm-input configuration of one device channel and sends it back through
 * AlarmMotionModule. The config object arrives as an intent extra and is drawn into the rows
 * through the main-thread handler. Each row either flips a switch, whose state lives in the
 * ImageView tag, or opens a picker activity whose result is written straight into mAlarmInfo in
 * onActivityResult. Choosing another channel fetches its config asynchronously, and
 * onGetAlarmInfoConfig replaces mAlarmInfo and redraws. Save copies the switch tags into the
 * config before sending it. A "disconnect" broadcast shows a closing dialog, deferred until resume
 * if the screen is paused.
 */
package com.mm.android.direct.cctv.remoteconfig.alarmmotion;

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

import com.Clearview.Direct.R;
import com.company.NetSDK.CFG_ALARMIN_INFO;
import com.company.NetSDK.CFG_ALARM_MSG_HANDLE;
import com.company.NetSDK.CFG_TIME_SECTION;
import com.mm.android.direct.commonmodule.utility.StringUtility;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.gdmssphone.ChannelChooseActivity;
import com.mm.android.direct.gdmssphone.DelaySettingActivity;
import com.mm.android.direct.gdmssphone.DetectShowActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.mm.db.DBHelper;
import com.mm.buss.cctv.alarmmotion.AlarmMotionModule;

import java.util.ArrayList;
import java.util.Locale;

public class AlarmMotionActivity extends BaseActivity implements
        AlarmMotionModule.AlarmMotionCallBack {

    private TextView mChannelText;
    private View mChannelLayout;
    private ImageView mStartupImage;
    private View mStartupLayout;
    private ImageView mDetailImage;
    private View mDetailLayout;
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
    private View mDetailParent;

    private Animation mShowAnimation;
    private Animation mHideAnimation;

    private Broadcast mBroadcast;
    /**
     * Starts true so every channel row stays visible until initData decides from mAlarmInCount;
     * controlView only hides rows when this is false.
     */
    private boolean mMutiChannel = true;

    private String[] mAlarmInNames;
    private String[] mAlarmOutNames;
    private String[] mChannelNames;

    /**
     * The single config being edited. Picker results and save both write into this object and its
     * stuEventHandler, and a successful fetch replaces it wholesale, so edits not yet saved are
     * dropped.
     */
    private CFG_ALARMIN_INFO mAlarmInfo;

    /**
     * mCurrentId is the channel whose config is shown and saved. mPendingId holds a newly picked
     * channel until its fetch succeeds, so a failed fetch leaves mCurrentId on the channel still
     * displayed.
     */
    private int mCurrentId = 0;
    private int mPendingId = 0;
    /**
     * Zero-based index of the chosen alarm input; it is shown as a 1-based label, so index 0 reads
     * as " 01".
     */
    private int mAlarmInIndex = 0;
    private Integer mAlarmInCount = 0;
    private Integer mAlarmOutCount = 0;
    /**
     * Cleared when the loaded config has abFlashEn false, and then insertView hides both flash
     * rows.
     */
    private boolean mHasFlash = true;
    private Device mLocalDevice;
    private DBHelper mDBHelper;
    private int mDevcieID;
    private int mDvrType;
    /**
     * Set when a disconnect arrives while paused, so onResume can show the dialog the receiver
     * could not.
     */
    private boolean mDisconnect = false;

    /**
     * Used only as a lock object so the pause/resume state and the disconnect check are read and
     * written together.
     */
    private byte[] mStateFlg = new byte[1];
    private ActivityState mState;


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

    private static final String ON = "on";
    private static final String OFF = "off";

    private enum ActivityState {
        Pause, Resume
    }

    /**
     * Runs on the main looper. isFinishing is checked so messages handled after the activity is
     * closing never touch its views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!AlarmMotionActivity.this.isFinishing()) {
                switch (msg.what) {
                case REFRESHVIEW:
                    // arg1 carries the channel and arg2 the alarm-input index, matching how
                    // getAlarm and onGetAlarmInfoConfig fill the message.
                    int channelId = msg.arg1;
                    int alarmIndex = msg.arg2;
                    insertView(channelId, alarmIndex);
                    break;
                case CONTROLVIEW:
                    controlView();
                    break;
                }
            }
        }
    };

    /**
     * With one alarm input or fewer, hides the channel, record-channel and alarm-out-channel rows.
     * The record delay row takes the table_last_item background because it becomes the last
     * visible row of its group.
     */
    private void controlView() {
        if (!mMutiChannel) {
            mChannelLayout.setVisibility(View.GONE);
            mRecordChannelLayout.setVisibility(View.GONE);
            mRecordDelayLayout.setBackgroundResource(com.mm.logic.R.drawable.table_last_item);
            mAlarmOutChannelLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // startUP must run first: it reads the intent extras, including mAlarmInfo, which initData
        // and initUI both use.
        startUP();
        setContentView(R.layout.alarm_motion_config);
        // initData runs before initUI because initUI reads mChannelNames. The messages initData
        // posts are handled only after onCreate returns, so the views exist when insertView and
        // controlView use them.
        initData();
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
        // Taken under the same lock as the receiver, so a disconnect cannot check the state
        // halfway through the change.
        synchronized (mStateFlg) {
            mState = ActivityState.Pause;
        }
        super.onPause();
    }

    @Override
    protected void onResume() {

        synchronized (mStateFlg) {
            mState = ActivityState.Resume;
            // A disconnect that came in while paused is shown now. Its dialog's confirm button
            // closes the screen.
            if (mDisconnect) {
                showMyDialog(com.mm.logic.R.string.dev_state_disconnected, true);
            }
        }
        // Registered again on every resume so fetch and save results are delivered to this
        // instance.
        AlarmMotionModule.instance().setCallback(this);
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker changes nothing. Each case is routed by the request code that opened
        // it.
        if (resultCode == RESULT_OK) {
            String second = getString(com.mm.logic.R.string.remote_second);
            // The delay defaults to 0 when the picker returns no data, so a delay row with a null
            // result is set to 0 seconds.
            int delay = 0;
            if (null != data) {
                delay = data.getIntExtra("delay", 0);
            }
            CFG_ALARM_MSG_HANDLE handler = mAlarmInfo.stuEventHandler;
            switch (requestCode) {
            case OPENDETECT:
                if (null != data) {
                    ArrayList<String> timeList = data
                            .getStringArrayListExtra("time");
                    parseDetect(timeList);
                }
                break;
            case OPENDEJITTER:
                // Both the row text and the config field are updated, so the edit is shown at once
                // and is sent by save without any more steps.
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
            case OPENCHANNEL:
                if (null != data) {
                    int index = data.getIntExtra("channelNum", 0);
                    // Only the pending channel is set here. mCurrentId changes in
                    // onGetAlarmInfoConfig once the fetch for this channel succeeds.
                    mPendingId = index;
                    getAlarm(mPendingId, mAlarmInIndex, false);
                }
                break;
            case OPENRECORDCHANNGE:
                if (null != data) {
                    int[] chooseChannes = data.getIntArrayExtra("usefulChannel");
                    // The chosen positions are merged into the existing mask through
                    // StringUtility.intArrayToMask. The ab flag is set only when at least one
                    // channel was picked, so an empty choice leaves it as it was.
                    handler.dwRecordMask = StringUtility.intArrayToMask(
                            chooseChannes, handler.dwRecordMask);
                    if (chooseChannes.length > 0) {
                        handler.abRecordMask = true;
                    }
                    insertRecordChannels(chooseChannes);
                }
                break;
            case OPENINCHANNGE:
                if (null != data) {
                    int indexIn = data.getIntExtra("channelNum", 0);
                    // Only the selected input changes. The view is redrawn from the config already
                    // loaded, with no fetch, and insertView then overwrites this text with its own
                    // formatted label.
                    mAlarmInText.setText(mAlarmInNames[indexIn]);
                    mAlarmInIndex = indexIn;
                    insertView(mCurrentId, mAlarmInIndex);
                }
                break;
            case OPENOUTCHANNGE:
                if (null != data) {
                    int[] chooseChannesOut = data
                            .getIntArrayExtra("usefulChannel");
                    handler.dwAlarmOutMask = StringUtility.intArrayToMask(
                            chooseChannesOut, handler.dwAlarmOutMask);
                    if (chooseChannesOut.length > 0) {
                        handler.abAlarmOutMask = true;
                    }
                    insertAlarmOutChannels(chooseChannesOut);
                }
                break;
            case OPENSNAPCHANNGE:
                if (null != data) {
                    int[] chooseChannes = data.getIntArrayExtra("usefulChannel");
                    handler.dwSnapshot = StringUtility.intArrayToMask(
                            chooseChannes, handler.dwSnapshot);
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
     * Reads the launch extras and prepares the detail panel animations. The alarmMotionInfo extra
     * must be present, since its nChannelID is read at once.
     */
    private void startUP() {
        UIUtility.checkInit(this);
        mDBHelper = new DBHelper();
        mHasFlash = getIntent().getBooleanExtra("flashLightInfo", true);
        mDevcieID = getIntent().getIntExtra("deviceId", -1);
        mDvrType = getIntent().getIntExtra("dvrType", 0);
        mAlarmInCount = getIntent().getIntExtra("alarmInCount", 0);
        mAlarmOutCount = getIntent().getIntExtra("alarmOutCount", 0);
        mAlarmInfo = (CFG_ALARMIN_INFO) getIntent().getSerializableExtra(
                "alarmMotionInfo");
        mCurrentId = mAlarmInfo.nChannelID;
        // May yield null for an unknown id; initData then shows a timeout toast and loads nothing.
        mLocalDevice = DeviceManager.instance().getDeviceByID(mDevcieID);
        mShowAnimation = AnimationUtils
                .loadAnimation(this, R.anim.push_top_in2);
        mHideAnimation = AnimationUtils
                .loadAnimation(this, R.anim.push_top_out2);
        // The hide animation sets the detail panel to GONE only when it ends, so the panel stays
        // visible while it slides out.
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
        boolean result;
        // Back goes through exit so the receiver is unregistered and the back transition is
        // played, instead of the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Binds every row and its click action. Switch rows toggle their ImageView tag, while delay,
     * channel and schedule rows open picker activities whose request codes come back to
     * onActivityResult.
     */
    private void initUI() {
        ((TextView) findViewById(R.id.title_center))
                .setText(com.mm.logic.R.string.remote_type_alarm_local);

        ImageView btnBack = (ImageView) findViewById(R.id.title_left_image);
        btnBack.setBackgroundResource(com.mm.logic.R.drawable.title_btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
        ImageView title_right = (ImageView) findViewById(R.id.title_right_image);
        title_right.setBackgroundResource(com.mm.logic.R.drawable.title_save_btn);
        title_right.setVisibility(View.VISIBLE);
        title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlarmMotionActivity.this.save();
            }
        });
        mChannelText = (TextView) findViewById(R.id.alarm_channel);
        mChannelLayout = findViewById(R.id.alarm_channel_layout);
        mChannelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlarmMotionActivity.this.openChannelActivity(OPENCHANNEL);
            }
        });

        mStartupImage = (ImageView) findViewById(R.id.alarm_startup);
        mStartupLayout = findViewById(R.id.alarm_startup_layout);
        mStartupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlarmMotionActivity.this
                        .channgeSwitch(AlarmMotionActivity.this.mStartupImage);
            }
        });
        mDetailImage = (ImageView) findViewById(R.id.alarm_detail);
        mDetailLayout = findViewById(R.id.alarm_detail_layout);
        mDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlarmMotionActivity.this.channgeDetail();
            }
        });
        mDetailParent = findViewById(R.id.alarm_detail_parent);
        mAlarmInText = (TextView) findViewById(R.id.alarm_in);
        mAlarmInLayout = findViewById(R.id.alarm_in_layout);
        mAlarmInLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlarmMotionActivity.this.openChannelActivity(OPENINCHANNGE);
            }
        });

        mDetectText = (TextView) findViewById(R.id.alarm_detect);
        mDetectLayout = findViewById(R.id.alarm_detect_layout);
        mDetectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlarmMotionActivity.this.openDetectActivity();
            }
        });

        mDejitterText = (TextView) findViewById(R.id.alarm_dejitter);
        mDejitterLayout = findViewById(R.id.alarm_dejitter_layout);
        mDejitterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int min = 0;
                int max = 600;
                // Dejitter may range from 0 to 600, narrowed to 0 to 100 when mDvrType is 20. The
                // picker opens at the value now in the config.
                if (20 == mDvrType) {
                    max = 100;
                }
                int delay = mAlarmInfo.stuEventHandler.nEventLatch;
                AlarmMotionActivity.this.openDelayActivity(OPENDEJITTER, delay,
                        min, max,
                        getString(com.mm.logic.R.string.remote_dejitter));
            }
        });

        mSensorImage = (ImageView) findViewById(R.id.alarm_sensor);
        mSensorLayout = findViewById(R.id.alarm_sensor_layout);
        mSensorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlarmMotionActivity.this
                        .channgeSwitch(AlarmMotionActivity.this.mSensorImage);
            }
        });

        mLightImage = (ImageView) findViewById(R.id.alarm_flash_light);
        mLightLayout = findViewById(R.id.alarm_flashlight_layout);
        mLightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlarmMotionActivity.this
                        .channgeSwitch(AlarmMotionActivity.this.mLightImage);
            }
        });

        mLightDelayText = (TextView) findViewById(R.id.alarm_flashlight_delay);
        mLightDelayLayout = findViewById(R.id.alarm_flashlight_delay_layout);
        mLightDelayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flash delay is bounded to 10 to 300, the record delay below uses the same
                // bounds, and the alarm-out delay allows 0 to 300.
                int delay = mAlarmInfo.stuEventHandler.nFlashLatch;
                AlarmMotionActivity
                        .this
                        .openDelayActivity(
                                OPENLIGHTDELAY,
                                delay,
                                10,
                                300,
                                getString(com.mm.logic.R.string.remote_delay));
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
                int delay = mAlarmInfo.stuEventHandler.nRecordLatch;
                openDelayActivity(
                        OPENRECORDDELAY,
                        delay,
                        10,
                        300,
                        getString(com.mm.logic.R.string.remote_delay));
            }
        });

        mRecordChannelText = (TextView) findViewById(R.id.alarm_record_channel);
        mRecordChannelLayout = findViewById(R.id.alarm_record_channel_layout);
        mRecordChannelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlarmMotionActivity.this.openChannelActivity(OPENRECORDCHANNGE);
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
                int delay = mAlarmInfo.stuEventHandler.nAlarmOutLatch;
                openDelayActivity(
                        OPENOUTDELAY,
                        delay,
                        0,
                        300,
                        getString(com.mm.logic.R.string.remote_delay));
            }
        });

        mAlarmOutChannelText = (TextView) findViewById(R.id.alarm_alarmout_channel);
        mAlarmOutChannelLayout = findViewById(R.id.alarm_alarmout_channel_layout);
        mAlarmOutChannelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlarmMotionActivity.this.openChannelActivity(OPENOUTCHANNGE);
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
                AlarmMotionActivity.this.openChannelActivity(OPENSNAPCHANNGE);
            }

        });

        // With exactly one channel name the snapshot channel chooser is hidden. If mChannelNames
        // is null, because no device was found, it stays visible.
        if (mChannelNames != null && mChannelNames.length == 1) {
            mSnapChannelTextLayout.setVisibility(View.GONE);
        }


    }

    /**
     * Redraws every row from mAlarmInfo. It is called after the first load, after a channel fetch
     * and after an alarm-input change, so it must set every control, including resetting switch
     * tags that save reads later.
     */
    private void insertView(int channelId, int alarmIndex) {
        CFG_ALARM_MSG_HANDLE handler = mAlarmInfo.stuEventHandler;
        mChannelText.setText(mAlarmInNames[channelId]);
        setSwitch(mStartupImage, mAlarmInfo.bEnable);
        mAlarmInText
                .setText(getString(com.mm.logic.R.string.remote_alarm_in)
                        + String.format(Locale.US, " %02d", (alarmIndex + 1)));
        String second = getString(com.mm.logic.R.string.remote_second);
        // The schedule row shows no summary; it is edited only through the detect activity.
        mDetectText.setText("");
        mDejitterText.setText(String.valueOf(handler.nEventLatch) + second);
        // The sensor switch is on only when nAlarmType is exactly 1, and save writes back 1 or 0.
        setSwitch(mSensorImage, mAlarmInfo.nAlarmType == 1 ? true : false);
        if (mHasFlash) {
            setSwitch(mLightImage, handler.bFlashEnable);
            mLightDelayText.setText(handler.nFlashLatch + second);
        } else {
            mLightLayout.setVisibility(View.GONE);
            mLightDelayLayout.setVisibility(View.GONE);
        }
        setSwitch(mRecordImage, handler.bRecordEnable);
        mRecordDelayText.setText(handler.nRecordLatch + second);
        // The mask is turned into channel positions by StringUtility.getUseFulChns, then into
        // names by the insert helpers.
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
     * Joins the names of the given positions, each followed by a space. Positions at or past the
     * end of mChannelNames are skipped, so with two names the positions {0, 3} show only the
     * first. An empty array clears the text.
     */
    private void insertRecordChannels(int[] channels) {
        StringBuffer recordText = new StringBuffer();
        for (int i = 0; i < channels.length; i++) {
            int index = channels[i];
            if (index < mChannelNames.length) {
                recordText.append(mChannelNames[index] + " ");
            }
        }
        mRecordChannelText.setText(recordText.toString());
    }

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
     * The alarm-out names are built lazily from the given channels when none exist yet. If that
     * yields nothing, because the array is empty, the text is left unchanged.
     */
    private void insertAlarmOutChannels(int[] channels) {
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
     * The tag string is what save and channgeSwitch read, while the selected flag only drives the
     * drawable state. Both must be set together.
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

    /**
     * Only a tag equal to OFF turns the switch on; any other tag is treated as on and turns it
     * off. The tag must already be set, because getTag is dereferenced directly.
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
     * Showing makes the panel visible before the slide-in starts. Hiding only starts the
     * slide-out, and the listener set in startUP sets GONE when it ends.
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
     * Builds count labels numbered from 1, so count 3 gives the base label with " 01", " 02" and "
     * 03". A count of 0 gives an empty array.
     */
    private void getAlarmInChannels(int count) {
        String tmp = getString(com.mm.logic.R.string.remote_alarm_in);
        mAlarmInNames = new String[count];
        for (int i = 0; i < count; i++) {
            String name = tmp
                    + String.format(Locale.US, " %02d", (i + 1));
            mAlarmInNames[i] = name;
        }
    }

    /**
     * Unlike the alarm-in names, each label uses the channel value itself, not i + 1. initData
     * passes 1..mAlarmOutCount, so three outputs read " 01" to " 03". With an empty array
     * mAlarmOutNames keeps its old value.
     */
    private void getAlarmOutChannels(int[] channels) {
        int count = channels.length;
        if (count > 0) {
            String tmp = getString(com.mm.logic.R.string.fun_alarm_out);
            mAlarmOutNames = new String[count];
            for (int i = 0; i < count; i++) {
                String name = tmp
                        + String.format(Locale.US, " %02d", (channels[i]));
                mAlarmOutNames[i] = name;

            }
        }
    }

    /**
     * Flattens the 7 by 6 time section grid into 42 strings in row-major order. For example, a
     * section with mask 1 from 8:30:00 to 17:00:00 becomes "1 08:30:00-17:00:00". parseDetect
     * reads the returned list back in the same order.
     */
    private void openDetectActivity() {
        ArrayList<String> timeList = new ArrayList<String>();
        CFG_TIME_SECTION stuNetSDKTime[][] = mAlarmInfo.stuTimeSection;
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 6; j++) {
                // "0 00:00:00-00:00:00"
                String time = String.format(Locale.US,
                        "%d %02d:%02d:%02d-%02d:%02d:%02d",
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
        overridePendingTransition(R.anim.activity_right,
                R.anim.activity_left);
    }

    /**
     * The request code is passed through as index so onActivityResult knows which delay field the
     * returned value belongs to. The min and max extras bound the value the picker offers.
     */
    private void openDelayActivity(int index, int delay, int min,
                                   int max, String configTitle) {
        Intent intent = new Intent();
        intent.setClass(this, DelaySettingActivity.class);
        intent.putExtra("delay", delay);// 事件延时;
        intent.putExtra("min", min);
        intent.putExtra("max", max);
        intent.putExtra("configTitle", configTitle);
        startActivityForResult(intent,
                index);
        overridePendingTransition(R.anim.activity_right,
                R.anim.activity_left);
    }

    /**
     * The two single-selection cases send type 100 and a one-element id array and get back a
     * single "channelNum". The mask cases send the currently set positions and get back an array
     * under "usefulChannel".
     */
    private void openChannelActivity(int type) {
        int[] channelIds = null;
        Intent intent = new Intent();
        String[] channelNames = null;
        CFG_ALARM_MSG_HANDLE handler = mAlarmInfo.stuEventHandler;
        switch (type) {
        case OPENCHANNEL:
            intent.putExtra("type", 100);
            channelIds = new int[] { mCurrentId };
            channelNames = mAlarmInNames;
            break;
        case OPENRECORDCHANNGE:
             channelIds = StringUtility
                    .getUseFulChns(handler.dwRecordMask);
            channelNames = mChannelNames;
            break;
        case OPENINCHANNGE:
            intent.putExtra("type", 100);
            channelIds = new int[] { mAlarmInIndex };
            channelNames = mAlarmInNames;
            break;
        case OPENOUTCHANNGE:
             channelIds = StringUtility
                    .getUseFulChns(handler.dwAlarmOutMask);
            channelNames = mAlarmOutNames;
            break;
        case OPENSNAPCHANNGE:
            channelIds = StringUtility
                    .getUseFulChns(handler.dwSnapshot);
           channelNames = mChannelNames;
           break;

        }
        intent.putExtra("usefulChannel", channelIds);
        intent.putExtra("channelNames", channelNames);
        intent.setClass(this, ChannelChooseActivity.class);
        startActivityForResult(intent, type);
        overridePendingTransition(R.anim.activity_right,
                R.anim.activity_left);
    }

    // "0 00:00:00-00:00:00",
    private void parseDetect(ArrayList<String> timeList) {
        CFG_TIME_SECTION[][] stuTimeSect = mAlarmInfo.stuTimeSection;
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 6; j++) {
                String timeStr = timeList.get(i * 6 + j);
                CFG_TIME_SECTION timeSection = stuTimeSect[i][j];
                getTimeByStr(timeStr, timeSection);
            }
        }
    }

    /**
     * Splits on the space, then on "-", then on ":". "1 08:30:00-17:00:00" gives mask 1, begin
     * 8:30:0 and end 17:0:0. A malformed string throws NumberFormatException or
     * ArrayIndexOutOfBoundsException.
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

    private void initData() {
        if (mLocalDevice == null) {
            showToast(com.mm.logic.R.string.common_msg_connect_timeout, 0);
        } else {
            // More than one alarm input counts as multi-channel; 0 or 1 makes controlView hide the
            // channel rows.
            if (mAlarmInCount > 1) {
                mMutiChannel = true;
            } else {
                mMutiChannel = false;
            }
            // Posted rather than called directly, because initUI has not yet looked up the views
            // controlView uses.
            mHandler.sendEmptyMessage(CONTROLVIEW);
            // Alarm-out channel values start at 1, so mAlarmOutCount 2 gives {1, 2}. These values
            // become the numbers in the alarm-out labels.
            int[] alarmChannels = new int[mAlarmOutCount];
            for (int i = 0; i < mAlarmOutCount; i++) {
                alarmChannels[i] = i + 1;
            }
            getAlarmInChannels(mAlarmInCount);
            getAlarmOutChannels(alarmChannels);
            mChannelNames = ChannelManager.instance().getNormalChannelNamesByDid(mDevcieID).toArray(new String[0]);
            getAlarm(mCurrentId, 0, true);
        }
    }

    /**
     * The first load draws the config passed in the intent through the handler. Later loads show a
     * wait dialog and fetch from the device, and the result comes back in onGetAlarmInfoConfig.
     */
    private void getAlarm(int channelId, int alarmIndex,
                          boolean isFirst) {
        if (!isFirst) {
            showProgressDialog(com.mm.logic.R.string.common_msg_wait, false);
            AlarmMotionModule.instance().getAlarmMotionInfoAsync(mLocalDevice, channelId);
        } else {
            if (!mAlarmInfo.stuEventHandler.abFlashEn) {
                mHasFlash = false;
            }
            Message msg = new Message();
            // A channel id of -1 is drawn as channel 0.
            if (channelId == -1) {
                channelId = 0;
            }
            msg.what = REFRESHVIEW;
            msg.arg1 = channelId;
            msg.arg2 = alarmIndex;
            mHandler.sendMessage(msg);

        }
    }

    /**
     * Delays, masks and time sections were already written into mAlarmInfo as each picker
     * returned. Only the switch states, held in the ImageView tags, are copied in here before the
     * config is sent for mCurrentId. The result arrives in onSetAlarmInfoConfig.
     */
    private void save() {
        showProgressDialog(com.mm.logic.R.string.common_msg_wait, false);
        CFG_ALARM_MSG_HANDLE handler = mAlarmInfo.stuEventHandler;
        mAlarmInfo.bEnable = mStartupImage.getTag().equals(ON) ? true : false;
        // The sensor switch maps back to nAlarmType 1 when on and 0 when off, matching how
        // insertView reads it.
        mAlarmInfo.nAlarmType = mSensorImage.getTag().equals(ON) ? 1 : 0;
        handler.bFlashEnable = mLightImage.getTag().equals(ON) ? true : false;
        handler.bRecordEnable = mRecordImage.getTag().equals(ON) ? true
                : false;
        handler.bAlarmOutEn = mAlarmOutImage.getTag().equals(ON) ? true
                : false;
        handler.bSnapshotEn = mSnapImage.getTag().equals(ON) ? true : false;
        AlarmMotionModule.instance().setAlarmMotionInfo(mLocalDevice, mCurrentId, mAlarmInfo);
    }

    /**
     * Handles only the "disconnect" action. It unregisters itself after the first one, so later
     * disconnects are ignored.
     */
    private class Broadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("disconnect")) {
                synchronized (mStateFlg) {
                    // While paused the dialog cannot be shown, so the flag is set and onResume
                    // shows it.
                    if (mState == ActivityState.Pause) {
                        mDisconnect = true;
                    } else {
                        showMyDialog(com.mm.logic.R.string.dev_state_disconnected, true);
                    }
                }
                unRegister();
            }
        }
    }

    /**
     * Shows the message on the UI thread unless the activity is finishing. With exit true,
     * confirming closes the screen. The dialog cannot be cancelled, so confirm is the only way
     * out, and any exception from showing it is printed and ignored.
     */
    private void showMyDialog(final int resId, final boolean exit) {
        AlarmMotionActivity.this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (!AlarmMotionActivity.this.isFinishing()) {
                    try {
                        new CommonAlertDialog.Builder(AlarmMotionActivity.this)
                                .setMessage(resId)
                                .setCancelable(false)
                                .setPositiveButton(
                                        com.mm.logic.R.string.common_confirm,
                                        new CommonAlertDialog.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    CommonAlertDialog dialog,
                                                    int which) {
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
     * Reached from both exit and onDestroy, so each step it calls may run twice for one screen.
     */
    private void clear() {
        mDBHelper.close();
        logOut();
        unRegister();
    }

    private void exit() {
        clear();
        finish();
        overridePendingTransition(R.anim.activity_right_back,
                R.anim.activity_left_back);
    }

    /**
     * Nulling the field makes later calls do nothing. That matters because the receiver, clear and
     * onDestroy can all reach here, and unregistering a receiver that is not registered throws.
     */
    private void unRegister() {
        if (mBroadcast != null) {
            unregisterReceiver(mBroadcast);
            mBroadcast = null;
        }
    }

    @Override
    public void onGetAlarmInfoConfig(int result, LoginHandle loginHandle, Integer alarmInCount, Integer alarmOutCount, CFG_ALARMIN_INFO alarmMotionInfo) {
        hindProgressDialog();
        if (result == 0) {
            mAlarmInfo = alarmMotionInfo;
            mCurrentId = mPendingId;
            // Applied to every fetched config, but mHasFlash is never set back to true here, so
            // once cleared the flash rows stay hidden for other channels too.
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
            showToast(com.mm.logic.R.string.common_msg_get_cfg_failed, 0);
        }
    }

    @Override
    public void onSetAlarmInfoConfig(int result) {
        hindProgressDialog();
        if (result == 0) {
            showToast(com.mm.logic.R.string.common_msg_save_cfg_success, 20000);
        } else {
            showToast(com.mm.logic.R.string.common_msg_save_cfg_failed, 0);
        }
    }
}
