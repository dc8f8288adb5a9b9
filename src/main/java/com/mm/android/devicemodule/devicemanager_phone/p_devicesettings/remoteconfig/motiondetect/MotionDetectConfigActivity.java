/*
 * Lets the user view and edit the motion-detection settings of one device channel. onCreate loads
 * the device, channel names and the starting CFG_MOTION_INFO from the launching Intent, binds the
 * views, then renders that config. Taps either flip a flag in mMotionInfo through
 * MotionDetectManager or open a sub-screen with a request code, and onActivityResult writes what
 * comes back into the same mMotionInfo. Picking another channel fetches its config asynchronously
 * into OnGetMotionDetectResult, and the save button sends mMotionInfo for mCurChannel through
 * setMotionDetectConfig, with the outcome reported to OnSetMotionDetectResult.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.motiondetect;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.company.NetSDK.CFG_ALARM_MSG_HANDLE;
import com.company.NetSDK.CFG_MOTION_INFO;
import com.company.NetSDK.CFG_TIME_SECTION;
import com.mm.android.direct.cctv.remoteconfig.motiondetect.MotionDetectManager;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.common.ChannelChooseActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.common.DelaySettingActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.common.DetectShowActivity;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.buss.cctv.motiondetect.GetMotionDetectTask;
import com.mm.buss.cctv.motiondetect.SetMotionDetectTask;
import com.mm.logic.utility.StringUtility;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own click listener and as the callback for both the get and set motion-detect tasks,
 * so both results come back into this activity's fields.
 */
public class MotionDetectConfigActivity extends BaseMvpActivity implements View.OnClickListener, GetMotionDetectTask.OnGetMotionDetectResultListener, SetMotionDetectTask.OnSetMotionDetectResultListener {
    private TextView mChannelNumTextView;
    private RelativeLayout mChannelNumLayout;
    private ImageView mMotionEnableBtn;
    private RelativeLayout mMotionEnableLayout;
    private LinearLayout mMorelLayout;
    private ImageView mMoreBtn;
    private RelativeLayout mMoreBtnLayout;
    private RelativeLayout mTimeSectionLayout;
    private RelativeLayout mRregionLayout;
    private RelativeLayout mDejitterLayout;
    private TextView mDejitterTextView;
    private RelativeLayout mLevelLayout;
    private TextView mLevelTextView;
    private RelativeLayout mFlashlightTimeLayout;
    private TextView mFlashlightTimeTextView;
    private RelativeLayout mFlashlightEnableLayout;
    private ImageView mFlashlightEnableBtn;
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
    private Device mDevice;
    /**
     * Working copy that every edit mutates and that saveConfig sends; it is null after clesrView,
     * and most handlers check for null so edits are ignored until a config is loaded.
     */
    private CFG_MOTION_INFO mMotionInfo;
    private int deviceId;
    /**
     * Number of alarm-out channels; it comes from the Intent at start and is replaced by the count
     * reported with each fetched config.
     */
    private int mAlarmOutCount;
    /**
     * Index of the channel being edited, used into mChannelNames for its label and into the
     * device's channel list when opening the region editor.
     */
    private int mCurChannel;
    private int mDvrType;
    /**
     * One generated label per alarm-out channel, numbered from 01; an empty array hides all
     * alarm-out rows in insertView.
     */
    private String[] mAlarmOutChannelNames;
    /**
     * Request codes for the sub-screens; onActivityResult routes results by these values, so each
     * must stay distinct, and 100 (used literally for the channel picker) must not be reused.
     */
    private final static int RECORD_CHANNEL = 101;
    private final static int ALARMOUT_CHANNEL = 102;
    private final static int REGION = 104;
    public final static int TIMESECTION = 103;
    private final static int OPENDEJITTER = 105;
    private final static int OPENLEVEL = 106;
    private final static int OPENLIGHTDELAY = 107;
    private final static int OPENRECORDDELAY = 108;
    private final static int OPENOUTDELAY = 109;
    private String[] mChannelNames;
    /**
     * Starts true but initChildData overwrites it from the "flashLightInfo" extra, which defaults
     * to false when absent.
     */
    private boolean mHasFlash = true;
    private ImageView mSnaptBtn;
    private TextView mSnapChannelText;
    private View mSnapChannelTextLayout;
    private final static int OPENSNAPCHANNGE = 112;
    /**
     * Set while a save is in flight so repeated taps on save send only one request;
     * OnSetMotionDetectResult clears it.
     */
    private boolean mIsProgressing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is set, so the main provider is initialised before any later
        // getDMSSMainProvider call such as getErrorStr.
        ProviderManager.getDMSSMainProvider().checkInit();
        setContentView(R.layout.device_module_motiondetect_config);
        // Order matters: initChildData fills mMotionInfo and the name arrays, initUIView looks up
        // the views, and insertView needs both.
        initChildData();
        initUIView();
        insertView();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A sub-screen that returns no Intent changes nothing, so the stored value and its label
        // stay as they were.
        if (data == null){
            return;
        }

        switch (requestCode) {
            // Channel picker result: the label switches at once but mMotionInfo still holds the
            // old channel's config until OnGetMotionDetectResult replaces it and hides this
            // progress dialog.
            case 100:
                if (resultCode == RESULT_OK && data != null) {
                    showProgressDialog(R.string.common_msg_get_cfg, false);
                    int channelID = data.getIntExtra("channelNum", 0);
                    mCurChannel = channelID;
                    mChannelNumTextView.setText(mChannelNames[channelID]);
                    MotionDetectManager.instance().getMotionDetectConfig(mDevice, channelID, this);
                }
                break;
            case TIMESECTION:
                if (resultCode == RESULT_OK && data != null) {
                    // The schedule screen returns 42 strings in row-major order, 7 rows of 6
                    // sections, so row i, section j is at i*6+j; for example row 2, section 3 is
                    // entry 15.
                    ArrayList<String> mTimeList = data.getStringArrayListExtra("time");
                    int[] dimensions = {7, 6};
                    // Creates a 7 by 6 CFG_TIME_SECTION grid whose cells start as null and are
                    // filled by parsing each string.
                    CFG_TIME_SECTION[][] timesetion = (CFG_TIME_SECTION[][]) Array.newInstance(CFG_TIME_SECTION.class, dimensions);

                    if (mTimeList != null) {
                        for (int i = 0; i < 7; i++) {
                            for (int j = 0; j < 6; j++) {
                                String s = mTimeList.get(i * 6 + j);
                                CFG_TIME_SECTION stu = getTimeByStr(s);
                                timesetion[i][j] = stu;
                            }
                        }
                    }
                    MotionDetectManager.instance().setTimeSetion(mMotionInfo, timesetion);
                }
                break;
            case REGION:
                if (resultCode == RESULT_OK && data != null) {
                    CFG_MOTION_INFO motionInfo = (CFG_MOTION_INFO) data.getSerializableExtra("motionDetect");

                    // The region mask is read from the returned config in the same layout the
                    // current config uses: the first stuRegion entry when abDetectRegion is set,
                    // otherwise the flat byRegion.
                    if (mMotionInfo.abDetectRegion) {
                        MotionDetectManager.instance().setRegion(mMotionInfo, motionInfo.stuRegion[0].byRegion);
                    } else {
                        MotionDetectManager.instance().setRegion(mMotionInfo, motionInfo.byRegion);
                    }
                }
                break;
            case RECORD_CHANNEL:
                if (resultCode == RESULT_OK && data != null) {
                    int[] channelNums = data.getIntArrayExtra("usefulChannel");
                    // Marks the record mask as present before writing it, then rebuilds the label
                    // from the chosen channel indexes.
                    mMotionInfo.stuEventHandler.abRecordMask = true;
                    MotionDetectManager.instance().setRecordMask(mMotionInfo, channelNums);
                    mRecordChannelTextView.setText(getChosedChannelNames(channelNums, mChannelNames));
                }
                break;
            case ALARMOUT_CHANNEL:
                if (resultCode == RESULT_OK && data != null) {
                    int[] channelNums = data.getIntArrayExtra("usefulChannel");
                    MotionDetectManager.instance().setAlarmOutMask(mMotionInfo, channelNums);
                    mAlarmOutChannelTextView.setText(getChosedChannelNames(channelNums, mAlarmOutChannelNames));
                }
                break;
            case OPENSNAPCHANNGE:
                if (resultCode == RESULT_OK && data != null) {
                    CFG_ALARM_MSG_HANDLE handler = mMotionInfo.stuEventHandler;
                    int[] chooseChannes = data.getIntArrayExtra("usefulChannel");
                    // The chosen indexes are turned into a mask with the current dwSnapshot passed
                    // as the second argument; abSnapshot is set only when at least one channel was
                    // picked, so an empty pick leaves it unchanged.
                    handler.dwSnapshot = StringUtility.intArrayToMask(chooseChannes, handler.dwSnapshot);
                    if (chooseChannes.length > 0) {
                        handler.abSnapshot = true;
                    }
                    insertSnapChannels(chooseChannes);
                }
                break;
            // Every other code comes from the value screen, which returns one integer under
            // "delay"; time values get the seconds suffix (30 shows as "30" plus the remote_second
            // text) while sensitivity is shown as a bare number.
            default:
                if (resultCode == RESULT_OK) {
                    String second = getString(R.string.remote_second);
                    int delay = 0;
                    if (data != null) {
                        delay = data.getIntExtra("delay", 0);
                    }
                    switch (requestCode) {
                        case OPENDEJITTER:
                            mDejitterTextView.setText(delay + second);
                            MotionDetectManager.instance().setDejitterLatch(mMotionInfo, delay);
                            break;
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
                    }
                }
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

    private void initChildData() {
        // A missing "deviceId" extra gives -1, which is then used for the device and channel-name
        // lookups.
        deviceId = getIntent().getIntExtra("deviceId", -1);
        mDvrType = getIntent().getIntExtra("dvrType", 0);
        mDevice = DeviceManager.instance().getDeviceByID(deviceId);
        mMotionInfo = (CFG_MOTION_INFO) getIntent().getSerializableExtra("motionDetect");
        mChannelNames = ChannelManager.instance().getNormalChannelNamesByDid(deviceId).toArray(new String[0]);
        mAlarmOutCount = getIntent().getIntExtra("alarmout_channel", 0);
        mAlarmOutChannelNames = new String[mAlarmOutCount];
        // Dereferences the "motionDetect" extra at once, so the launching Intent has to carry a
        // config for this screen to start.
        mCurChannel = mMotionInfo.nChannelID;
        for (int i = 0; i < mAlarmOutCount; i++) {
            String s = getString(R.string.remote_chn_num);
            // Builds labels such as the remote_chn_num text plus " 01" for i = 0 and " 12" for i =
            // 11, since %02d pads single digits to two.
            String channelName = s + " " + String.format("%02d", (i + 1));
            mAlarmOutChannelNames[i] = channelName;
        }

        mHasFlash = getIntent().getBooleanExtra("flashLightInfo", false);
    }

    private void initUIView() {
        TextView titleText = (TextView) findViewById(R.id.title_center);
        titleText.setText(R.string.remote_type_video_detect_motion);
        ImageView titleLeft = (ImageView) findViewById(R.id.title_left_image);
        titleLeft.setBackgroundResource(R.drawable.title_btn_back);
        titleLeft.setOnClickListener(this);
        ImageView titleRight = (ImageView) findViewById(R.id.title_right_image);
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setBackgroundResource(R.drawable.title_save_btn);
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
        // Kept as a local because only its click listener is needed afterwards.
        RelativeLayout mRecordEnableLayout = (RelativeLayout) findViewById(R.id.record_enable_layout);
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
        View snaptLayout = findViewById(R.id.snapt_layout);
        mSnaptBtn = (ImageView) findViewById(R.id.snapt_enable);
        mSnapChannelTextLayout = findViewById(R.id.alarm_alarmout_snap_channel_choose_layout);
        mSnapChannelText = (TextView) findViewById(R.id.snap_channel);
        // The snapshot channel row bypasses onClick and goes straight to openChannelActivity with
        // the snapshot request code.
        mSnapChannelTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChannelActivity(OPENSNAPCHANNGE);
            }
        });

        // All remaining rows go through onClick, which dispatches on the view id, so each id
        // handled there has to be registered here.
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
        mRecordEnableLayout.setOnClickListener(this);
        mRecordChannelLayout.setOnClickListener(this);
        mRecordTimeLayout.setOnClickListener(this);
        mAlarmOutEnableLayout.setOnClickListener(this);
        mAlarmOutChannelLayout.setOnClickListener(this);
        mAlarmOutTimeLayout.setOnClickListener(this);
        snaptLayout.setOnClickListener(this);
    }

    /**
     * Finishes with the reverse slide animation; the Back key uses this same path.
     */
    private void exit() {
        finish();
        overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void clesrView() {
        // Nulling the config makes every null-checked handler ignore taps until a config is loaded
        // again.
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
        // The current channel goes through the same name lookup as the lists, so an index outside
        // mChannelNames shows an empty label rather than throwing.
        mChannelNumTextView.setText(getChosedChannelNames(new int[]{mCurChannel}, mChannelNames));
        if (mMotionInfo == null) {
            clesrView();
        } else {
            if (mMotionInfo.bEnable) {
                mMotionEnableBtn.setSelected(true);
            } else {
                mMotionEnableBtn.setSelected(false);
            }
            String second = getString(R.string.remote_second);
            CFG_ALARM_MSG_HANDLE eventHandler = mMotionInfo.stuEventHandler;
            mDejitterTextView.setText(String.valueOf(eventHandler.nEventLatch) + second);
            // Sensitivity lives in the first stuRegion entry when the device uses per-region data,
            // and in the top-level nSenseLevel otherwise; onClick and onActivityResult use the
            // same split.
            if (mMotionInfo.abDetectRegion) {
                mLevelTextView.setText(String.valueOf(mMotionInfo.stuRegion[0].nSenseLevel));
            } else {
                mLevelTextView.setText(String.valueOf(mMotionInfo.nSenseLevel));
            }
            // Without a flash light both flash rows are hidden instead of showing values.
            if (mHasFlash) {
                mFlashlightEnableBtn.setSelected(eventHandler.bFlashEnable);
                mFlashlightTimeTextView.setText(String.valueOf(eventHandler.nFlashLatch) + second);
            } else {
                mFlashlightEnableLayout.setVisibility(View.GONE);
                mFlashlightTimeLayout.setVisibility(View.GONE);
            }
            mRecordEnableBtn.setSelected(eventHandler.bRecordEnable);
            // dwRecordMask is turned into channel indexes by getUseFulChns, and those indexes pick
            // the names shown in the label.
            mRecordChannelTextView.setText(getChosedChannelNames(StringUtility.getUseFulChns(eventHandler.dwRecordMask), mChannelNames));
            mRecordTimTextView.setText(String.valueOf(eventHandler.nRecordLatch) + second);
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
            // With exactly one channel all channel pickers are hidden; the channel involved is
            // implied.
            if (mChannelNames.length == 1) {
                // a single channel needs no channel selection
                mChannelNumLayout.setVisibility(View.GONE);
                mRecordChannelLayout.setVisibility(View.GONE);
                mAlarmOutChannelLayout.setVisibility(View.GONE);
                mSnapChannelTextLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Keeps the indexes that fall below the name count, in their given order, and joins their
     * names with the common_title_comma string; with three names, [0, 2, 5] gives name0, comma,
     * name2, and 5 is dropped.
     */
    private String getChosedChannelNames(int[] channelNums, String[] allChannelNames) {
        List<Integer> choosedChannels = new ArrayList<Integer>();

        for (int i = 0; i < channelNums.length; i++) {
            if (channelNums[i] < allChannelNames.length) {
                choosedChannels.add(channelNums[i]);
            }
        }

        StringBuffer stringBuffer = new StringBuffer();

        for (int i = 0; i < choosedChannels.size(); i++) {
            int index = choosedChannels.get(i);
            if (i == choosedChannels.size() - 1) {
                stringBuffer.append(allChannelNames[index]);
            } else {
                stringBuffer.append(allChannelNames[index] + getString(R.string.common_title_comma));
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Parses the "mask HH:MM:SS-HH:MM:SS" form that openDetectActivity writes, e.g. "1
     * 08:00:00-17:30:00" gives mask 1, begin 8:00:00, end 17:30:00; input in another shape throws
     * a parse or index exception.
     */
    private CFG_TIME_SECTION getTimeByStr(String timeStr) {
        CFG_TIME_SECTION timeSection = new CFG_TIME_SECTION();
        String[] tmp = timeStr.split(" ");
        timeSection.dwRecordMask = Integer.valueOf(tmp[0]);
        String[] time = tmp[1].split("-");
        String[] beginTmp = time[0].split(":");
        String[] endTmp = time[1].split(":");
        timeSection.nBeginHour = Integer.parseInt(beginTmp[0]);
        timeSection.nBeginMin = Integer.parseInt(beginTmp[1]);
        timeSection.nBeginSec = Integer.parseInt(beginTmp[2]);
        timeSection.nEndHour = Integer.parseInt(endTmp[0]);
        timeSection.nEndMin = Integer.parseInt(endTmp[1]);
        timeSection.nEndSec = Integer.parseInt(endTmp[2]);
        return timeSection;
    }

    /**
     * Opens ChannelChooseActivity with the names, the preselected indexes and a type value passed
     * through unchanged (100 for the current channel, -1 for the masks); the result returns under
     * requestCode.
     */
    private void choseChannel(int type, String[] channelNames, int[] usefulChannel, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.putExtra("channelNames", channelNames);
        intent.putExtra("usefulChannel", usefulChannel);
        intent.setClass(this, ChannelChooseActivity.class);
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    /**
     * Shared by every single-number setting, sensitivity included: the current value and its min
     * and max bounds go out, and the result returns under the request code given in type.
     */
    private void openDelayActivity(int type, int delay, int min, int max, String configTitle) {
        if (mMotionInfo != null) {
            Intent intent = new Intent();
            intent.setClass(this, DelaySettingActivity.class);
            intent.putExtra("delay", delay);
            intent.putExtra("min", min);
            intent.putExtra("max", max);
            intent.putExtra("configTitle", configTitle);
            startActivityForResult(intent, type);
            overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
        }
    }

    /**
     * The button's selected state is the source of the new value: its opposite is shown and
     * written into mMotionInfo, so the button and config stay in step as long as only this method
     * changes them.
     */
    private void setEnable() {
        if (mMotionInfo != null) {
            boolean enable = false;
            if (!mMotionEnableBtn.isSelected()) {
                enable = true;
            }
            mMotionEnableBtn.setSelected(enable);
            MotionDetectManager.instance().setMotionDetectEnable(mMotionInfo, enable);
        }

    }

    /**
     * Expands or collapses the extra settings panel; nothing changes while no config is loaded.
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

    private void openDetectActivity() {
        if (mMotionInfo != null) {
            ArrayList<String> timeList = new ArrayList<String>();
            // Turns the 7 by 6 schedule into 42 strings in row-major order, the order
            // onActivityResult reads back with i*6+j.
            CFG_TIME_SECTION[][] stuNetSDKTime = mMotionInfo.stuTimeSection;
            for (int i = 0; i < 7; i++) {
                for (int j = 0; j < 6; j++) {
                    // Locale.US keeps the digits ASCII so getTimeByStr can parse them back; mask 1
                    // from 00:00:00 to 23:59:59 becomes "1 00:00:00-23:59:59".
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
                    Log.e("xyz alarm motion = ", time + "* i=" + i + ",j=" + j);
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
            // Only the flat-grid format needs the row and column counts; if either is 0 the editor
            // is not opened and an error toast is shown.
            if (!mMotionInfo.abDetectRegion) {
                if (mMotionInfo.nMotionRow == 0 || mMotionInfo.nMotionCol == 0) {
                    showToastInfo(R.string.common_msg_return_data_error, 0);
                    return;
                }
            }
            // The device's channel list is indexed with mCurChannel, so its order has to match
            // mChannelNames.
            List<Channel> channels = ChannelManager.instance().getChannelsByDid(deviceId);

            // Navigates by route string and passes the channel's database id and the whole config;
            // the edited config comes back under REGION.
            ARouter.getInstance()
                    .build("/DMSSPlayModule/activity/ DetectAreaPlayActivity")
                    .withInt("channel_id", channels.get(mCurChannel).getId())
                    .withSerializable("motionDetect", mMotionInfo)
                    .navigation(this, REGION);
        }
    }

    /**
     * Same toggle pattern as setEnable, writing the flash-light flag.
     */
    private void setFlashLightEnable() {
        if (mMotionInfo != null) {
            boolean enable = false;
            if (!mFlashlightEnableBtn.isSelected()) {
                enable = true;
            }
            mFlashlightEnableBtn.setSelected(enable);
            MotionDetectManager.instance().setFlashLightEnable(mMotionInfo, enable);
        }

    }

    /**
     * Same toggle pattern, writing the record-on-detect flag.
     */
    private void setRecordEnable() {
        if (mMotionInfo != null) {
            boolean enable = false;
            if (!mRecordEnableBtn.isSelected()) {
                enable = true;
            }
            mRecordEnableBtn.setSelected(enable);
            MotionDetectManager.instance().setRecordEnable(mMotionInfo, enable);
        }

    }

    /**
     * Same toggle pattern, writing the alarm-out flag.
     */
    private void setAlarmOutEnable() {
        if (mMotionInfo != null) {
            boolean enable = false;
            if (!mAlarmOutEnableBtn.isSelected()) {
                enable = true;
            }
            mAlarmOutEnableBtn.setSelected(enable);
            MotionDetectManager.instance().setAlarmEnable(mMotionInfo, enable);
        }

    }

    /**
     * Same toggle pattern, writing the snapshot flag; the snapshot channels are picked separately
     * through openChannelActivity.
     */
    private void setSnapEnable() {
        if (mMotionInfo != null) {
            boolean enable = false;
            if (!mSnaptBtn.isSelected()) {
                enable = true;
            }
            mSnaptBtn.setSelected(enable);
            MotionDetectManager.instance().setSnapEnable(mMotionInfo, enable);
        }
    }

    /**
     * Sends the whole edited config for mCurChannel; the progress flag and dialog are cleared in
     * OnSetMotionDetectResult whatever the result.
     */
    private void saveConfig() {
        if (mMotionInfo != null && !mIsProgressing) {
            mIsProgressing = true;
            showProgressDialog(R.string.common_msg_save_cfg, false);
            MotionDetectManager.instance().setMotionDetectConfig(mDevice, mCurChannel, mMotionInfo, this);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.title_left_image) {
            exit();
        } else if (id == R.id.title_right_image) {
            saveConfig();
        } else if (id == R.id.channel_choose_layout) {
            // Preselects the current channel; the pick comes back under request code 100.
            choseChannel(100, mChannelNames, new int[]{mCurChannel}, 100);
        } else if (id == R.id.motion_enable_layout) {
            setEnable();
        } else if (id == R.id.more_config_btn_layout) {
            setMoreEnable();
        } else if (id == R.id.detect_time_layout) {
            openDetectActivity();
        } else if (id == R.id.dejitter_layout) {
            if (mMotionInfo != null) {
                // Dejitter range is 0 to 600, narrowed to 0 to 100 when the dvrType extra is 20.
                int min = 0;
                int max = 600;
                if (20 == mDvrType) {
                    max = 100;
                }
                int delay = mMotionInfo.stuEventHandler.nEventLatch;
                openDelayActivity(OPENDEJITTER, delay, min, max, getString(R.string.remote_dejitter));
            }
        } else if (id == R.id.level_layout) {
            if (mMotionInfo != null) {
                int min = 0;
                int max = 0;
                int delay = 0;
                // Range follows the data format: 0 to 100 for per-region data, 1 to 6 for the
                // top-level level.
                if (mMotionInfo.abDetectRegion) {
                    min = 0;
                    max = 100;
                    delay = mMotionInfo.stuRegion[0].nSenseLevel;
                } else {
                    min = 1;
                    max = 6;
                    delay = mMotionInfo.nSenseLevel;
                }
                openDelayActivity(OPENLEVEL, delay, min, max, getString(R.string.remote_sensitivity));
            }
        } else if (id == R.id.region_layout) {
            openDetectAreaActivity();
        } else if (id == R.id.flashlight_enable_layout) {
            setFlashLightEnable();
        } else if (id == R.id.flashlight_time_layout) {
            if (mMotionInfo != null) {
                int delay = mMotionInfo.stuEventHandler.nFlashLatch;
                // Flash and record delays are bounded to 10 to 300, while the alarm-out delay
                // below allows 0 to 300.
                openDelayActivity(OPENLIGHTDELAY, delay, 10, 300, getString(R.string.remote_delay));
            }
        } else if (id == R.id.record_enable_layout) {
            setRecordEnable();
        } else if (id == R.id.record_channel_layout) {
            if (mMotionInfo != null) {
                // Preselects the channels already set in the record mask.
                int[] usefulChannel = StringUtility.getUseFulChns(mMotionInfo.stuEventHandler.dwRecordMask);
                choseChannel(-1, mChannelNames, usefulChannel, RECORD_CHANNEL);
            }
        } else if (id == R.id.record_time_layout) {
            if (mMotionInfo != null) {
                int delay = mMotionInfo.stuEventHandler.nRecordLatch;
                openDelayActivity(OPENRECORDDELAY, delay, 10, 300, getString(R.string.remote_delay));
            }
        } else if (id == R.id.alarmout_enable_layout) {
            setAlarmOutEnable();
        } else if (id == R.id.alarmout_channel_layout) {
            if (mMotionInfo != null) {
                // Uses the generated alarm-out names, so the picked indexes are alarm-out
                // channels, not video channels.
                int[] usefulChannel = StringUtility.getUseFulChns(mMotionInfo.stuEventHandler.dwAlarmOutMask);
                choseChannel(-1, mAlarmOutChannelNames, usefulChannel, (ALARMOUT_CHANNEL));
            }
        } else if (id == R.id.alarmout_time_layout) {
            if (mMotionInfo != null) {
                int delay = mMotionInfo.stuEventHandler.nAlarmOutLatch;
                openDelayActivity(OPENOUTDELAY, delay, 0, 300, getString(R.string.remote_delay));
            }
        } else if (id == R.id.snapt_layout) {
            setSnapEnable();
        }
    }

    /**
     * Only the snapshot type fills in channel ids and names, taken from dwSnapshot and the video
     * channel names; unlike choseChannel no "type" extra is sent.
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
        }

        intent.putExtra("usefulChannel", channelIds);
        intent.putExtra("channelNames", channelNames);
        intent.setClass(this, ChannelChooseActivity.class);
        startActivityForResult(intent, type);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    /**
     * Lists the snapshot channel names with a trailing space after each and skips indexes that
     * have no name.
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
    public void OnGetMotionDetectResult(int result,
                                        LoginHandle loginHandle,
                                        int alarmOutCount,
                                        CFG_MOTION_INFO motionInfo) {
        // Once the activity is finishing the result is dropped and only the dialog is dismissed.
        if (isFinishing()){
            hideProgressDialog();
        }else {
            // The config and alarm-out names are replaced before the result is checked, so a
            // failed fetch also resets the alarm-out names to the new count.
            mMotionInfo = motionInfo;
            mAlarmOutCount = alarmOutCount;
            mAlarmOutChannelNames = new String[mAlarmOutCount];
            for (int i = 0; i < mAlarmOutCount; i++) {
                String s = getString(R.string.remote_chn_num);
                String channelName = s + " " + String.format("%02d", (i + 1));
                mAlarmOutChannelNames[i] = channelName;
            }
            if (result == 0) {
                insertView();
            } else {
                // On failure clesrView nulls mMotionInfo, so nothing can be edited or saved until
                // another channel fetch succeeds.
                clesrView();
                String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(this, 60004, "");
                showToastInfo(errorInfo, 0);
            }
            hideProgressDialog();
        }
    }

    @Override
    public void OnSetMotionDetectResult(int result) {
        // Any result dismisses the dialog and clears mIsProgressing, so a failed save can be
        // retried.
        if (result == 0) {
            showToastInfo(R.string.common_msg_save_cfg_success, 20000);
        } else if (result == -2147483623) {
            // no permission to change the config
            String errorInfotemp = ProviderManager.getDMSSMainProvider().getErrorStr(this, 60005, "");
            showToastInfo(getString(R.string.common_msg_no_permission) + "," + errorInfotemp, 0);
        } else {
            String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(this, 60005, "");
            showToastInfo(errorInfo, 0);
        }
        hideProgressDialog();
        mIsProgressing = false;
    }
}
