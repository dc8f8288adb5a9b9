/*
 * Shows and edits the settings of one external alarm input on a device channel, working on the
 * CFG_EXALARMINPUT_INFO object passed in through the intent. onCreate reads the extras, builds the
 * channel and alarm name arrays, and posts messages to mHandler, which fill every row from
 * mAlarmInfo once the views exist. Tapping a row either flips a switch image, whose ON/OFF tag
 * holds the state, or opens a picker activity. The picker's result is written straight into
 * mAlarmInfo.stuAlarmIn.stuEventHandler. save copies the switch tags into the same object and
 * sends it through AlarmIpcOutsideModule, whose callbacks report the fetch and save results. A
 * "disconnect" broadcast shows a closing dialog at once, or sets mDisconnect so onResume shows it;
 * mStateFlg is the lock both sides share.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.alarmoutside;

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
import com.company.NetSDK.CFG_EXALARMINPUT_INFO;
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
import com.mm.buss.cctv.alarmipcoutside.AlarmIpcOutsideModule;
import com.mm.logic.utility.StringUtility;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 报警外设(IPC外接)
 */

public class AlarmIpcOutsideActivity extends BaseMvpActivity implements AlarmIpcOutsideModule.AlarmIpcOutsideCallBack {

    /**
     * Clickable rows. insertView and controlView also hide some of them depending on flash support
     * and the number of alarm inputs.
     */
    private View mChannelLayout, mStartupLayout, mDetailLayout, mAlarmInLayout, mDetectLayout, mDejitterLayout;
    private View mSensorLayout, mLightLayout, mLightDelayLayout, mRecordLayout, mRecordDelayLayout, mRecordChannelLayout;
    private View mAlarmOutLayout, mAlarmOutDelayLayout, mAlarmOutChannelLayout, mSnapLayout, mSnapChannelTextLayout;
    private TextView mChannelText, mAlarmInText, mDetectText, mDejitterText;
    private TextView mLightDelayText, mRecordDelayText, mRecordChannelText;
    private TextView mAlarmOutDelayText, mAlarmOutChannelText, mSnapChannelText;
    /**
     * Switch images. The tag string ON or OFF is the state that save reads back, and the selected
     * flag only mirrors it for drawing.
     */
    private ImageView mStartupImage, mDetailImage, mSensorImage, mLightImage, mRecordImage, mAlarmOutImage,
            mSnapImage;
    /**
     * Container for the detail rows. channgeDetail shows it, and the hide animation's listener
     * sets it to GONE when the animation ends.
     */
    private View mDetailParent;
    /**
     * Display names indexed by position: channel names come from ChannelManager, alarm-in names
     * are built from mAlarmInCount, and alarm-out names are built from channel numbers.
     */
    private String[] mChannelNames, mAlarmInNames, mAlarmOutNames;
    private int mDevcieID;
    private int mDvrType;
    /**
     * Set by initChildData to true only when mAlarmInCount is above 1. When false, controlView
     * hides the channel-choice rows.
     */
    private boolean mMutiChannel = true;

    /**
     * Values 100 and 101 are message codes for mHandler. Values 102 to 112 are request codes for
     * startActivityForResult, matched again in onActivityResult.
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
     * Tag values kept on the switch images. setSwitch, channgeSwitch, channgeDetail and save all
     * compare against these exact strings.
     */
    private static final String ON = "on";
    private static final String OFF = "off";

    /**
     * mCurrentId is the channel whose config is on screen and the one save sends. mPendingId holds
     * a newly picked channel until a successful fetch copies it into mCurrentId.
     */
    private int mCurrentId = 0;
    private int mPendingId = 0;
    /**
     * Chosen alarm input position. In the code shown it only drives the alarm-in label and the
     * picker's preselected entry, not which config is fetched.
     */
    private int mAlarmInIndex = 0;
    /**
     * Read from the intent in startUP. mAlarmInCount decides mMutiChannel and the alarm-in names;
     * mAlarmOutCount sizes the initial alarm-out channel list.
     */
    private Integer mAlarmInCount = 0, mAlarmOutCount = 0;
    /**
     * Starts from the intent extra and is cleared whenever the loaded config has abFlashEn false.
     * Nothing shown sets it back to true.
     */
    private boolean mHasFlash = true;
    /**
     * Set when a disconnect broadcast arrives while paused, so the dialog can be shown in onResume
     * instead.
     */
    private boolean mDisconnect = false;

    /**
     * Used only as a lock object; its contents are never read. It keeps the check of mState and
     * the write of mDisconnect atomic between the receiver and the lifecycle methods.
     */
    private byte[] mStateFlg = new byte[1];

    private Broadcast mBroadcast;
    private DBHelper mDBHelper;
    private Animation mShowAnimation, mHideAnimation;

    /**
     * The config being edited. Every picker result changes it in place, and a successful fetch
     * replaces it.
     */
    private CFG_EXALARMINPUT_INFO mAlarmInfo;
    /**
     * Looked up by mDevcieID. When it is null, initChildData only shows a timeout toast and loads
     * nothing.
     */
    private Device mLocalDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // startUP has to run first because initChildData depends on the device, counts and config
        // it reads from the intent.
        startUP();
        setContentView(R.layout.device_module_alarm_motion_config);
        // initChildData runs before initUI so mChannelNames is known for the snap-row check. Its
        // view updates are posted to mHandler, so they run after onCreate returns, once initUI has
        // found every view.
        initChildData();
        initUI();
        // Listens for the "disconnect" action. The receiver is removed by unRegister, either after
        // the first broadcast or during clear.
        IntentFilter intent = new IntentFilter();
        intent.addAction("disconnect");

        mBroadcast = new Broadcast();
        this.registerReceiver(mBroadcast, intent);
    }


    /**
     * This activity does its setup in onCreate and does not use the empty base-class hooks here or
     * below.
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
    protected void onDestroy() {
        // clear runs here and also in exit. unRegister's null check stops the receiver from being
        // unregistered a second time.
        clear();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Recorded under the lock so the receiver can tell whether to show the dialog now or defer
        // it.
        synchronized (mStateFlg) {
            mState = ActivityState.Pause;
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        synchronized (mStateFlg) {
            // A disconnect that arrived while paused is reported here with a dialog that closes
            // the activity.
            mState = ActivityState.Resume;
            if (mDisconnect) {
                showMyDialog(R.string.dev_state_disconnected, true);
            }
        }
        // The module callback is registered again on every resume, so fetch and save results are
        // delivered to this instance.
        AlarmIpcOutsideModule.instance().setCallback(this);
        super.onResume();
    }

    private enum ActivityState {
        Pause,
        Resume;
    }

    /**
     * Null until the first onResume. A broadcast arriving before then does not match Pause, so it
     * shows the dialog at once.
     */
    private ActivityState mState;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored. The delay defaults to 0 when there is no data
        // or no "delay" extra; for example, 30 is shown as "30" followed by the remote_second
        // text.
        if (resultCode == RESULT_OK) {
            String second = getString(R.string.remote_second);
            int delay = 0;
            if (data != null) {
                delay = data.getIntExtra("delay", 0);
            }
            // Alias to the nested handler struct, so every field set below changes mAlarmInfo
            // directly. Nothing is sent to the device until save.
            CFG_ALARM_MSG_HANDLE handler = mAlarmInfo.stuAlarmIn.stuEventHandler;
            switch (requestCode) {
                case OPENDETECT:
                    if (data != null) {
                        // The schedule page sends back the 42 time strings made by
                        // openDetectActivity, and parseDetect writes them back into the sections.
                        ArrayList<String> timeList = data.getStringArrayListExtra("time");
                        parseDetect(timeList);
                    }
                    break;
                case OPENDEJITTER:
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
                // Only the alarm-in label and index change here. insertView redraws the rows from
                // the config already loaded for mCurrentId.
                case OPENINCHANNGE:
                    if (data != null) {
                        int indexIn = data.getIntExtra("channelNum", 0);
                        mAlarmInText.setText(mAlarmInNames[indexIn]);
                        mAlarmInIndex = indexIn;
                        insertView(mCurrentId, mAlarmInIndex);
                    }
                    break;
                case OPENCHANNEL:
                    if (data != null) {
                        // The picked channel is held in mPendingId. mCurrentId changes only when
                        // onGetAlarmIpcOutsideConfig reports success.
                        int index = data.getIntExtra("channelNum", 0);
                        mPendingId = index;
                        getAlarm(mPendingId, mAlarmInIndex, false);
                    }
                    break;
                case OPENRECORDCHANNGE:
                    if (data != null) {
                        // StringUtility.intArrayToMask combines the chosen channels with the
                        // current record mask. The ab flag is raised only for a non-empty choice;
                        // an empty choice leaves it as it was.
                        int[] chooseChannes = data.getIntArrayExtra("usefulChannel");
                        handler.dwRecordMask = StringUtility.intArrayToMask(chooseChannes, handler.dwRecordMask);
                        if (chooseChannes.length > 0) {
                            handler.abRecordMask = true;
                        }
                        insertRecordChannels(chooseChannes);
                    }
                    break;
                case OPENOUTCHANNGE:
                    if (data != null) {
                        // Same mask handling as the record channels, applied to the alarm-out mask
                        // and its ab flag.
                        int[] chooseChannesOut = data.getIntArrayExtra("usefulChannel");
                        handler.dwAlarmOutMask = StringUtility.intArrayToMask(chooseChannesOut, handler.dwAlarmOutMask);
                        if (chooseChannesOut.length > 0) {
                            handler.abAlarmOutMask = true;
                        }
                        insertAlarmOutChannels(chooseChannesOut);
                    }
                    break;
                case OPENSNAPCHANNGE:
                    if (data != null) {
                        // Same mask handling, applied to the snapshot mask and its ab flag.
                        int[] chooseChannes = data.getIntArrayExtra("usefulChannel");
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

    private void startUP() {
        // The provider is initialised before the DB helper and device lookup that follow.
        ProviderManager.getDMSSMainProvider().checkInit();
        mDBHelper = new DBHelper();
        mHasFlash = this.getIntent().getBooleanExtra("flashLightInfo", true);
        mDevcieID = this.getIntent().getIntExtra("deviceId", -1);
        mDvrType = this.getIntent().getIntExtra("dvrType", 0);
        mAlarmInCount = this.getIntent().getIntExtra("alarmInCount", 0);
        mAlarmOutCount = this.getIntent().getIntExtra("alarmOutCount", 0);
        // The "alamrNetInfo" extra must be present, because the next line reads its channel id. A
        // channel id of -1 is later mapped to 0 in getAlarm.
        mAlarmInfo = (CFG_EXALARMINPUT_INFO) getIntent().getSerializableExtra("alamrNetInfo");
        mCurrentId = mAlarmInfo.stuAlarmIn.nChannelID;


        mLocalDevice = DeviceManager.instance().getDeviceByID(mDevcieID);

        // Slide animations for the detail container.
        mShowAnimation = AnimationUtils.loadAnimation(this, R.anim.push_top_in2);
        mHideAnimation = AnimationUtils.loadAnimation(this, R.anim.push_top_out2);
        mHideAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The container is hidden only here, after the slide-out ends, so the hide
                // animation is visible before the view goes away.
                mDetailParent.setVisibility(View.GONE);

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back is routed through exit so the receiver and DB helper are released and the back
        // transition plays.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void initUI() {
        TextView titleText = (TextView) findViewById(R.id.title_center);
        titleText.setText(R.string.remote_type_alarm_ipc_outside);

        ImageView btnBack = (ImageView) findViewById(R.id.title_left_image);
        btnBack.setBackgroundResource(R.drawable.title_btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
        // The title-bar save button sends the current switch states together with all earlier
        // picker edits.
        ImageView title_right = (ImageView) findViewById(R.id.title_right_image);
        title_right.setBackgroundResource(R.drawable.title_save_btn);
        title_right.setVisibility(View.VISIBLE);
        title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        mDejitterText = (TextView) findViewById(R.id.alarm_dejitter);
        mDejitterLayout = findViewById(R.id.alarm_dejitter_layout);
        mDejitterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dejitter may range from 0 to 600, or from 0 to 100 when mDvrType is 20. The
                // current nEventLatch is passed as the starting value.
                int min = 0;
                int max = 600;
                if (20 == mDvrType) {
                    max = 100;
                }
                int delay = mAlarmInfo.stuAlarmIn.stuEventHandler.nEventLatch;
                openDelayActivity(OPENDEJITTER, delay, min, max, getString(R.string.remote_dejitter));
            }
        });
        mSensorImage = (ImageView) findViewById(R.id.alarm_sensor);
        mSensorLayout = findViewById(R.id.alarm_sensor_layout);
        mSensorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                channgeSwitch(mSensorImage);
            }
        });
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
                int delay = mAlarmInfo.stuAlarmIn.stuEventHandler.nFlashLatch;
                // Flash delay may range from 10 to 300.
                openDelayActivity(OPENLIGHTDELAY, delay, 10, 300, getString(R.string.remote_delay));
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
                int delay = mAlarmInfo.stuAlarmIn.stuEventHandler.nRecordLatch;
                // Record delay may range from 10 to 300.
                openDelayActivity(OPENRECORDDELAY, delay, 10, 300, getString(R.string.remote_delay));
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
                int delay = mAlarmInfo.stuAlarmIn.stuEventHandler.nAlarmOutLatch;
                // Alarm-out delay may range from 0 to 300, so unlike the other delays it can be 0.
                openDelayActivity(OPENOUTDELAY, delay, 0, 300, getString(R.string.remote_delay));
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
        // The snap channel chooser is hidden for a device with exactly one channel. This relies on
        // initChildData having filled mChannelNames already.
        if (mChannelNames != null && mChannelNames.length == 1) {
            mSnapChannelTextLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws every row from mAlarmInfo. channelId must be a valid index into mChannelNames, which
     * is why callers turn -1 into 0 first.
     */
    private void insertView(int channelId, int alarmIndex) {
        CFG_ALARM_MSG_HANDLE handler = mAlarmInfo.stuAlarmIn.stuEventHandler;

        mChannelText.setText(mChannelNames[channelId]);

        setSwitch(mStartupImage, mAlarmInfo.stuAlarmIn.bEnable);

        // Alarm index 0 is shown as the remote_alarm_in text followed by " 01", using a
        // zero-padded, one-based number.
        mAlarmInText.setText(getString(R.string.remote_alarm_in) + String.format(Locale.US," %02d", (alarmIndex + 1)));
        String second = getString(R.string.remote_second);
        mDetectText.setText("");
        mDejitterText.setText(String.valueOf(handler.nEventLatch) + second);

        // The sensor switch is on only when nAlarmType is 1; save writes back 1 or 0.
        boolean sense = (mAlarmInfo.stuAlarmIn.nAlarmType == 1) ? true : false;
        setSwitch(mSensorImage, sense);
        // Without flash support both flash rows are hidden, and their switch keeps whatever tag it
        // had before.
        if (mHasFlash) {
            setSwitch(mLightImage, handler.bFlashEnable);
            mLightDelayText.setText(handler.nFlashLatch + second);
        } else {
            mLightLayout.setVisibility(View.GONE);
            mLightDelayLayout.setVisibility(View.GONE);
        }

        setSwitch(mRecordImage, handler.bRecordEnable);
        mRecordDelayText.setText(handler.nRecordLatch + second);
        // StringUtility.getUseFulChns turns the record mask into a channel index array for the
        // label.
        int[] chnRec = StringUtility.getUseFulChns(handler.dwRecordMask);
        insertRecordChannels(chnRec);

        setSwitch(mAlarmOutImage, handler.bAlarmOutEn);

        mAlarmOutDelayText.setText(handler.nAlarmOutLatch + second);
        chnRec = StringUtility.getUseFulChns(handler.dwAlarmOutMask);
        insertAlarmOutChannels(chnRec);

        // The snapshot mask is shown in the same way as the record mask.
        int[] chnSnap = StringUtility.getUseFulChns(handler.dwSnapshot);
        insertSnapChannels(chnSnap);
        setSwitch(mSnapImage, handler.bSnapshotEn);
    }

    /**
     * Joins channel names with trailing spaces and skips indexes past the end of mChannelNames.
     * For example, [0, 2] with names A, B, C gives "A C ".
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

    private void insertAlarmOutChannels(int[] channels) {
        // Builds the alarm-out names lazily from the given channels. If the list is empty and the
        // names are still null, the label is left unchanged.
        if (mAlarmOutNames == null) {
            getAlarmOutChannels(channels);
        }
        if (mAlarmOutNames != null) {
            StringBuffer recordText = new StringBuffer();
            for (int i = 0; i < channels.length; i++) {
                int index = channels[i];
                // Entries are looked up by array position. With mAlarmOutCount 2 the names end in
                // " 01" and " 02", so channel value 0 shows the " 01" name.
                if (index < mAlarmOutNames.length) {
                    recordText.append(mAlarmOutNames[index] + " ");
                }
            }
            mAlarmOutChannelText.setText(recordText.toString());
        }
    }

    private void controlView() {
        // For one alarm input or fewer, the channel, record-channel and alarm-out-channel rows are
        // hidden. The record delay row then takes the last-item background.
        if (!mMutiChannel) {
            mChannelLayout.setVisibility(View.GONE);
            mRecordChannelLayout.setVisibility(View.GONE);
            mRecordDelayLayout.setBackgroundResource(R.drawable.table_last_item);
            mAlarmOutChannelLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the tag and the selected state together; channgeSwitch and save read the tag.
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
        // Requires a tag to have been set earlier by setSwitch in insertView, because a null tag
        // cannot be compared here.
        if (imageView.getTag().equals(OFF)) {
            imageView.setTag(ON);
            imageView.setSelected(true);
        } else {
            imageView.setTag(OFF);
            imageView.setSelected(false);
        }
    }

    private void channgeDetail() {
        // Showing makes the view visible before sliding it in. Hiding only starts the animation,
        // and the listener in startUP sets GONE afterwards.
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
     * Makes count names with one-based, two-digit suffixes; for example, count 3 gives " 01", "
     * 02", " 03". A count of 0 gives an empty array.
     */
    private void getAlarmInChannels(int count) {
        String tmp = getString(R.string.remote_alarm_in);
        mAlarmInNames = new String[count];
        for (int i = 0; i < count; i++) {
            String name = tmp + String.format(Locale.US," %02d", (i + 1));
            mAlarmInNames[i] = name;
        }
    }

    private void getAlarmOutChannels(int[] channels) {
        int count = channels.length;
        // An empty list leaves mAlarmOutNames as it was. Otherwise the suffixes come from the
        // channel values themselves, so [1, 2] gives " 01" and " 02".
        if (count > 0) {
            String tmp = getString(R.string.fun_alarm_out);
            mAlarmOutNames = new String[count];
            for (int i = 0; i < count; i++) {
                String name = tmp + String.format(Locale.US," %02d", (channels[i]));
                mAlarmOutNames[i] = name;
            }
        }
    }

    /**
     * 打开
     */
    private void openDetectActivity() {
        // Turns the 7 by 6 grid of time sections into strings of the form "mask
        // HH:MM:SS-HH:MM:SS", row by row. For example, mask 1 from 8:00 to 18:00 becomes "1
        // 08:00:00-18:00:00", and parseDetect reads the list back in the same order.
        ArrayList<String> timeList = new ArrayList<String>();
        CFG_TIME_SECTION[][] stuNetSDKTime = mAlarmInfo.stuAlarmIn.stuEventHandler.stuTimeSection.stuTimeSection;
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 6; j++) {
                String time = String.format(Locale.US, "%d %02d:%02d:%02d-%02d:%02d:%02d",
                        stuNetSDKTime[i][j].dwRecordMask, stuNetSDKTime[i][j].nBeginHour,
                        stuNetSDKTime[i][j].nBeginMin, stuNetSDKTime[i][j].nBeginSec,
                        stuNetSDKTime[i][j].nEndHour, stuNetSDKTime[i][j].nEndMin, stuNetSDKTime[i][j].nEndSec);
                timeList.add(time);
            }
        }
        Intent intent = new Intent();
        intent.setClass(this, DetectShowActivity.class);
        intent.putStringArrayListExtra("time", timeList);
        startActivityForResult(intent, OPENDETECT);
        this.overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    /**
     * index is used as the request code, so onActivityResult knows which latch field to update.
     * min and max set the allowed range in the picker.
     */
    private void openDelayActivity(int index, int delay, int min, int max, String configTitle) {
        Intent intent = new Intent();
        intent.setClass(this, DelaySettingActivity.class);
        intent.putExtra("delay", delay);
        intent.putExtra("min", min);
        intent.putExtra("max", max);
        intent.putExtra("configTitle", configTitle);
        startActivityForResult(intent, index);
        this.overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    private void openChannelActivity(int type) {
        Intent intent = new Intent();
        int[] channelIds = null;
        String[] channelNames = null;
        CFG_ALARM_MSG_HANDLE handler = mAlarmInfo.stuAlarmIn.stuEventHandler;
        // Single-choice pickers get type 100 and the current choice as a one-item array.
        // Multi-choice pickers get the channels already set in the matching mask.
        switch (type) {
            case OPENINCHANNGE:
                intent.putExtra("type", 100);
                channelIds = new int[]{mAlarmInIndex};
                channelNames = mAlarmInNames;
                break;
            case OPENCHANNEL:
                intent.putExtra("type", 100);
                channelIds = new int[]{mCurrentId};
                channelNames = mChannelNames;
                break;
            case OPENOUTCHANNGE:
                channelIds = StringUtility.getUseFulChns(handler.dwAlarmOutMask);
                channelNames = mAlarmOutNames;
                break;
            case OPENRECORDCHANNGE:
                channelIds = StringUtility.getUseFulChns(handler.dwRecordMask);
                channelNames = mChannelNames;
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
        this.overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    /**
     * Expects at least 42 entries in day-major order; section j of day i is taken from position i
     * * 6 + j.
     */
    private void parseDetect(ArrayList<String> timeList) {
        CFG_TIME_SECTION[][] stuTimeSect = mAlarmInfo.stuAlarmIn.stuEventHandler.stuTimeSection.stuTimeSection;
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 6; j++) {
                String timeStr = timeList.get(i * 6 + j);
                CFG_TIME_SECTION timeSection = stuTimeSect[i][j];
                getTimeByStr(timeStr, timeSection);
            }
        }
    }

    /**
     * Splits on the space, then on "-", then on ":". "1 08:00:00-18:00:00" gives mask 1, begin
     * 8:0:0 and end 18:0:0. Text in any other shape makes parseInt or the array access throw.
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
     * Created as a field while the activity is built on the main thread, so messages are handled
     * on the UI thread. They are dropped once the activity is finishing.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (!AlarmIpcOutsideActivity.this.isFinishing()) {
                switch (msg.what) {
                    case REFRESHVIEW:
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

    private void initChildData() {
        // With no device found, only a toast is shown. No rows are filled and no messages are
        // posted.
        if (mLocalDevice == null) {
            showToastInfo(R.string.common_msg_connect_timeout, 0);
        } else {
            if (mAlarmInCount > 1) {
                mMutiChannel = true;
            } else {
                mMutiChannel = false;
            }
            // CONTROLVIEW is queued before REFRESHVIEW, so the visibility rules run first. Both
            // run only after onCreate has finished initUI.
            mHandler.sendEmptyMessage(CONTROLVIEW);
            // The alarm-out channels are numbered from 1; for example, mAlarmOutCount 3 gives [1,
            // 2, 3].
            int[] alarmChannels = new int[mAlarmOutCount];
            for (int i = 0; i < mAlarmOutCount; i++) {
                alarmChannels[i] = i + 1;
            }
            getAlarmInChannels(mAlarmInCount);
            getAlarmOutChannels(alarmChannels);
            mChannelNames = ChannelManager.instance().getNormalChannelNamesByDid(mDevcieID).toArray(new String[0]);
            // The first draw uses the config passed in through the intent, so no device request is
            // needed.
            getAlarm(mCurrentId, 0, true);
        }
    }

    private void getAlarm(int channelId, int alarmIndex, boolean isFirst) {
        // Later loads show a blocking progress dialog and fetch asynchronously;
        // onGetAlarmIpcOutsideConfig hides it. alarmIndex is not sent with the request.
        if (!isFirst) {
            showProgressDialog(R.string.common_msg_wait, false);
            AlarmIpcOutsideModule.instance().getAlarmIpcOutsideAsync(mLocalDevice, channelId);
        } else {
            // Flash support is also switched off by the loaded config, so the flash rows are
            // hidden on the next draw.
            if (!mAlarmInfo.stuAlarmIn.stuEventHandler.abFlashEn) {
                mHasFlash = false;
            }
            Message msg = new Message();
            // -1 means no channel chosen, show the first one
            int i = channelId == -1 ? 0 : channelId;
            mCurrentId = i;

            msg.what = REFRESHVIEW;
            msg.arg1 = i;
            msg.arg2 = alarmIndex;
            mHandler.sendMessage(msg);
        }
    }

    private void save() {
        // The delays, masks and schedule are already in mAlarmInfo from onActivityResult, so only
        // the switch states are copied in here. The progress dialog is hidden in
        // onSetAlarmIpcOutsideConfig.
        showProgressDialog(R.string.common_msg_wait, false);
        CFG_ALARM_MSG_HANDLE handler = mAlarmInfo.stuAlarmIn.stuEventHandler;
        mAlarmInfo.stuAlarmIn.bEnable = mStartupImage.getTag().equals(ON);
        mAlarmInfo.stuAlarmIn.nAlarmType = mSensorImage.getTag().equals(ON) ? 1 : 0;
        handler.bFlashEnable = mLightImage.getTag().equals(ON);
        handler.bRecordEnable = mRecordImage.getTag().equals(ON);
        handler.bAlarmOutEn = mAlarmOutImage.getTag().equals(ON);
        handler.bSnapshotEn = mSnapImage.getTag().equals(ON);
        // The config is sent for mCurrentId, the last channel that was fetched successfully, not
        // one still pending.
        AlarmIpcOutsideModule.instance().setAlarmIpcOutsideInfo(mLocalDevice, mCurrentId, mAlarmInfo);
    }

    private void showMyDialog(final int resId, final boolean exit) {
        // Posted to the UI thread and skipped if the activity is finishing. The dialog cannot be
        // cancelled, and its confirm button closes the activity only when exit is true.
        this.runOnUiThread(new Runnable() {
            public void run() {
                if (!AlarmIpcOutsideActivity.this.isFinishing()) {
                    try {
                        new CommonAlertDialog.Builder(AlarmIpcOutsideActivity.this).setMessage(resId).setCancelable(false)
                                .setPositiveButton(R.string.common_confirm, new CommonAlertDialog.OnClickListener() {
                                    @Override
                                    public void onClick(CommonAlertDialog dialog, int which) {
                                        if (exit) {
                                            exit();
                                        }
                                    }
                                }).show();
                    } catch (Exception e) {
                        // An error while building or showing the dialog is printed and otherwise
                        // ignored.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void logOut() {
    }

    /**
     * Shared cleanup for exit and onDestroy: closes the DB helper and removes the receiver.
     */
    private void clear() {
        mDBHelper.close();
        logOut();
        unRegister();
    }

    private void exit() {
        clear();
        // finish is followed by the back-direction transition, the reverse of the one used when
        // opening pickers.
        this.finish();
        overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
    }

    private class Broadcast extends BroadcastReceiver {

        /**
         * Only the first disconnect is handled, because the receiver unregisters itself. While
         * resumed it shows the closing dialog; while paused it leaves the dialog for onResume.
         */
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

    private void unRegister() {
        // The null check makes repeated calls harmless, since clear can run from exit, from
        // onDestroy, or after the receiver has already removed itself.
        if (mBroadcast != null) {
            this.unregisterReceiver(mBroadcast);
            mBroadcast = null;
        }
    }

    @Override
    public void onGetAlarmIpcOutsideConfig(int result, LoginHandle loginHandle, Integer alarmInCount, Integer alarmOutCount, CFG_EXALARMINPUT_INFO alarmInfo) {
        hideProgressDialog();
        // A result of 0 means success: the returned config replaces mAlarmInfo and the pending
        // channel becomes current. The counts and login handle passed in are not used here.
        if (result == 0) {
            mAlarmInfo = alarmInfo;
            mCurrentId = mPendingId;
            if (!mAlarmInfo.stuAlarmIn.stuEventHandler.abFlashEn) {
                mHasFlash = false;
            }
            Message msg = new Message();
            // Turns -1 into 0 so insertView can index mChannelNames, the same rule getAlarm
            // applies to the first load.
            if (mCurrentId == -1) {
                mCurrentId = 0;
            }

            msg.what = REFRESHVIEW;
            msg.arg1 = mCurrentId;
            msg.arg2 = mAlarmInIndex;
            mHandler.sendMessage(msg);
        } else {
            // On failure mCurrentId and mAlarmInfo keep their previous values. The screen still
            // shows the old channel, and save would send that channel.
            showToastInfo(R.string.common_msg_get_cfg_failed, 0);
        }
    }

    @Override
    public void onSetAlarmIpcOutsideConfig(int result) {
        hideProgressDialog();
        // A result of 0 means the save succeeded. The success toast is given 20000 as its second
        // argument, while the failure toast is given 0.
        if (result == 0) {
            showToastInfo(R.string.common_msg_save_cfg_success, 20000);
        } else {
            showToastInfo(R.string.common_msg_save_cfg_failed, 0);
        }
    }
}
