/*
 * Shows and edits one network alarm-input configuration that arrives in the launching intent, then
 * writes it back to the device through the AlarmNetModule singleton. onCreate reads the extras,
 * builds the alarm-in, alarm-out and channel name arrays, and posts a REFRESHVIEW message whose
 * handler fills every row from mAlarmInfo. Each row either flips an ImageView switch, whose tag
 * holds "on" or "off", or opens a chooser activity with a request code; onActivityResult writes
 * the chosen values straight into mAlarmInfo's event handler. Switch states reach mAlarmInfo only
 * in save(), and device replies come back through the AlarmNetCallBack methods registered in
 * onResume. A "disconnect" broadcast shows a dialog that closes the screen, held until resume if
 * the activity is paused.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.alarmnet;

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
import android.widget.Toast;

import com.company.NetSDK.CFG_ALARM_MSG_HANDLE;
import com.company.NetSDK.CFG_NETALARMIN_INFO;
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
import com.mm.buss.cctv.alarmnet.AlarmNetModule;
import com.mm.logic.utility.StringUtility;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Receives the fetch and save results from AlarmNetModule; all state below belongs to the single
 * configuration being edited.
 */
public class AlarmNetActivity extends BaseMvpActivity implements AlarmNetModule.AlarmNetCallBack {

    /**
     * Value labels, refreshed together by insertView and one at a time by onActivityResult after a
     * chooser returns.
     */
    private TextView mChannelText, mAlarmInText, mDetectText, mDejitterText,
            mLightDelayText, mRecordDelayText, mRecordChannelText, mAlarmOutDelayText,
            mAlarmOutChannelText, mSnapChannelText;

    /**
     * Clickable rows; controlView and insertView hide some of them depending on the channel count
     * and flash support.
     */
    private View mChannelLayout, mDetailLayout, mAlarmInLayout, mDetectLayout,
            mDejitterLayout, mSensorLayout, mLightLayout, mRecordLayout,
            mLightDelayLayout, mRecordDelayLayout, mRecordChannelLayout, mAlarmOutLayout,
            mAlarmOutDelayLayout, mAlarmOutChannelLayout, mDetailParent, mSnapChannelTextLayout,
            mSnapLayout;

    /**
     * Switch images whose tag string (ON or OFF) is the real state; save() reads these tags, not
     * the selected flag.
     */
    private ImageView mStartupImage, mDetailImage, mSensorImage, mLightImage, mRecordImage, mAlarmOutImage,
            mSnapImage;

    private View mStartupLayout;

    /**
     * Looked up by mDevcieID; stays null when the device is unknown, in which case initChildData
     * only shows a toast.
     */
    private Device mLocalDevice;

    /**
     * Device id from the intent, -1 when absent; used for the device lookup and for loading
     * channel names.
     */
    private int mDevcieID = -1;
    /**
     * Only affects the dejitter range: a value of 20 caps it at 100 seconds instead of 600.
     */
    private int mDvrType = 0;
    /**
     * Starts from the intent extra and is forced to false whenever the loaded config has abFlashEn
     * false; when false, insertView hides both flash rows.
     */
    private boolean mHasFlash = true;
    /**
     * Configuration being edited in place; a successful fetch in onGetAlarmNetInfoConfig replaces
     * the whole object, discarding unsaved edits.
     */
    private CFG_NETALARMIN_INFO mAlarmInfo;

    // 动态创建通道选项
    private String mAlarmInNames[];
    /**
     * Built from alarm-out numbers 1..mAlarmOutCount, so position 0 is labelled " 01"; positions
     * in this array are what the alarm-out mask picker works with.
     */
    private String mAlarmOutNames[];
    /**
     * Normal channel names of the device; the record and snapshot helpers index it by the channel
     * numbers decoded from the masks and skip numbers beyond its length.
     */
    private String[] mChannelNames;


    // 动画
    private Animation mShowAnimation, mHideAnimation;

    // 是否多通道设备
    private boolean mMutiChannel = true;

    // 当前正在显示报警输入播放请求编号，默认0
    private int mCurrentId = 0;

    // 切换通道前的通道编号，获取配置失败时恢复
    private int mPrevId = 0;

    // 当前选择的报警输入
    private int mAlarmInIndex = 0;

    // 报警输入的个数
    private Integer mAlarmInCount = 0;

    // 报警输出的个数
    private Integer mAlarmOutCount = 0;

    /**
     * Created in startUP and closed in clear().
     */
    private DBHelper mDBHelper;
    /**
     * Time sections per day; the schedule is 7 days of COUNT sections, flattened day-first, so day
     * 2 section 3 is list entry 2*6+3 = 15.
     */
    private static final int COUNT = 6;

    /**
     * Tag values for the switch images; channgeSwitch and save compare tags against these, so a
     * switch's tag must be set by setSwitch before it is clicked or saved.
     */
    private static final String ON = "on";
    private static final String OFF = "off";

    /**
     * REFRESHVIEW and CONTROLVIEW are mHandler message codes; the constants after them are request
     * codes that onActivityResult switches on.
     */
    private static final int REFRESHVIEW = 100;
    private static final int CONTROLVIEW = 101;
    /**
     * Each request code identifies which chooser returned, so openChannelActivity passes its type
     * argument through unchanged as the request code.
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
     * Set by the receiver when a disconnect arrives while paused, and consumed in onResume; read
     * and written only under mStateFlg.
     */
    private boolean mDisconnect = false;

    private enum ActivityState {Pause, Resume}

    private ActivityState mState;

    /**
     * Used only as a monitor so the receiver and the lifecycle methods see mState and mDisconnect
     * consistently.
     */
    private byte[] mStateFlg = new byte[1];

    /**
     * Nulled by unRegister so the receiver is unregistered only once, even though clear() can run
     * from both exit() and onDestroy().
     */
    private Broadcast mBroadcast;

    /**
     * startUP must run first because it fills mAlarmInfo and mLocalDevice, and initChildData must
     * run before initUI because it fills mChannelNames, which initUI checks for the single-channel
     * case.
     */
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        startUP();
        setContentView(R.layout.device_module_alarm_motion_config);

        // Messages posted here to mHandler are handled only after onCreate returns, so the views
        // created by initUI exist by then.
        initChildData();

        initUI();

        // Registered here and removed in unRegister, either on the first disconnect or when the
        // screen closes.
        IntentFilter filter = new IntentFilter();
        filter.addAction("disconnect");
        mBroadcast = new Broadcast();
        registerReceiver(mBroadcast, filter);

    }

    /**
     * exit() may already have called clear(); the second call skips unregistering because
     * mBroadcast is null by then.
     */
    @Override
    protected void onDestroy() {
        clear();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Marked under the lock so a disconnect arriving now is deferred instead of showing a
        // dialog over a paused screen.
        synchronized (mStateFlg) {
            mState = ActivityState.Pause;
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        synchronized (mStateFlg) {
            mState = ActivityState.Resume;
            // Shows a disconnect that arrived while paused; confirming the dialog closes the
            // screen.
            if (mDisconnect) {
                showMyDialog(R.string.dev_state_disconnected, true);
                mDisconnect = false;
            }
        }
        // Re-registers this activity as the module's callback on every resume so fetch and save
        // results reach this screen.
        AlarmNetModule.instance().setCallback(this);
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            String second = getString(R.string.remote_second);
            int delay = 0;
            if (data != null) {
                delay = data.getIntExtra("delay", 0);
            }
            // Edits land in the current config object in place, so they are sent the next time
            // save() runs.
            CFG_ALARM_MSG_HANDLE handler = mAlarmInfo.stuEventHandler;
            switch (requestCode) {
                case OPENDETECT:
                    if (data != null) {
                        ArrayList<String> timeList = data
                                .getStringArrayListExtra("time");
                        // The returned list must follow the same 42-entry, day-first order that
                        // openDetectActivity sent.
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
                case OPENRECORDCHANNGE:
                    if (data != null) {
                        int[] chooseChannes = data
                                .getIntArrayExtra("usefulChannel");
                        handler.dwRecordMask = StringUtility
                                .intArrayToMask(chooseChannes,
                                        handler.dwRecordMask);
                        // The matching ab flag is only ever set to true here; an empty selection
                        // leaves it as it was.
                        if (chooseChannes.length > 0) {
                            handler.abRecordMask = true;
                        }
                        insertRecordChannels(chooseChannes);
                    }

                    break;
                case OPENCHANNEL:
                    if (data != null) {
                        // Keeps the previous channel so a failed fetch can restore it; the new
                        // config arrives asynchronously in onGetAlarmNetInfoConfig.
                        mPrevId = mCurrentId;
                        mCurrentId = data.getIntExtra("channelNum", 0);
                        getAlarm(mCurrentId, mAlarmInIndex, false);
                    }
                    break;
                case OPENINCHANNGE:
                    if (data != null) {
                        // Picking an alarm input only relabels and redraws from the same
                        // mAlarmInfo; nothing is fetched from the device.
                        int indexIn = data.getIntExtra("channelNum", 0);
                        mAlarmInText.setText(mAlarmInNames[indexIn]);
                        mAlarmInIndex = indexIn;
                        insertView(mCurrentId, mAlarmInIndex);
                    }
                    break;
                case OPENOUTCHANNGE:
                    if (data != null) {
                        int[] chooseChannes = data
                                .getIntArrayExtra("usefulChannel");
                        handler.dwAlarmOutMask = StringUtility
                                .intArrayToMask(chooseChannes,
                                        handler.dwAlarmOutMask);
                        if (chooseChannes.length > 0) {
                            handler.abAlarmOutMask = true;
                        }
                        insertAlarmOutChannels(chooseChannes);
                    }
                    break;
                case OPENSNAPCHANNGE:
                    if (data != null) {
                        int[] chooseChannes = data
                                .getIntArrayExtra("usefulChannel");
                        handler.dwSnapshot = StringUtility
                                .intArrayToMask(chooseChannes,
                                        handler.dwSnapshot);
                        if (chooseChannes.length > 0) {
                            handler.abSnapshot = true;
                        }
                        insertSnapChannels(chooseChannes);
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Reads the intent extras; the config extra must be present because its nChannelID is read
     * immediately to seed mCurrentId.
     */
    private void startUP() {
        ProviderManager.getDMSSMainProvider().checkInit();
        mDBHelper = new DBHelper();
        mHasFlash = getIntent().getBooleanExtra("flashLightInfo", true);
        mDevcieID = getIntent().getIntExtra("deviceId", -1);
        mDvrType = getIntent().getIntExtra("dvrType", 0);
        mAlarmInCount = getIntent().getIntExtra("alarmInCount", 0);
        mAlarmOutCount = getIntent().getIntExtra("alarmOutCount", 0);
        mAlarmInfo =  (CFG_NETALARMIN_INFO) getIntent().getSerializableExtra("alamrNetInfo");
        mCurrentId = mAlarmInfo.nChannelID;
        // May return null; initChildData checks this before doing any setup that needs the device.
        mLocalDevice = DeviceManager.instance().getDeviceByID(mDevcieID);
        mShowAnimation = AnimationUtils.loadAnimation(this,
                R.anim.push_top_in2);
        mHideAnimation = AnimationUtils.loadAnimation(this,
                R.anim.push_top_out2);
        // The detail area stays visible while it slides out and is hidden only when the hide
        // animation ends; showing it sets it visible before animating.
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
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initUI() {
        TextView titleText = (TextView) findViewById(R.id.title_center);
        titleText.setText(R.string.remote_type_alarm_network);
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

        // Save sends the whole config, including edits made in the chooser activities.
        title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        mChannelText = (TextView) findViewById(R.id.alarm_channel);
        mChannelLayout = findViewById(R.id.alarm_channel_layout);
        // Each chooser row passes its request code, so one onActivityResult handles them all.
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
                // Dejitter range is 0 to 600 seconds, or 0 to 100 when mDvrType is 20; the row is
                // hidden just below but stays wired.
                int min = 0;
                int max = 600;
                if (20 == mDvrType) {
                    max = 100;
                }
                int delay = mAlarmInfo.stuEventHandler.nEventLatch;
                openDelayActivity(OPENDEJITTER, delay, min, max,
                        getString(R.string.remote_dejitter));
            }

        });
        mDejitterLayout.setVisibility(View.GONE);
        mSensorImage = (ImageView) findViewById(R.id.alarm_sensor);
        mSensorLayout = findViewById(R.id.alarm_sensor_layout);// 传感器
        mSensorLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                channgeSwitch(mSensorImage);
            }

        });
        // The sensor row is hidden, but its switch still carries the state set by insertView,
        // which save() writes back as nAlarmType.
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
                int delay = mAlarmInfo.stuEventHandler.nFlashLatch;
                // Flash and record delays use a 10 to 300 second range; the alarm-out delay allows
                // 0 to 300.
                openDelayActivity(OPENLIGHTDELAY, delay, 10, 300,
                        getString(R.string.remote_delay));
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
                openDelayActivity(OPENRECORDDELAY, delay, 10, 300,
                        getString(R.string.remote_delay));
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
                int delay = mAlarmInfo.stuEventHandler.nAlarmOutLatch;
                openDelayActivity(OPENOUTDELAY, delay, 0, 300,
                        getString(R.string.remote_delay));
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
        // With exactly one channel the snapshot channel picker is hidden; if the device lookup
        // failed, mChannelNames is null and the row stays.
        if (mChannelNames != null && mChannelNames.length == 1) {
            mSnapChannelTextLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills every row from mAlarmInfo. channelId indexes mAlarmInNames for the channel label, and
     * alarmIndex is shown one-based with two digits, so 0 becomes " 01". The record, alarm-out and
     * snapshot masks are decoded with getUseFulChns and rendered by the insert helpers.
     */
    private void insertView(int channelId, int alarmIndex) {
        CFG_ALARM_MSG_HANDLE handler = mAlarmInfo.stuEventHandler;
        mChannelText.setText(mAlarmInNames[channelId]);
        setSwitch(mStartupImage, mAlarmInfo.bEnable);
        mAlarmInText.setText(getString(R.string.remote_alarm_in) + String.format(Locale.US, " %02d", alarmIndex + 1));
        String second = getString(R.string.remote_second);
        // The schedule is not summarised; the row shows blank text.
        mDetectText.setText("");
        mDejitterText.setText(String.valueOf(handler.nEventLatch) + second);
        boolean sense = false;
        // nAlarmType 1 maps to the sensor switch on; save() maps the switch back to 1 or 0.
        if (mAlarmInfo.nAlarmType == 1) {
            sense = true;
        }
        setSwitch(mSensorImage, sense);
        if (mHasFlash) {
            setSwitch(mLightImage, handler.bFlashEnable);
            mLightDelayText.setText(handler.nFlashLatch + second);
        } else {
            mLightLayout.setVisibility(View.GONE);
            mLightDelayLayout.setVisibility(View.GONE);
        }
        setSwitch(mRecordImage, handler.bRecordEnable);
        mRecordDelayText.setText(handler.nRecordLatch + second);
        int chnRec[] = StringUtility.getUseFulChns(handler.dwRecordMask);
        insertRecordChannels(chnRec);
        setSwitch(mAlarmOutImage, handler.bAlarmOutEn);
        mAlarmOutDelayText.setText(handler.nAlarmOutLatch + second);
        chnRec = StringUtility.getUseFulChns(handler.dwAlarmOutMask);
        insertAlarmOutChannels(chnRec);
        int chnSnap[] = StringUtility.getUseFulChns(handler.dwSnapshot);
        insertSnapChannels(chnSnap);
        setSwitch(mSnapImage, handler.bSnapshotEn);
    }

    /**
     * 设置录像通道
     */
    private void insertRecordChannels(int[] channels) {
        // Joins the names with a trailing space each and skips numbers past the name list;
        // channels {0,2} with names [A,B] give "A ".
        StringBuffer recordText = new StringBuffer();
        for (int i = 0; i < channels.length; i++) {
            int index = channels[i];
            if (index < mChannelNames.length) {
                recordText.append(mChannelNames[index] + " ");
            }
        }
        mRecordChannelText.setText(recordText.toString());
    }

    /**
     * 设置抓图通道
     */
    private void insertSnapChannels(int[] channels) {
        // Uses the same naming and skipping rule as insertRecordChannels, but fills the snapshot
        // label.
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
     * 设置报警联动输出通道
     */
    private void insertAlarmOutChannels(int[] channels) {
        // Builds the names on demand if none exist; in that case the labels come from the channel
        // values passed in, and an empty array leaves the names null, so the label is not updated.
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
     * Devices with one alarm input or none hide the channel, record-channel and alarm-out-channel
     * rows and restyle the record-delay row as the last item.
     */
    private void controlView() {
        if (!mMutiChannel) {
            mChannelLayout.setVisibility(View.GONE);
            mRecordChannelLayout.setVisibility(View.GONE);
            mRecordDelayLayout.setBackgroundResource(R.drawable.table_last_item);
            mAlarmOutChannelLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置开关
     */
    private void setSwitch(ImageView imageView, boolean on) {
        // Keeps the tag and the selected state in step; the tag is the value that channgeSwitch
        // and save read.
        if (on) {
            imageView.setTag(ON);
            imageView.setSelected(true);
        } else {
            imageView.setTag(OFF);
            imageView.setSelected(false);
        }
    }

    /**
     * 更改开关
     */
    private void channgeSwitch(ImageView imageView) {
        // Any tag other than OFF counts as on, so a switch set to ON flips to OFF.
        if (imageView.getTag().equals(OFF)) {
            imageView.setTag(ON);
            imageView.setSelected(true);
        } else {
            imageView.setTag(OFF);
            imageView.setSelected(false);
        }
    }

    /**
     * 更改详细设置
     */
    private void channgeDetail() {
        // Uses the same tag convention as the switches; showing makes the parent visible before
        // animating, and hiding relies on the animation listener.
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
     * 获取报警输入通道
     */
    private void getAlarmInChannels(int count) {
        // Creates count labels numbered from 1, so count 3 gives " 01", " 02" and " 03"; a count
        // of 0 gives an empty array.
        String tmp = getString(R.string.remote_alarm_in);
        mAlarmInNames = new String[count];
        for (int i = 0; i < count; i++) {
            String name = tmp + String.format(Locale.US, " %02d", i + 1);
            mAlarmInNames[i] = name;
        }
    }

    /**
     * 获取报警输出通道
     */
    private void getAlarmOutChannels(int[] channels) {
        // Labels use the channel values themselves, not positions, so {1,2} gives " 01" and " 02";
        // an empty array leaves mAlarmOutNames unchanged.
        int count = channels.length;
        if (count > 0) {
            String tmp = getString(R.string.fun_alarm_out);
            mAlarmOutNames = new String[count];
            for (int i = 0; i < count; i++) {
                String name = tmp
                        + String.format(Locale.US, " %02d", channels[i]);
                mAlarmOutNames[i] = name;
            }
        }
    }

    /**
     * 打开布防时间设置
     */
    private void openDetectActivity() {
        // Serialises the 7-by-COUNT sections day-first as "mask HH:MM:SS-HH:MM:SS", for example "1
        // 08:00:00-18:30:00"; getTimeByStr parses the same format back.
        ArrayList<String> timeList = new ArrayList<String>();
        CFG_TIME_SECTION[][] stuNetSDKTime = mAlarmInfo.stuTimeSection;
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < COUNT; j++) {
                String time = String.format(Locale.US, "%d %02d:%02d:%02d-%02d:%02d:%02d", stuNetSDKTime[i][j].dwRecordMask, stuNetSDKTime[i][j].nBeginHour,
                        stuNetSDKTime[i][j].nBeginMin, stuNetSDKTime[i][j].nBeginSec, stuNetSDKTime[i][j].nEndHour,
                        stuNetSDKTime[i][j].nEndMin, stuNetSDKTime[i][j].nEndSec);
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
     * 打开延时设置activity
     */
    private void openDelayActivity(int index, int delay, int min, int max,
                                   String configTitle) {
        // DelaySettingActivity receives the current value and its bounds and returns the result in
        // a "delay" extra.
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
     * 打开通道选择
     *
     * @param type 类型
     */
    private void openChannelActivity(int type) {
        // Input and channel picks send type 100 with a single current selection; mask picks send
        // the channels decoded from the mask. An unknown type sends null arrays.
        Intent intent = new Intent();
        int[] channelIds = null;
        String[] channelNames = null;
        CFG_ALARM_MSG_HANDLE handler = mAlarmInfo.stuEventHandler;
        switch (type) {
            case OPENRECORDCHANNGE:// 录像
                channelIds = StringUtility.getUseFulChns(handler.dwRecordMask);
                channelNames = mChannelNames;
                break;
            case OPENINCHANNGE:
                intent.putExtra("type", 100);
                channelIds = new int[]{mAlarmInIndex};
                channelNames = mAlarmInNames;
                break;
            case OPENOUTCHANNGE:
                channelIds = StringUtility
                        .getUseFulChns(handler.dwAlarmOutMask);
                channelNames = mAlarmOutNames;
                break;
            case OPENCHANNEL:
                intent.putExtra("type", 100);
                channelIds = new int[]{mCurrentId};
                channelNames = mAlarmInNames;
                break;
            case OPENSNAPCHANNGE:
                channelIds = StringUtility.getUseFulChns(handler.dwSnapshot);
                channelNames = mChannelNames;
                break;

            default:
                break;
        }
        intent.putExtra("usefulChannel", channelIds);
        intent.putExtra("channelNames", channelNames);
        intent.setClass(this, ChannelChooseActivity.class);
        startActivityForResult(intent, type);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    /**
     * 解析详细参数
     *
     * @param timeList 详细参数时间串
     */
    private void parseDetect(ArrayList<String> timeList) {
        // Overwrites the existing section objects in place and needs at least 7*COUNT entries in
        // day-first order; a shorter list throws IndexOutOfBoundsException.
        CFG_TIME_SECTION[][] stuTimeSect = mAlarmInfo.stuTimeSection;
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < COUNT; j++) {
                String timeStr = timeList.get(i * COUNT + j);
                CFG_TIME_SECTION timeSection = stuTimeSect[i][j];
                getTimeByStr(timeStr, timeSection);
            }
        }
    }

    /**
     * 时间解析到具体值
     *
     * @param timeStr     时间串
     * @param timeSection 解析到的时间值
     */
    private void getTimeByStr(String timeStr, CFG_TIME_SECTION timeSection) {
        // Splits on the space, then on '-', then on ':'. "1 08:00:00-18:30:00" gives mask 1, a
        // start of 8:00:00 and an end of 18:30:00; malformed text throws a parse or index
        // exception.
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
     * 退出
     */
    private void exit() {
        // Releases resources before finishing, then plays the back transition.
        clear();
        finish();
        overridePendingTransition(R.anim.activity_right_back,
                R.anim.activity_left_back);
    }

    /**
     * These base-class hooks are left empty; all setup runs from onCreate.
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

    /**
     * If the device is unknown, only a toast appears and no refresh is posted, so the rows keep
     * their layout defaults. Otherwise more than one alarm input means multi-channel, and
     * alarm-out numbers run 1..mAlarmOutCount.
     */
    private void initChildData() {
        if (mLocalDevice == null) {
            showToastInfo(R.string.common_msg_connect_timeout, Toast.LENGTH_SHORT);
        } else {
            if (mAlarmInCount > 1) {
                mMutiChannel = true;
            } else {
                mMutiChannel = false;
            }
            // Posted instead of called directly because the views are created later, in initUI.
            mHandler.sendEmptyMessage(CONTROLVIEW);
            int[] alarmChannels = new int[mAlarmOutCount];
            for (int i = 0; i < mAlarmOutCount; i++) {
                alarmChannels[i] = i + 1;
            }
            getAlarmInChannels(mAlarmInCount);
            getAlarmOutChannels(alarmChannels);
            mChannelNames = ChannelManager.instance().getNormalChannelNamesByDid(mDevcieID).toArray(new String[0]);
            // The first load uses the config from the intent without contacting the device.
            getAlarm(mCurrentId, 0, true);
        }
    }

    /**
     * With isFirst, the in-memory config is drawn with channel -1 mapped to 0. Otherwise a
     * progress dialog is shown and the config is fetched asynchronously; in that path alarmIndex
     * is not used, and the callback redraws with mAlarmInIndex.
     */
    private void getAlarm(int channelId, int alarmIndex, boolean isFirst) {
        if (!isFirst) {
            showProgressDialog(R.string.common_msg_wait, false);
            AlarmNetModule.instance().getAlarmNetInfoAsync(mLocalDevice, channelId);
        } else {
            if (!mAlarmInfo.stuEventHandler.abFlashEn) {
                mHasFlash = false;
            }
            Message msg = new Message();
            int i = channelId == -1 ? 0 : channelId;
            msg.what = REFRESHVIEW;
            msg.arg1 = i;
            msg.arg2 = alarmIndex;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 保存参数
     */
    private void save() {
        // Only the switch states are copied here; delays, masks and the schedule are already in
        // mAlarmInfo from onActivityResult. The progress dialog is closed in
        // onSetAlarmNetInfoConfig.
        showProgressDialog(R.string.common_msg_wait, false);
        CFG_ALARM_MSG_HANDLE handler = mAlarmInfo.stuEventHandler;
        mAlarmInfo.bEnable = mStartupImage.getTag().equals(ON);
        mAlarmInfo.nAlarmType = mSensorImage.getTag().equals(ON) ? 1 : 0;
        handler.bFlashEnable = mLightImage.getTag().equals(ON);
        handler.bRecordEnable = mRecordImage.getTag().equals(ON);
        handler.bAlarmOutEn = mAlarmOutImage.getTag().equals(ON);
        handler.bSnapshotEn = mSnapImage.getTag().equals(ON);
        AlarmNetModule.instance().setAlarmNetInfo(mLocalDevice, mCurrentId, mAlarmInfo);
    }

    /**
     * Drops messages once the activity is finishing, so a late refresh does not touch views being
     * torn down.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (!isFinishing()) {
                switch (msg.what) {
                    case REFRESHVIEW:
                        final int channelId = msg.arg1;
                        final int alarmIndex = msg.arg2;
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
     * Marshals the dialog onto the UI thread and skips it when finishing; any exception while
     * showing it is only printed. Passing exit true makes the confirm button close the screen.
     */
    private void showMyDialog(final int resId, final boolean exit) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (!isFinishing()) {
                    try {
                        new CommonAlertDialog.Builder(AlarmNetActivity.this).setMessage(resId).setCancelable(false)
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
     * Can run twice, from exit() and then onDestroy(); unRegister's null check keeps the receiver
     * from being unregistered twice.
     */
    private void clear() {
        mDBHelper.close();
        logOut();
        unRegister();
    }

    private void unRegister() {
        if (mBroadcast != null) {
            unregisterReceiver(mBroadcast);
            mBroadcast = null;
        }

    }


    /**
     * On success the fetched object replaces mAlarmInfo and the view is redrawn for mCurrentId and
     * the current alarm input; the counts passed in are not used. On failure the channel selected
     * before the switch is restored.
     */
    @Override
    public void onGetAlarmNetInfoConfig(int result, LoginHandle loginHandle, Integer alarmInCount, Integer alarmOutCount, CFG_NETALARMIN_INFO alarmInfo) {
        hideProgressDialog();
        if (result == 0) {
            mAlarmInfo = alarmInfo;
            if (!mAlarmInfo.stuEventHandler.abFlashEn) {
                mHasFlash = false;
            }
            Message msg = new Message();
            // A channel id of -1 is shown as channel 0, the same mapping getAlarm uses on first
            // load.
            if (mCurrentId == -1) {
                mCurrentId = 0;
            }
            msg.what = REFRESHVIEW;
            msg.arg1 = mCurrentId;
            msg.arg2 = mAlarmInIndex;
            mHandler.sendMessage(msg);
        } else {
            mCurrentId = mPrevId;
            showToastInfo(R.string.common_msg_get_cfg_failed, Toast.LENGTH_SHORT);
        }

    }

    @Override
    public void onSetAlarmNetInfoConfig(int result) {
        hideProgressDialog();
        if (result == 0) {
            showToastInfo(R.string.common_msg_save_cfg_success, 20000);
        } else {
            showToastInfo(R.string.common_msg_save_cfg_failed, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Handles only the "disconnect" action and unregisters itself after the first one, so later
     * disconnect broadcasts are ignored.
     */
    private class Broadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("disconnect")) {
                // The decision runs under the lock so it cannot interleave with onPause or
                // onResume changing mState.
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
}
