/*
 * Edits the blind-detection (shelter) alarm settings of one device channel, held as a
 * CFG_SHELTER_INFO in mBlindInfo that first arrives in the launching intent. onCreate reads the
 * intent extras, binds the widgets and fills them from mBlindInfo. Toggles and child screens write
 * their changes into that same object through BlindDetectManager, and onActivityResult tells the
 * child screens apart by request code. Saving sends mBlindInfo for mCurChannel through
 * BlindDetectManager, and choosing another channel fetches that channel's config. The manager
 * reports back through OnGetBlindDetectResult and OnSetBlindDetectResult, which refresh the view
 * or show toasts and hide the progress dialog.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.blinddetect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.company.NetSDK.CFG_ALARM_MSG_HANDLE;
import com.company.NetSDK.CFG_SHELTER_INFO;
import com.company.NetSDK.CFG_TIME_SECTION;
import com.mm.android.direct.cctv.remoteconfig.blinddetect.BlindDetectManager;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.common.ChannelChooseActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.common.DelaySettingActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.common.DetectShowActivity;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.buss.cctv.blinddetect.GetBlindDetectTask;
import com.mm.buss.cctv.blinddetect.SetBlindDetectTask;
import com.mm.logic.utility.StringUtility;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements the click listener and both task result listeners, so BlindDetectManager can pass
 * `this` and call back here when a fetch or a save finishes.
 */
public class BlindDetectConfigActivity extends BaseMvpActivity implements View.OnClickListener, GetBlindDetectTask.OnGetBlindDetectResultListener, SetBlindDetectTask.OnSetBlindDetectResultListener{
    
    private LinearLayout mMorelLayout;
    private ImageView    mMotionEnableBtn;
    private ImageView    mMoreBtn;
    private RelativeLayout mMoreBtnLayout;
    private RelativeLayout mMotionEnableLayout;
    private RelativeLayout mChannelNumLayout;
    private RelativeLayout mTimeSectionLayout;

    private TextView       mChannelNumTextView;
    private ImageView      mRecordEnableBtn;
    private RelativeLayout mRecordChannelLayout;
    private TextView       mRecordChannelTextView;
    private RelativeLayout mRecordTimeLayout;
    private TextView       mRecordTimTextView;
    private ImageView mAlarmOutEnableBtn;
    private RelativeLayout mAlarmOutEnableLayout;
    private RelativeLayout mAlarmOutChannelLayout;
    private TextView       mAlarmOutChannelTextView;
    private RelativeLayout mAlarmOutTimeLayout;
    private TextView       mAlarmOutTimeTextView;
    private ImageView      mSnaptBtn;
    private View           mSnapChannelTextLayout;
    private TextView       mSnapChannelText;

    /**
     * Looked up from the "deviceId" extra and passed unchanged to every get and set request.
     */
    private Device mDevice;
    /**
     * Working copy that every toggle and child-screen result changes. While it is null, nearly all
     * click handlers do nothing, so nothing can be edited or saved.
     */
    private CFG_SHELTER_INFO mBlindInfo;
    private String[] mChannelNames; // 通道名称
    /**
     * Index into mChannelNames. It is both the channel shown in the header and the channel whose
     * config is fetched and saved.
     */
    private int      mCurChannel;

    /**
     * Rebuilt, together with mAlarmOutChannelNames, on each fetch. A count of 0 yields an empty
     * name array, and insertView then hides the alarm-out rows.
     */
    private int                     mAlarmOutCount;//报警输出
    private String[]                mAlarmOutChannelNames;
    
    /**
     * Set by saveConfig and cleared only in OnSetBlindDetectResult, so repeated save taps during a
     * pending request are ignored.
     */
    private boolean mIsProgressing = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: initChildData must fill mBlindInfo and the name arrays before
        // insertView reads them, and initUIView must bind the widgets before insertView writes to
        // them.
        super.onCreate(savedInstanceState);
        ProviderManager.getDMSSMainProvider().checkInit();
        setContentView(R.layout.device_module_blinddetect_config);
        initChildData();
        initUIView();
        insertView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch below requires non-null data. A child screen that returns no intent, such
        // as one cancelled with back, leaves the config untouched.
        ArrayList<String> mTimeList = null;
        int[] channelNums = null;
        
        if (data != null) {
            // Request 100 comes from the channel header. The chosen index replaces mCurChannel and
            // is used directly as an index into mChannelNames, and the fetched config then arrives
            // in OnGetBlindDetectResult.
            if ((requestCode == 100) 
                    && (resultCode == Activity.RESULT_OK)) {
                showProgressDialog(R.string.common_msg_get_cfg, false);
                mCurChannel = data.getIntExtra("channelNum", 0);
                mChannelNumTextView.setText(mChannelNames[mCurChannel]);
                BlindDetectManager.instance().getBlindDetectConfig(mDevice, mCurChannel, this);
            } else if (requestCode == TIMESECTION && (resultCode == Activity.RESULT_OK)) {
                mTimeList = data.getStringArrayListExtra("time");
                // The schedule is a 7 by 6 grid carried as a flat list in row order, so entry j of
                // row i sits at index i*6+j. For example, row 2, entry 3 is list item 15. This
                // layout must match the order openDetectActivity writes.
                int[] dimensions = {7, 6};
                CFG_TIME_SECTION timesetion[][] = (CFG_TIME_SECTION[][]) Array.newInstance(CFG_TIME_SECTION.class, dimensions);
                if (mTimeList != null) {
                    for (int i = 0; i < 7; i++) {
                        for (int j = 0; j < 6; j++) {
                            String str = mTimeList.get(i * 6 + j);
                            timesetion[i][j] = getTimeByStr(str);
                        }
                    }
                }
                BlindDetectManager.instance().setTimeSetion(mBlindInfo, timesetion);
            } else if((requestCode == RECORD_CHANNEL) && (resultCode == Activity.RESULT_OK)){
                // The chooser returns the selected channel indexes. They are handed to
                // BlindDetectManager and also turned into the comma-joined label.
                channelNums = data.getIntArrayExtra("usefulChannel");
                BlindDetectManager.instance().setRecordMask(mBlindInfo, channelNums);
                mRecordChannelTextView.setText(getChosedChannelNames(channelNums, mChannelNames));
            } else if((requestCode == ALARMOUT_CHANNEL) && (resultCode == Activity.RESULT_OK)){
                channelNums = data.getIntArrayExtra("usefulChannel");
                BlindDetectManager.instance().setAlarmOutMask(mBlindInfo, channelNums);
                mAlarmOutChannelTextView.setText(getChosedChannelNames(channelNums, mAlarmOutChannelNames));
            } else if((requestCode == OPENSNAPCHANNGE) && (resultCode == Activity.RESULT_OK)) {
                if (data != null) {
                    // Unlike the other results, the snapshot mask is written directly on the event
                    // handler. intArrayToMask receives the previous mask as its second argument.
                    CFG_ALARM_MSG_HANDLE handler = mBlindInfo.stuEventHandler;
                    int[] chooseChannes = data.getIntArrayExtra("usefulChannel");
                    handler.dwSnapshot = StringUtility.intArrayToMask(chooseChannes, handler.dwSnapshot);
                    // abSnapshot is set only when at least one channel was chosen. An empty
                    // selection leaves the flag as it was.
                    if (chooseChannes.length > 0) {
                        handler.abSnapshot = true;
                    }
                    insertSnapChannels(chooseChannes);
                }
            } else if (resultCode == Activity.RESULT_OK) {
                String second = getString(R.string.remote_second);
                int delay = 0;
                if (data != null) {
                    delay = data.getIntExtra("delay", 0);
                }
                switch (requestCode) {
                    case OPENRECORDDELAY:
                        // The label is the delay number followed by the localized seconds suffix,
                        // e.g. 30 and the suffix.
                        mRecordTimTextView.setText(delay + second);
                        BlindDetectManager.instance().setRecordLatch(mBlindInfo, delay);
                        break;
                    case OPENOUTDELAY:
                        mAlarmOutTimeTextView.setText(delay + second);
                        BlindDetectManager.instance().setAlarmOutLatch(mBlindInfo, delay);
                        break;
                }
            }
        }
    }

    /**
     * The base-class setup hooks are left empty because all setup runs directly from onCreate.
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through exit so the hardware key plays the same closing animation as the
        // title back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    
    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view id. Most branches either toggle a flag in mBlindInfo or
        // open a child screen whose result returns through onActivityResult.
        int id = view.getId();
        if (id == R.id.title_left_image) {
            exit();
        } else if (id == R.id.title_right_image) {
            saveConfig();
        } else if (id == R.id.channel_choose_layout) {
            // The channel header passes type 100 with the current channel as the only
            // preselection, while the record and alarm-out lists pass type -1.
            choseChannel(100, mChannelNames, new int[]{mCurChannel}, 100);
        } else if (id == R.id.blind_enable_layout) {
            setEnable();
        } else if (id == R.id.more_config_btn_layout) {
            setMoreEnable();
        } else if (id == R.id.detect_time_layout) {
            openDetectActivity();
        } else if (id == R.id.record_layout) {
            setRecordEnable();
        } else if (id == R.id.record_channel_layout) {
            if (mBlindInfo != null) {
                // The current record mask is expanded into channel indexes so the chooser opens
                // with them preselected.
                int[] usefulChannel = StringUtility.getUseFulChns(mBlindInfo.stuEventHandler.dwRecordMask);
                choseChannel(-1, mChannelNames, usefulChannel, RECORD_CHANNEL);
            }
        } else if (id == R.id.record_time_layout) {
            int delay = 0;
            if (mBlindInfo != null) {
                delay = mBlindInfo.stuEventHandler.nRecordLatch;
                // The record delay is offered from 10 to 300, while the alarm-out delay below
                // starts at 0.
                openDelayActivity(OPENRECORDDELAY, delay, 10, 300, getString(R.string.remote_delay));
            }
        } else if (id == R.id.alarmout_enable_layout) {
            setAlarmOutEnable();
        } else if (id == R.id.alarmout_channel_layout) {
            if (mBlindInfo != null) {
                int[] usefulChannel = StringUtility.getUseFulChns(mBlindInfo.stuEventHandler.dwAlarmOutMask);
                choseChannel(-1, mAlarmOutChannelNames, usefulChannel, ALARMOUT_CHANNEL);
            }
        } else if (id == R.id.alarmout_time_layout) {
            int delay = 0;
            if (mBlindInfo != null) {
                delay = mBlindInfo.stuEventHandler.nAlarmOutLatch;
                openDelayActivity(OPENOUTDELAY, delay, 0, 300, getString(R.string.remote_delay));
            }
        } else if (id == R.id.snapt_layout) {
            setSnapEnable();
        }
    }

    private void initChildData() {
    
        // The device is resolved from the id extra. The shelter config itself arrives as a
        // serialized extra under the "motionDetect" key.
        int deviceId = getIntent().getIntExtra("deviceId", -1);
        mDevice = DeviceManager.instance().getDeviceByID(deviceId);
        mBlindInfo = (CFG_SHELTER_INFO) getIntent().getSerializableExtra("motionDetect");
        mChannelNames = ChannelManager.instance().getNormalChannelNamesByDid(deviceId).toArray(new String[0]);
        // The alarm-out count defaults to 0 when the extra is absent, which gives an empty name
        // array.
        mAlarmOutCount = getIntent().getIntExtra("alarmout_channel", 0);
        mAlarmOutChannelNames = new String[mAlarmOutCount];
        
        /**
         * 对应当前选中的通道
         */
        mCurChannel = mBlindInfo.nChannelID;
        
        // 获取通道名称
        for (int i = 0; i < mAlarmOutCount; i++) {
            String string = getString(R.string.remote_chn_num);
            // Names use the localized prefix plus a two-digit 1-based number. With a count of 3
            // this gives "<prefix> 01", "<prefix> 02" and "<prefix> 03".
            String channelName = string + " " + String.format("%02d", i+1);
            mAlarmOutChannelNames[i] = channelName;
        }
    }
    
    @SuppressWarnings("deprecation")
    private void initUIView() {
        // Title setup: the left image closes the screen and the right image, made visible here,
        // saves.
        TextView titleText = (TextView) findViewById(R.id.title_center);
        titleText.setText(R.string.remote_type_video_detect_blind);
        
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
        mMotionEnableLayout = (RelativeLayout) findViewById(R.id.blind_enable_layout);
        mMotionEnableBtn = (ImageView) findViewById(R.id.enable_btn);
        mMoreBtn = (ImageView) findViewById(R.id.more_config_btn);
        mMoreBtnLayout = (RelativeLayout) findViewById(R.id.more_config_btn_layout);
        mTimeSectionLayout = (RelativeLayout) findViewById(R.id.detect_time_layout);
        
        RelativeLayout configRelativeLayout = (RelativeLayout) findViewById(R.id.record_layout);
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
        // The snapshot channel row has its own listener, which goes to openChannelActivity instead
        // of through onClick.
        mSnapChannelTextLayout.setOnClickListener(new View.OnClickListener() {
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
        configRelativeLayout.setOnClickListener(this);
        mRecordChannelLayout.setOnClickListener(this);
        mRecordTimeLayout.setOnClickListener(this);
        mAlarmOutEnableLayout.setOnClickListener(this);
        mAlarmOutChannelLayout.setOnClickListener(this);
        mAlarmOutTimeLayout.setOnClickListener(this);
        SnaptLayout.setOnClickListener(this);
    }
    
    private void exit() {
        // The transition is overridden right after finish so the screen slides out with the back
        // animation.
        finish();
        overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
    }
    
    private void clesrView() {
        // Dropping mBlindInfo disables the edit and save handlers. The record, alarm-out and
        // snapshot widgets are reset to blank or unselected.
        mBlindInfo = null;
        mRecordEnableBtn.setSelected(false);
        mRecordChannelTextView.setText("");
        mRecordTimTextView.setText("");
        mAlarmOutEnableBtn.setSelected(false);
        mAlarmOutChannelTextView.setText("");
        mAlarmOutTimeTextView.setText("");
        mSnaptBtn.setSelected(false);
    }
    
    private void insertView() {
        // The header label is set before the null check, so it always shows the current channel.
        mChannelNumTextView.setText(getChosedChannelNames(new int[]{mCurChannel}, mChannelNames));
        if (null == mBlindInfo) {
            clesrView();
        } else {
            if (mBlindInfo.bEnable) {
                mMotionEnableBtn.setSelected(true);
            } else {
                mMotionEnableBtn.setSelected(false);
            }
            
            String second = getString(R.string.remote_second);
            CFG_ALARM_MSG_HANDLE eventHandler = mBlindInfo.stuEventHandler;
            
            // Each row mirrors one field of the event handler. Masks are expanded to channel
            // indexes and rendered as comma-joined names.
            mRecordEnableBtn.setSelected(eventHandler.bRecordEnable);
            mRecordChannelTextView.setText(getChosedChannelNames(StringUtility.getUseFulChns(eventHandler.dwRecordMask), mChannelNames));
            mRecordTimTextView.setText(String.valueOf(eventHandler.nRecordLatch) + second);
            
            // With no alarm outputs, the three alarm-out rows are hidden instead of being filled.
            if (mAlarmOutChannelNames.length == 0) {
                mAlarmOutEnableLayout.setVisibility(View.GONE);
                mAlarmOutTimeLayout.setVisibility(View.GONE);
                mAlarmOutChannelLayout.setVisibility(View.GONE);
            } else {
                mAlarmOutEnableBtn.setSelected(eventHandler.bAlarmOutEn);
                mAlarmOutChannelTextView.setText(getChosedChannelNames(StringUtility.getUseFulChns(eventHandler.dwAlarmOutMask), mAlarmOutChannelNames));
                mAlarmOutTimeTextView.setText(String.valueOf(eventHandler.nAlarmOutLatch) + second);
            }
            
            int[] chnSnap  = StringUtility.getUseFulChns(eventHandler.dwSnapshot);
            insertSnapChannels(chnSnap);
            mSnaptBtn.setSelected(eventHandler.bSnapshotEn);
            
            // A device with a single channel has nothing to choose, so all channel pickers are
            // hidden.
            if (mChannelNames.length == 1) {
                mChannelNumLayout.setVisibility(View.GONE);
                mRecordChannelLayout.setVisibility(View.GONE);
                mAlarmOutChannelLayout.setVisibility(View.GONE);
                mSnapChannelTextLayout.setVisibility(View.GONE);
            }
        } 
    }
    
    private String getChosedChannelNames(int[] channelNums, String[] allChannelNames) {
        // Indexes at or beyond the name count are dropped first. The rest are joined with the
        // localized comma and no trailing separator. For example, [0, 2, 5] with three names gives
        // "name0,name2".
        List<Integer> choosedChannels = new ArrayList<Integer>();
        int index;
        String punctuation = this.getString(R.string.common_title_comma);
        for (int i = 0; i < channelNums.length; i++) {
            if (channelNums[i] < allChannelNames.length) {
                choosedChannels.add(channelNums[i]);
            }
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < choosedChannels.size(); i++) {
            index = choosedChannels.get(i);
            if (i == choosedChannels.size() - 1) {
                stringBuffer.append(allChannelNames[index]);
            }else {
                stringBuffer.append(allChannelNames[index]+punctuation);
            }
        }
        return stringBuffer.toString();
    }
    
    private CFG_TIME_SECTION getTimeByStr(String timeStr) {
        // Parses the format written by openDetectActivity, "mask HH:MM:SS-HH:MM:SS". For example,
        // "1 08:00:00-17:30:00" yields mask 1, begin 8:0:0 and end 17:30:0. A string that does not
        // match the format throws a parse or index exception.
        CFG_TIME_SECTION timeSection = new CFG_TIME_SECTION();
        String[] tmp = timeStr.split(" ");
        timeSection.dwRecordMask = Integer.valueOf(tmp[0]);
        String[] time = tmp[1].split("-");
        String[] s = time[0].split(":");
        String[] e = time[1].split(":");
        timeSection.nBeginHour = Integer.parseInt(s[0]);
        timeSection.nBeginMin = Integer.parseInt(s[1]);
        timeSection.nBeginSec = Integer.parseInt(s[2]);
        timeSection.nEndHour = Integer.parseInt(e[0]);
        timeSection.nEndMin = Integer.parseInt(e[1]);
        timeSection.nEndSec = Integer.parseInt(e[2]);
        return timeSection;
    }
    
    /**
     * 通道选择(单选、多选)
     * @param type
     * @param channelNames
     * @param usefulChannel
     * @param requestCode
     */
    private void choseChannel(int type,String[] channelNames, int[] usefulChannel,int requestCode) {
        // Launches the shared chooser with the display names and the preselected indexes.
        // requestCode decides which branch of onActivityResult handles the answer.
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.putExtra("channelNames", channelNames);
        intent.putExtra("usefulChannel", usefulChannel);
        intent.setClass(this,ChannelChooseActivity.class); 
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }
    
    /**
     * These request codes must stay distinct from each other and from the literal 100 used for the
     * channel header, because onActivityResult routes on them alone.
     */
    private static final int RECORD_CHANNEL = 101;
    private static final int ALARMOUT_CHANNEL = 102;
    private static final int TIMESECTION = 103;
    private static final int OPENRECORDDELAY = 108;
    private static final int OPENOUTDELAY = 109;

    private static final int OPENSNAPCHANNGE = 112;
    /**
     * 打开延时时间设置界面
     * @param index
     * @param delay
     */
    private void openDelayActivity(int index, int delay, int min, int max, String configTitle) {
        // index doubles as the request code, so it must be OPENRECORDDELAY or OPENOUTDELAY for the
        // result to be stored.
        if (mBlindInfo != null) {
            Intent intent = new Intent();
            intent.setClass(this, DelaySettingActivity.class);
            intent.putExtra("delay", delay);
            intent.putExtra("min", min);
            intent.putExtra("max", max);
            intent.putExtra("configTitle", configTitle);
            startActivityForResult(intent, index);
            overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
        }
    }
    
    private void setEnable() {
        if (mBlindInfo != null) {
            // The button's current selection is the source of truth: the new value is its inverse,
            // applied to both the button and mBlindInfo.
            boolean enable = !mMotionEnableBtn.isSelected();
            mMotionEnableBtn.setSelected(enable);
            
            BlindDetectManager.instance().setBlindDetectEnable(mBlindInfo, enable);
        }
    }
    
    /**
     * Only shows or hides the extra settings panel. It changes nothing in the config.
     */
    private void setMoreEnable() {
        if (mBlindInfo != null) {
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
        if (mBlindInfo != null) {
            // Flattens the 7 by 6 schedule row by row into strings such as "1 08:00:00-17:30:00".
            // Locale.US keeps the digits ASCII so getTimeByStr can parse them back.
            ArrayList<String> timeList = new ArrayList<String>();
            CFG_TIME_SECTION[][] stuNetSDKTime = mBlindInfo.stuTimeSection;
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
            startActivityForResult(intent, TIMESECTION);
            overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
        }
    }
    
    private void setRecordEnable() {
        if (mBlindInfo != null) {
            boolean enable = !mRecordEnableBtn.isSelected();
            mRecordEnableBtn.setSelected(enable);
            BlindDetectManager.instance().setRecordEnable(mBlindInfo, enable);
        }
    }
    
    private void setAlarmOutEnable() {
        if (mBlindInfo != null) {
            boolean enable = !mAlarmOutEnableBtn.isSelected();
            mAlarmOutEnableBtn.setSelected(enable);
            BlindDetectManager.instance().setAlarmEnable(mBlindInfo, enable);
        }
    }
    
    private void setSnapEnable() {
        if (mBlindInfo != null) {
            boolean enable = !mSnaptBtn.isSelected();
            mSnaptBtn.setSelected(enable);
            BlindDetectManager.instance().setSnapEnable(mBlindInfo, enable);
        }
    }
    
    private void saveConfig() {
        // The guard flag is raised before the request is sent. The result callback lowers it and
        // hides the progress dialog.
        if (null != mBlindInfo && !mIsProgressing) {
            mIsProgressing = true;
            showProgressDialog(R.string.common_msg_save_cfg, false);
            BlindDetectManager.instance().setBlindDetectConfig(mDevice, mCurChannel, mBlindInfo, this);
        }
    }
    
    private void openChannelActivity(int type) {
        // Only OPENSNAPCHANNGE fills the extras. Unlike choseChannel, no "type" extra is sent.
        if (mBlindInfo == null) {
            return;
        }
        Intent intent = new Intent();
        int[] channelIds = null;
        String[] channelNames = null;
        CFG_ALARM_MSG_HANDLE handler = mBlindInfo.stuEventHandler;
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
    
    private void insertSnapChannels(int[] channels) {
        StringBuffer snapText = new StringBuffer();
        // Names are separated by spaces and keep a trailing space. Indexes beyond the known names
        // are skipped.
        for (int i = 0; i < channels.length; i++) {
            int index = channels[i];
            if (index < mChannelNames.length) {
                snapText.append(mChannelNames[index]+" ");
            }
        }
        mSnapChannelText.setText(snapText.toString());
    }

    @Override
    public void OnGetBlindDetectResult(int result, LoginHandle loginHandle, int alarmOutCount, CFG_SHELTER_INFO blindInfo) {
        
        // If the screen is already closing, only the dialog is dismissed and the result is
        // discarded.
        if(BlindDetectConfigActivity.this.isFinishing()){
            hideProgressDialog();
            return;
        }

        // The fetched config and alarm-out count replace the current ones before the result code
        // is checked. On failure, clesrView then clears mBlindInfo again.
        mBlindInfo = blindInfo;
        mAlarmOutCount = alarmOutCount;
        
        mAlarmOutChannelNames = new String[mAlarmOutCount];
        for (int i = 0; i < mAlarmOutCount; i++) {
            String string = getString(R.string.remote_chn_num);
            String channelName = string + " " + String.format("%02d", i+1);
            mAlarmOutChannelNames[i] = channelName;
        }
        
        // A result of 0 means success and the widgets are refilled. Any other value blanks the
        // screen and shows the error string looked up for code 60004.
        if (0 == result) {
            insertView();
        } else {
            clesrView();
            String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(BlindDetectConfigActivity.this, 60004, "");
            showToastInfo(errorInfo, Toast.LENGTH_SHORT);
        }
        
        hideProgressDialog();
    }

    @Override
    public void OnSetBlindDetectResult(int result) {
        // 0 shows the success toast. The one specific code checked next gets the no-permission
        // text as a prefix, and every other failure shows the error string looked up for code
        // 60005.
        if (0 == result) {
            showToastInfo(R.string.common_msg_save_cfg_success, 20000);
        } else if (result == 0x80000019) {
            String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(this, 60005, "");
            showToastInfo(this.getString(R.string.common_msg_no_permission) + "," + errorInfo, Toast.LENGTH_SHORT);
        } else {
            String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(this, 60005, "");
            showToastInfo(errorInfo, Toast.LENGTH_SHORT);
        }
        
        // Runs for every outcome, so the dialog always closes and a later save is accepted again.
        hideProgressDialog();
        mIsProgressing = false;
    } 
}
