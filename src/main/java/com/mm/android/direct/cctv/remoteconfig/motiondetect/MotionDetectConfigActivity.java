/*
 * Lets a user view and edit the motion-detect settings of one device channel, working on a
 * CFG_MOTION_INFO object passed in through the launching intent. onCreate reads the intent extras
 * and device data, binds the views, then fills them from that object. Each row click either
 * toggles a flag through MotionDetectManager or opens a picker activity, and onActivityResult
 * hands the returned value back to MotionDetectManager together with the same object. Picking
 * another channel starts an asynchronous fetch, and OnGetMotionDetectResult then replaces the
 * shared object and redraws the screen. The save button sends the whole object through
 * MotionDetectManager, and mIsProgressing blocks another save until OnSetMotionDetectResult
 * arrives.
 */
package com.mm.android.direct.cctv.remoteconfig.motiondetect;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Clearview.Direct.R;
import com.alibaba.android.arouter.launcher.ARouter;
import com.company.NetSDK.CFG_ALARM_MSG_HANDLE;
import com.company.NetSDK.CFG_MOTION_INFO;
import com.company.NetSDK.CFG_TIME_SECTION;
import com.mm.android.direct.commonmodule.utility.ErrorHelper;
import com.mm.android.direct.commonmodule.utility.StringUtility;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.gdmssphone.ChannelChooseActivity;
import com.mm.android.direct.gdmssphone.DelaySettingActivity;
import com.mm.android.direct.gdmssphone.DetectShowActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.buss.cctv.motiondetect.GetMotionDetectTask;
import com.mm.buss.cctv.motiondetect.SetMotionDetectTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the click listener for the rows and as the listener for both the get and the set task,
 * so fetch and save results come back in the two callbacks at the end of the class.
 */
public class MotionDetectConfigActivity extends BaseActivity implements View.OnClickListener,
        GetMotionDetectTask.OnGetMotionDetectResultListener, SetMotionDetectTask.OnSetMotionDetectResultListener {
    /**
     * Is -1 when the intent lacks the extra; used to look up both the Device and its channel list.
     */
    private int deviceId;
    private Device mDevice;
    private LinearLayout mMorelLayout;
    private RelativeLayout mChannelNumLayout;
    private TextView mChannelNumTextView;
    private RelativeLayout mMotionEnableLayout;
    private ImageView mMotionEnableBtn;
    /**
     * The configuration being edited. It is passed to every MotionDetectManager setter and sent
     * whole by saveConfig. It is null after a failed fetch, and the editing handlers then skip
     * their work.
     */
    private CFG_MOTION_INFO mMotionInfo;
    private ImageView mMoreBtn;
    private RelativeLayout mMoreBtnLayout;
    private RelativeLayout mTimeSectionLayout;
    private RelativeLayout mDejitterLayout;
    private TextView mDejitterTextView;
    private RelativeLayout mLevelLayout;
    private TextView mLevelTextView;
    private RelativeLayout mRregionLayout;
    private RelativeLayout mFlashlightEnableLayout;
    private ImageView mFlashlightEnableBtn;
    private RelativeLayout mFlashlightTimeLayout;
    private TextView mFlashlightTimeTextView;
    private ImageView mRecordEnableBtn;
    private RelativeLayout mRecordChannelLayout;
    private TextView mRecordChannelTextView;
    private RelativeLayout mRecordTimeLayout;
    private TextView mRecordTimTextView;
    private RelativeLayout mAlarmOutEnableLayout;
    private ImageView mAlarmOutEnableBtn;
    private RelativeLayout mAlarmOutChannelLayout;
    private TextView mAlarmOutChannelTextView;
    private RelativeLayout mAlarmOutTimeLayout;
    private TextView mAlarmOutTimeTextView;
    private ImageView mSnaptBtn;
    /**
     * Overwritten in initData from the "flashLightInfo" extra, which defaults to false there.
     */
    private boolean mHasFlash = true;
    /**
     * Set by saveConfig and cleared only in OnSetMotionDetectResult, so a second tap on save while
     * one is running is ignored.
     */
    private boolean mIsProgressing = false;

    private static final int RECORD_CHANNEL = 101; //通道选择请求码 录像通道
    private static final int ALARMOUT_CHANNEL = 102; //通道选择请求码  报警输出通道
    /**
     * Request code for the detect-area screen. Only the region grid is copied out of the
     * CFG_MOTION_INFO that it returns.
     */
    private static final int REGION = 104;
    private static final int OPENDEJITTER = 105; //防抖动
    private static final int OPENLEVEL = 106; //灵敏度
    private static final int OPENLIGHTDELAY = 107;
    private static final int OPENRECORDDELAY = 108; //录像
    private static final int OPENOUTDELAY = 109; //报警输出
    public static final int TIMESECTION = 103; //布防时间
    private static final int OPENSNAPCHANNGE = 112;
    /**
     * Indexed by channel number. Every lookup that uses a channel from the config first checks the
     * index against this array's length.
     */
    private String[] mChannelNames;
    private String[] mAlarmOutChannelNames;
    /**
     * Starts at the config's nChannelID and changes only when the channel picker (request code
     * 100) returns.
     */
    private int mCurChannel;
    private int mAlarmOutCount;
    private View mSnapChannelTextLayout;
    private TextView mSnapChannelText;
    /**
     * When it equals 20, the dejitter picker's maximum drops from 600 to 100.
     */
    private int mDvrType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before insertView, because insertView reads mMotionInfo and both name
        // arrays. initUIView must also run first, because it binds the views that insertView
        // fills.
        super.onCreate(savedInstanceState);
        UIUtility.checkInit(this);
        setContentView(R.layout.motiondetect_config);
        initData();
        initUIView();
        insertView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null == data) {
            return;
        }

        // Request code 100 comes from the channel-choose row in onClick. The new channel's config
        // arrives later in OnGetMotionDetectResult, which also hides the progress dialog shown
        // here.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            showProgressDialog(com.mm.logic.R.string.common_msg_get_cfg, false);
            mCurChannel = data.getIntExtra("channelNum", 0);
            mChannelNumTextView.setText(mChannelNames[mCurChannel]);
            MotionDetectManager.instance().getMotionDetectConfig(mDevice, mCurChannel,
                    MotionDetectConfigActivity.this);

        } else if (requestCode == TIMESECTION && resultCode == RESULT_OK) {
            // The list holds 7 rows of 6 sections each, flattened row by row, so row 1, section 2
            // is element 1*6+2 = 8. Each entry has the "mask HH:MM:SS-HH:MM:SS" format that
            // openDetectActivity writes.
            ArrayList<String> mTimeList = data.getStringArrayListExtra("time");
            final int[] dimensions = {7, 6};
            CFG_TIME_SECTION[][] timesetion = new CFG_TIME_SECTION[dimensions[0]][dimensions[1]];
            if (mTimeList != null) {
                for (int i = 0; i < 7; i++) {
                    for (int j = 0; j < 6; j++) {
                        String s = mTimeList.get(i * 6 + j);
                        timesetion[i][j] = getTimeByStr(s);
                    }
                }
            }
            MotionDetectManager.instance().setTimeSetion(mMotionInfo, timesetion);
        } else if (requestCode == REGION && resultCode == RESULT_OK) {
            CFG_MOTION_INFO motionInfo = (CFG_MOTION_INFO) data.getSerializableExtra("motionDetect");

            // Mirrors the sensitivity choice in insertView. When abDetectRegion is set, the grid
            // is read from the first stuRegion entry; otherwise it comes from the top-level
            // byRegion.
            if (mMotionInfo.abDetectRegion) {
                MotionDetectManager.instance().setRegion(mMotionInfo, motionInfo.stuRegion[0].byRegion);
            } else {
                MotionDetectManager.instance().setRegion(mMotionInfo, motionInfo.byRegion);
            }
        } else if (requestCode == RECORD_CHANNEL && resultCode == RESULT_OK) {
            int[] channelNums = data.getIntArrayExtra("usefulChannel");
            // The record-mask flag is set before the mask itself is written, so the record
            // channels count as present in the config.
            mMotionInfo.stuEventHandler.abRecordMask = true;
            MotionDetectManager.instance().setRecordMask(mMotionInfo, channelNums);
            mRecordChannelTextView.setText(getChosedChannelNames(channelNums, mChannelNames));
        } else if (requestCode == ALARMOUT_CHANNEL && resultCode == RESULT_OK) {
            int[] channelNums = data.getIntArrayExtra("usefulChannel");
            MotionDetectManager.instance().setAlarmOutMask(mMotionInfo, channelNums);
            mAlarmOutChannelTextView.setText(getChosedChannelNames(channelNums, mAlarmOutChannelNames));
        } else if (requestCode == OPENSNAPCHANNGE && resultCode == RESULT_OK) {
            if (data != null) {
                CFG_ALARM_MSG_HANDLE handler = mMotionInfo.stuEventHandler;
                int[] chooseChannes = data.getIntArrayExtra("usefulChannel");
                // The chosen channel indexes go to StringUtility.intArrayToMask together with the
                // current dwSnapshot. abSnapshot is raised only when at least one channel was
                // picked, so an empty choice leaves the flag as it was.
                handler.dwSnapshot = StringUtility.intArrayToMask(chooseChannes, handler.dwSnapshot);
                if (chooseChannes.length > 0) {
                    handler.abSnapshot = true;
                }
                insertSnapChannels(chooseChannes);
            }
        } else if (resultCode == RESULT_OK) {
            // All remaining request codes come from DelaySettingActivity, which returns its value
            // as "delay" (0 if absent). Most values are shown with the seconds suffix; sensitivity
            // is shown as a bare number.
            String second = getString(com.mm.logic.R.string.remote_second);
            int delay = 0;
            if (data != null) {
                delay = data.getIntExtra("delay", 0);
            }
            switch (requestCode) {
                case OPENDEJITTER:
                    mDejitterTextView.setText(delay + second);
                    MotionDetectManager.instance().setDejitterLatch(mMotionInfo, delay);
                    break;
                // Sensitivity reuses the delay picker, so its value also arrives in the "delay"
                // extra.
                case OPENLEVEL:
                    mLevelTextView.setText(String.valueOf(delay));
                    MotionDetectManager.instance().setLevel(mMotionInfo, delay);
                    break;
                case OPENLIGHTDELAY:
                    mFlashlightTimeTextView.setText(delay + second);
                    MotionDetectManager.instance().setFlashLatch(mMotionInfo, delay);
                    break;
                case OPENRECORDDELAY:
                    mRecordTimTextView.setText(delay + second);
                    MotionDetectManager.instance().setRecordLatch(mMotionInfo, delay);
                    break;
                case OPENOUTDELAY:
                    mAlarmOutTimeTextView.setText(delay + second);
                    MotionDetectManager.instance().setAlarmOutLatch(mMotionInfo, delay);
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed;
        switch (keyCode) {
            // Back takes the same path as the title back button, so the screen closes with the
            // reverse animation and without sending any edits to the device.
            case KeyEvent.KEYCODE_BACK:
                exit();
                consumed = true;
                break;
            default:
                consumed = super.onKeyDown(keyCode, event);
                break;
        }
        return consumed;
    }

    private void initData() {
        // The "motionDetect" extra must be present, because nChannelID is read from it a few lines
        // below.
        deviceId = getIntent().getIntExtra("deviceId", -1);
        mDvrType = getIntent().getIntExtra("dvrType", 0);
        mDevice = DeviceManager.instance().getDeviceByID(deviceId);
        mMotionInfo = (CFG_MOTION_INFO) getIntent().getSerializableExtra("motionDetect");
        mChannelNames = ChannelManager.instance().getNormalChannelNamesByDid(deviceId).toArray(new String[0]);
        mAlarmOutCount = getIntent().getIntExtra("alarmout_channel", 0);
        // Alarm-output names are built, not read from the device: a localized prefix, a space and
        // a two-digit number. For a count of 3 that gives prefix+" 01", prefix+" 02" and prefix+"
        // 03".
        mAlarmOutChannelNames = new String[mAlarmOutCount];
        mCurChannel = mMotionInfo.nChannelID;
        for (int i = 0; i < mAlarmOutCount; i++) {
            String s = getString(com.mm.logic.R.string.remote_chn_num);
            String channelName = s + " " + String.format("%02d", i + 1);
            mAlarmOutChannelNames[i] = channelName;
        }
        // Decides in insertView whether the flash rows are filled or hidden.
        mHasFlash = getIntent().getBooleanExtra("flashLightInfo", false);
    }
    private void initUIView() {

        // title bar
        ((TextView) findViewById(R.id.title_center)).setText(com.mm.logic.R.string.remote_type_video_detect_motion);
        ImageView titleLeft = (ImageView) findViewById(R.id.title_left_image);
        titleLeft.setBackgroundResource(com.mm.logic.R.drawable.title_btn_back);
        titleLeft.setOnClickListener(this);
        ImageView titleRight = (ImageView) findViewById(R.id.title_right_image);
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setBackgroundResource(com.mm.logic.R.drawable.title_save_btn);
        titleRight.setOnClickListener(this);

        mMorelLayout = (LinearLayout) findViewById(R.id.more_config_layout);
        mChannelNumLayout = (RelativeLayout) findViewById(R.id.channel_choose_layout);
        mChannelNumTextView = (TextView) findViewById(R.id.channel_choose_text);

        mMotionEnableLayout = (RelativeLayout) findViewById(R.id.motion_enable_layout);
        mMotionEnableBtn = (ImageView) findViewById(R.id.enable_btn);
        mMoreBtn = (ImageView) findViewById(R.id.more_config_btn);
        mMoreBtnLayout = (RelativeLayout) findViewById(R.id.more_config_btn_layout);
        mTimeSectionLayout = (RelativeLayout) findViewById(R.id.detect_time_layout);
        mDejitterLayout = (RelativeLayout) findViewById(R.id.dejitter_layout);
        mDejitterTextView = (TextView) findViewById(R.id.dejitter_time);
        mLevelLayout = (RelativeLayout) findViewById(R.id.level_layout);
        mLevelTextView = (TextView) findViewById(R.id.level_text);
        mRregionLayout = (RelativeLayout) findViewById(R.id.region_layout);
        mFlashlightEnableLayout = (RelativeLayout) findViewById(R.id.flashlight_enable_layout);
        mFlashlightEnableBtn = (ImageView) findViewById(R.id.flashlight_enable_btn);
        mFlashlightTimeLayout = (RelativeLayout) findViewById(R.id.flashlight_time_layout);
        mFlashlightTimeTextView = (TextView) findViewById(R.id.flashlight_delay_time);
        RelativeLayout recordEnableLayout = (RelativeLayout) findViewById(R.id.record_enable_layout);
        mRecordEnableBtn = (ImageView) findViewById(R.id.record_enable_btn);
        mRecordChannelLayout = (RelativeLayout) findViewById(R.id.record_channel_layout);
        mRecordChannelTextView = (TextView) findViewById(R.id.record_channel_text);
        mRecordTimeLayout = (RelativeLayout) findViewById(R.id.record_time_layout);
        mRecordTimTextView = (TextView) findViewById(R.id.record_time_text);
        mAlarmOutEnableLayout = (RelativeLayout) findViewById(R.id.alarmout_enable_layout);
        mAlarmOutEnableBtn = (ImageView) findViewById(R.id.alarmout_enable_btn);
        mAlarmOutChannelLayout = (RelativeLayout) findViewById(R.id.alarmout_channel_layout);
        mAlarmOutChannelTextView = (TextView) findViewById(R.id.alarmout_channel_text);
        mAlarmOutTimeLayout = (RelativeLayout) findViewById(R.id.alarmout_time_layout);
        mAlarmOutTimeTextView = (TextView) findViewById(R.id.alarmout_time_text);
        View SnaptLayout = findViewById(R.id.snapt_layout);
        mSnaptBtn = (ImageView) findViewById(R.id.snapt_enable);

        mSnapChannelTextLayout = findViewById(R.id.alarm_alarmout_snap_channel_choose_layout);
        mSnapChannelText = (TextView) findViewById(R.id.snap_channel);

        // The snapshot-channel row has its own listener that calls openChannelActivity. Every
        // other row is routed through the onClick switch below.
        mSnapChannelTextLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChannelActivity(OPENSNAPCHANNGE);
            }

        });
        mChannelNumLayout.setOnClickListener(this);
        mMotionEnableLayout.setOnClickListener(this);
        mMotionEnableLayout.setOnClickListener(this);
        mMoreBtnLayout.setOnClickListener(this);
        mTimeSectionLayout.setOnClickListener(this);
        mDejitterLayout.setOnClickListener(this);
        mLevelLayout.setOnClickListener(this);
        mRregionLayout.setOnClickListener(this);
        mFlashlightEnableLayout.setOnClickListener(this);
        mFlashlightTimeLayout.setOnClickListener(this);
        recordEnableLayout.setOnClickListener(this);
        mRecordChannelLayout.setOnClickListener(this);
        mRecordTimeLayout.setOnClickListener(this);
        mAlarmOutEnableLayout.setOnClickListener(this);
        mAlarmOutChannelLayout.setOnClickListener(this);
        mAlarmOutTimeLayout.setOnClickListener(this);
        SnaptLayout.setOnClickListener(this);
    }

    private void exit() {
        // Calling overridePendingTransition right after finish makes the exit use the back-slide
        // animation instead of the default.
        finish();
        overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
    }

    /**
     * Drops mMotionInfo, so every editing handler becomes a no-op until a later fetch succeeds.
     * Only the value texts and the toggle states listed here are reset; the flash, channel-name
     * and snapshot-channel texts keep their old content.
     */
    private void clesrView() {
        mMotionInfo = null;
        mDejitterTextView.setText("");
        mLevelTextView.setText("");
        mRecordEnableBtn.setSelected(false);
        mRecordChannelTextView.setText("");
        mRecordTimTextView.setText("");
        mAlarmOutEnableBtn.setSelected(false);
        mAlarmOutChannelTextView.setText("");
        mAlarmOutTimeTextView.setText("");
        mSnaptBtn.setSelected(false);

    }

    private void insertView() {
        // Goes through getChosedChannelNames with a one-element array, so a channel number beyond
        // mChannelNames shows as empty text instead of throwing.
        mChannelNumTextView.setText(getChosedChannelNames(new int[]{mCurChannel}, mChannelNames));
        if (mMotionInfo == null) {
            clesrView();
        } else {
            if (mMotionInfo.bEnable) {
                mMotionEnableBtn.setSelected(true);
            } else {
                mMotionEnableBtn.setSelected(false);
            }
            String second = getString(com.mm.logic.R.string.remote_second);
            CFG_ALARM_MSG_HANDLE eventHandler = mMotionInfo.stuEventHandler;
            mDejitterTextView.setText(String.valueOf(eventHandler.nEventLatch) + second);
            // The sensitivity comes from the first region entry in region mode, and from the
            // top-level field otherwise. This matches the 0-100 and 1-6 ranges offered in onClick.
            if (mMotionInfo.abDetectRegion){
                mLevelTextView.setText(String.valueOf(mMotionInfo.stuRegion[0].nSenseLevel));
            }else{
                mLevelTextView.setText(String.valueOf(mMotionInfo.nSenseLevel));
            }


            // Without flash support, both flash rows are hidden and their values are never shown.
            if (mHasFlash) {
                mFlashlightEnableBtn.setSelected(eventHandler.bFlashEnable);
                mFlashlightTimeTextView.setText(String.valueOf(eventHandler.nFlashLatch) + second);
            } else {
                mFlashlightEnableLayout.setVisibility(View.GONE);
                mFlashlightTimeLayout.setVisibility(View.GONE);
            }

            mRecordEnableBtn.setSelected(eventHandler.bRecordEnable);
            // Channel indexes are derived from the record bitmask by StringUtility.getUseFulChns.
            // Indexes that have no name are dropped by getChosedChannelNames.
            mRecordChannelTextView.setText(getChosedChannelNames(StringUtility.getUseFulChns(eventHandler.dwRecordMask), mChannelNames));
            mRecordTimTextView.setText(String.valueOf(eventHandler.nRecordLatch) + second);
            // A device with no alarm outputs gets all three alarm-output rows hidden.
            if (mAlarmOutChannelNames.length == 0) {
                mAlarmOutEnableLayout.setVisibility(View.GONE);
                mAlarmOutTimeLayout.setVisibility(View.GONE);
                mAlarmOutChannelLayout.setVisibility(View.GONE);
            } else {
                mAlarmOutEnableBtn.setSelected(eventHandler.bAlarmOutEn);
                mAlarmOutChannelTextView.setText(getChosedChannelNames(StringUtility.getUseFulChns(eventHandler.dwAlarmOutMask), mAlarmOutChannelNames));
                mAlarmOutTimeTextView.setText(String.valueOf(eventHandler.nAlarmOutLatch) + second);
            }

            int[] chnSnap = StringUtility.getUseFulChns(eventHandler.dwSnapshot);
            insertSnapChannels(chnSnap);
            mSnaptBtn.setSelected(eventHandler.bSnapshotEn);

            // With a single channel there is nothing to choose, so the channel-picking rows are
            // hidden.
            if (mChannelNames.length == 1) {
                mChannelNumLayout.setVisibility(View.GONE);
                mRecordChannelLayout.setVisibility(View.GONE);
                mAlarmOutChannelLayout.setVisibility(View.GONE);
                mSnapChannelTextLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Joins the names of the given channels with the localized comma, with no separator after the
     * last one. Indexes at or past the array length are skipped first. For channels {0, 2, 5} and
     * three names, the result is names[0]+comma+names[2].
     */
    private String getChosedChannelNames(int[] channelNums, String[] channelNames) {
        List<Integer> choosedChannels = new ArrayList<Integer>();
        for (int i = 0; i < channelNums.length; i++) {
            if (channelNums[i] < channelNames.length) {
                choosedChannels.add(channelNums[i]);
            }
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < choosedChannels.size(); i++) {
            int index = choosedChannels.get(i);
            if (i == choosedChannels.size() - 1) {
                stringBuffer.append(channelNames[index]);
            } else {
                stringBuffer.append(channelNames[index] + this.getString(com.mm.logic.R.string.common_title_comma));
            }
        }
        return stringBuffer.toString();
    }


    /**
     * Parses one entry written by openDetectActivity. "1 08:00:00-17:30:00" gives a mask of 1, a
     * begin time of 8:00:00 and an end time of 17:30:00. Input without the space, the dash or
     * three colon-separated parts throws from the array indexing or the integer parsing.
     */
    private CFG_TIME_SECTION getTimeByStr(String nNetSDKTimeDisplay) {
        CFG_TIME_SECTION nNetSDKTime = new CFG_TIME_SECTION();
        String[] tmp = nNetSDKTimeDisplay.split(" ");
        nNetSDKTime.dwRecordMask = Integer.valueOf(tmp[0]);

        String[] time = tmp[1].split("-");
        String[] s = time[0].split(":");
        String[] e = time[1].split(":");

        nNetSDKTime.nBeginHour = Integer.parseInt(s[0]);
        nNetSDKTime.nBeginMin = Integer.parseInt(s[1]);
        nNetSDKTime.nBeginSec = Integer.parseInt(s[2]);

        nNetSDKTime.nEndHour = Integer.parseInt(e[0]);
        nNetSDKTime.nEndMin = Integer.parseInt(e[1]);
        nNetSDKTime.nEndSec = Integer.parseInt(e[2]);
        return nNetSDKTime;
    }

    /**
     * The type extra is forwarded for ChannelChooseActivity to interpret: onClick passes 100 for
     * the main channel and -1 for record and alarm-output channels. The result returns under
     * requestCode with the selection in "usefulChannel".
     */
    private void choseChannel(int type, String[] channelNames,
                              int[] usefulChannel, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.putExtra("channelNames", channelNames);
        intent.putExtra("usefulChannel", usefulChannel);
        intent.setClass(this, ChannelChooseActivity.class);
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    /**
     * Hands the picker the current value and its allowed bounds. The result returns under
     * requestCode with the value in "delay".
     */
    private void openDelayActivity(int requestCode, int delay, int min, int max, String configTitle) {
        if (mMotionInfo != null) {
            Intent intent = new Intent();
            intent.setClass(this, DelaySettingActivity.class);
            intent.putExtra("delay", delay);
            intent.putExtra("min", min);
            intent.putExtra("max", max);
            intent.putExtra("configTitle", configTitle);
            startActivityForResult(intent, requestCode);
            overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
        }
    }

    /**
     * The new state is the opposite of the button's current selection, not of the config field.
     * This works only while the button and bEnable stay in step, which insertView sets up.
     */
    private void setEnable() {
        if (mMotionInfo != null) {
            boolean select = !mMotionEnableBtn.isSelected();
            mMotionEnableBtn.setSelected(select);
            MotionDetectManager.instance().setMotionDetectEnable(mMotionInfo, select);
        }
    }

    /**
     * Only shows or hides the extra-settings panel; nothing in the config changes.
     */
    private void setMoreEnable() {
        if (mMotionInfo != null) {
            if (mMoreBtn.isSelected()) {
                mMoreBtn.setSelected(false);
                mMorelLayout.setVisibility(View.GONE);
            } else {
                mMoreBtn.setSelected(true);
                mMorelLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Writes the 7x6 time sections as strings in the format getTimeByStr parses, in the same
     * row-major order that onActivityResult reads back. Locale.US keeps the digits ASCII so that
     * Integer.parseInt can read them.
     */
    private void openDetectActivity() {
        if (mMotionInfo != null) {
            ArrayList<String> timeList = new ArrayList<String>();

            CFG_TIME_SECTION[][] stuNetSDKTime = mMotionInfo.stuTimeSection;
            for (int i = 0; i < 7; i++) {
                for (int j = 0; j < 6; j++) {
                    String time = String.format(Locale.US, "%d %02d:%02d:%02d-%02d:%02d:%02d", stuNetSDKTime[i][j].dwRecordMask, stuNetSDKTime[i][j].nBeginHour,
                            stuNetSDKTime[i][j].nBeginMin, stuNetSDKTime[i][j].nBeginSec, stuNetSDKTime[i][j].nEndHour, stuNetSDKTime[i][j].nEndMin,
                            stuNetSDKTime[i][j].nEndSec);
                    timeList.add(time);
                }
            }

            Intent intent = new Intent();
            intent.setClass(this, DetectShowActivity.class);
            intent.putStringArrayListExtra("time", timeList);
            startActivityForResult(intent, TIMESECTION);
            overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
        }
    }

    private void openDetectAreaActivity() {
        if (mMotionInfo != null) {
            // This check applies only outside region mode, where the grid needs a nonzero number
            // of rows and columns.
            if (!mMotionInfo.abDetectRegion)
            {
                // without detect regions a grid size is required
                if (mMotionInfo.nMotionRow == 0 || mMotionInfo.nMotionCol == 0) {
                    showToast(com.mm.logic.R.string.common_msg_return_data_error, Toast.LENGTH_SHORT);
                    return;
                }
            }
            // mCurChannel must be a valid index into this device's channel list, because the entry
            // at that index supplies the channel id passed to the area screen.
            List<Channel> channels = ChannelManager.instance().getChannelsByDid(deviceId);

            // The area screen is reached through an ARouter path rather than a class. Its result
            // comes back under the REGION request code.
            ARouter.getInstance()
                    .build("/DMSSPlayModule/activity/ DetectAreaPlayActivity")
                    .withInt("channel_id", channels.get(mCurChannel).getId())
                    .withSerializable("motionDetect", mMotionInfo)
                    .navigation(this, REGION);
        }
    }

    /**
     * Follows the same toggle pattern as setEnable, based on the button's current selection.
     */
    private void setFlashLightEnable() {
        if (mMotionInfo != null) {
            boolean select = !mFlashlightEnableBtn.isSelected();
            mFlashlightEnableBtn.setSelected(select);
            MotionDetectManager.instance().setFlashLightEnable(mMotionInfo, select);
        }
    }

    /**
     * Follows the same toggle pattern, for the record flag.
     */
    private void setRecordEnable() {
        if (mMotionInfo != null) {
            boolean select = !mRecordEnableBtn.isSelected();
            mRecordEnableBtn.setSelected(select);
            MotionDetectManager.instance().setRecordEnable(mMotionInfo, select);
        }
    }

    /**
     * Follows the same toggle pattern, for the alarm-output flag.
     */
    private void setAlarmOutEnable() {
        if (mMotionInfo != null) {
            boolean select = !mAlarmOutEnableBtn.isSelected();
            mAlarmOutEnableBtn.setSelected(select);
            MotionDetectManager.instance().setAlarmEnable(mMotionInfo, select);
        }
    }

    /**
     * Follows the same toggle pattern, for the snapshot flag.
     */
    private void setSnapEnable() {
        if (mMotionInfo != null) {
            boolean select = !mSnaptBtn.isSelected();
            mSnaptBtn.setSelected(select);
            MotionDetectManager.instance().setSnapEnable(mMotionInfo, select);
        }
    }

    /**
     * Nothing is sent while no config is loaded or a save is still running. The flag and the
     * dialog are both cleared in OnSetMotionDetectResult.
     */
    private void saveConfig() {
        if (mMotionInfo != null && !mIsProgressing) {
            mIsProgressing = true;
            showProgressDialog(com.mm.logic.R.string.common_msg_save_cfg, false);
            MotionDetectManager.instance().setMotionDetectConfig(mDevice, mCurChannel, mMotionInfo,
                    this);
        }
    }

    @Override
    public void onClick(View view) {
        int delay;
        switch (view.getId()) {
            case R.id.title_left_image:
                exit();
                break;
            case R.id.title_right_image:
                saveConfig();
                break;
            case R.id.channel_choose_layout:
                // Uses 100 as both the picker type and the request code; onActivityResult matches
                // the literal 100.
                choseChannel(100, mChannelNames, new int[]{mCurChannel}, 100);
                break;
            case R.id.more_config_btn_layout://更多
                setMoreEnable();
                break;
            case R.id.detect_time_layout://布防时间
                openDetectActivity();
                break;
            case R.id.record_time_layout:
                if (mMotionInfo != null) {
                    // The record delay is limited to 10-300; the alarm-output delay below allows
                    // 0-300.
                    delay = mMotionInfo.stuEventHandler.nRecordLatch;
                    openDelayActivity(OPENRECORDDELAY, delay, 10, 300, getString(com.mm.logic.R.string.remote_delay));
                }
                break;
            case R.id.record_channel_layout:
                if (mMotionInfo != null) {
                    int[] usefulChannel = StringUtility.getUseFulChns(mMotionInfo.stuEventHandler.dwRecordMask);
                    choseChannel(-1, mChannelNames, usefulChannel, RECORD_CHANNEL);
                }
                break;
            case R.id.alarmout_enable_layout:
                setAlarmOutEnable();
                break;
            case R.id.alarmout_time_layout:
                if (mMotionInfo != null) {
                    delay = mMotionInfo.stuEventHandler.nAlarmOutLatch;
                    openDelayActivity(OPENOUTDELAY, delay, 0, 300, getString(com.mm.logic.R.string.remote_delay));
                }
                break;
            case R.id.alarmout_channel_layout:
                if (mMotionInfo != null) {
                    int[] usefulChannel = StringUtility.getUseFulChns(mMotionInfo.stuEventHandler.dwAlarmOutMask);
                    choseChannel(-1, mAlarmOutChannelNames, usefulChannel, ALARMOUT_CHANNEL);
                }
                break;
            case R.id.snapt_layout:
                setSnapEnable();
                break;
            case R.id.dejitter_layout://防抖时间
                if (mMotionInfo != null) {
                    int min = 0;
                    int max = 600;
                    // The dejitter range is 0-600 unless mDvrType is 20, which caps it at 100.
                    if (20 == mDvrType) {
                        max = 100;
                    }
                    delay = mMotionInfo.stuEventHandler.nEventLatch;
                    openDelayActivity(OPENDEJITTER, delay, min, max, getString(com.mm.logic.R.string.remote_dejitter));
                }
                break;
            case R.id.level_layout:
                if (mMotionInfo != null) {
                    int min = 0;
                    int max = 0;

                    // Region mode offers sensitivity 0-100; otherwise the range is 1-6. The
                    // starting value comes from the same field that insertView displays.
                    if (mMotionInfo.abDetectRegion){
                        min = 0;
                        max = 100;
                        delay = mMotionInfo.stuRegion[0].nSenseLevel;

                    }else{
                        min = 1;
                        max = 6;
                        delay = mMotionInfo.nSenseLevel;
                    }

                    openDelayActivity(OPENLEVEL, delay, min, max, getString(com.mm.logic.R.string.remote_sensitivity));
                }


                break;
            case R.id.region_layout:
                openDetectAreaActivity();
                break;
            case R.id.record_enable_layout:
                setRecordEnable();
                break;
            case R.id.motion_enable_layout:
                setEnable();
                break;
            case R.id.flashlight_enable_layout:
                setFlashLightEnable();
                break;
            case R.id.flashlight_time_layout:
                if (mMotionInfo != null) {
                    // The flash delay is limited to 10-300, the same as the record delay.
                    delay = mMotionInfo.stuEventHandler.nFlashLatch;
                    openDelayActivity(OPENLIGHTDELAY, delay, 10, 300, getString(com.mm.logic.R.string.remote_delay));
                }
                break;
            default:
                break;
        }
    }


    /**
     * Only OPENSNAPCHANNGE fills the extras, and it is the only value the snapshot row passes. The
     * current snapshot channels are pre-selected from dwSnapshot.
     */
    private void openChannelActivity(int type) {
        if (mMotionInfo == null) {
            return;
        }
        Intent intent = new Intent();
        int[] channelIds = null;
        String[] channelNames = null;
        CFG_ALARM_MSG_HANDLE handler = mMotionInfo.stuEventHandler;
        switch (type) {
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
     * Writes each named channel followed by a space, so the text ends with a trailing space.
     * Indexes without a name are skipped: {1, 3} with two names gives names[1]+" ".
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

    @Override
    public void OnGetMotionDetectResult(int success, LoginHandle handle, int alarmOutCount, CFG_MOTION_INFO motionInfo) {
        // If the screen is already closing, only the dialog is hidden, so no views are touched.
        if (this.isFinishing()) {
            hindProgressDialog();
            return;
        }
        // The config and the alarm-output names are replaced before the success check. After a
        // failure, clesrView then sets mMotionInfo back to null.
        mMotionInfo = motionInfo;
        mAlarmOutCount = alarmOutCount;
        mAlarmOutChannelNames = new String[mAlarmOutCount];
        // The names are rebuilt from the count reported with this channel, in the same way as in
        // initData.
        for (int i = 0; i < mAlarmOutCount; i++) {
            String s = getString(com.mm.logic.R.string.remote_chn_num);
            String channelName = s + " " + String.format("%02d", i + 1);
            mAlarmOutChannelNames[i] = channelName;
        }
        // A success value of 0 means the fetch worked. Any other value clears the screen and shows
        // the error text from ErrorHelper.
        if (success == 0) {
            insertView();
        } else {
            clesrView();
            showToast(ErrorHelper.getError(20003, this), Toast.LENGTH_SHORT);
        }
        hindProgressDialog();
    }

    @Override
    public void OnSetMotionDetectResult(int error) {
        // A value of 0 means the save succeeded. One specific error code adds the no-permission
        // message in front of the generic save error.
        if (error == 0) {
            showToast(com.mm.logic.R.string.common_msg_save_cfg_success, 20000);
        } else if (error == -2147483623) {
            showToast(getString(com.mm.logic.R.string.common_msg_no_permission) + "," + ErrorHelper.getError(20004, this), Toast.LENGTH_SHORT);
        } else {
            showToast(ErrorHelper.getError(20004, this), Toast.LENGTH_SHORT);
        }
        hindProgressDialog();
        // Cleared after the dialog is hidden, so that saveConfig accepts the next tap.
        mIsProgressing = false;
    }
}
