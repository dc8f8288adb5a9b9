/*
 * Shows and edits the blind (shelter) detection configuration of one video channel on a device,
 * keeping a single CFG_SHELTER_INFO in mBlindInfo as the working copy. initData reads the device
 * id, the starting config and the alarm-output count from the launching intent. initUIView binds
 * the views and insertView renders the config into them. Clicks open sub-screens for channels,
 * delays and time sections with request codes, and onActivityResult writes each answer into
 * mBlindInfo through BlindDetectManager setters. Switching channel refetches through
 * getBlindDetectConfig, answered in OnGetBlindDetectResult. Save sends mBlindInfo through
 * setBlindDetectConfig, answered in OnSetBlindDetectResult, and no edit reaches the device before
 * then.
 */
package com.mm.android.direct.cctv.remoteconfig.blinddetect;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.company.NetSDK.CFG_ALARM_MSG_HANDLE;
import com.company.NetSDK.CFG_SHELTER_INFO;
import com.company.NetSDK.CFG_TIME_SECTION;
import com.mm.android.direct.commonmodule.utility.ErrorHelper;
import com.mm.android.direct.commonmodule.utility.StringUtility;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.gdmssphone.ChannelChooseActivity;
import com.mm.android.direct.gdmssphone.DelaySettingActivity;
import com.mm.android.direct.gdmssphone.DetectShowActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.buss.cctv.blinddetect.GetBlindDetectTask;
import com.mm.buss.cctv.blinddetect.SetBlindDetectTask;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements both fetch and save result listeners so BlindDetectManager can report straight back
 * to this screen, which passes itself as the listener.
 */
public class BlindDetectConfigActivity extends BaseActivity implements View.OnClickListener,
        GetBlindDetectTask.OnGetBlindDetectResultListener, SetBlindDetectTask.OnSetBlindDetectResultListener {

    /**
     * Request codes shared by startActivityForResult and onActivityResult. The current-channel
     * picker uses the literal 100, so none of these may equal 100.
     */
    private static final int ALARMOUT_CHANNEL = 102;

    /**
     * Request code for the alarm-out delay screen, which is handled in the generic delay branch of
     * onActivityResult.
     */
    private static final int OPENOUTDELAY = 109;

    /**
     * Request code for the record delay screen, which is handled in the same generic delay branch.
     */
    private static final int OPENRECORDDELAY = 108;

    /**
     * Request code for the snapshot channel picker, opened through openChannelActivity rather than
     * choseChannel.
     */
    private static final int OPENSNAPCHANNGE = 112;

    private static final int RECORD_CHANNEL = 101;

    private static final int TIMESECTION = 103;

    /**
     * Hidden when there are no alarm outputs, or when there is only one video channel and at most
     * one alarm output.
     */
    private RelativeLayout mAlarmOutChannelLayout;

    /**
     * 报警输出通道数组
     */
    private String[] mAlarmOutChannelNames;

    /**
     * 报警输出通道选择文本
     */
    private TextView mAlarmOutChannelTextView;

    /**
     * 报警输出通道数量
     */
    private int mAlarmOutCount;

    /**
     * Selected state mirrors bAlarmOutEn and is flipped by setAlarmOutEnable.
     */
    private ImageView mAlarmOutEnableBtn;

    private RelativeLayout mAlarmOutEnableLayout;

    private RelativeLayout mAlarmOutTimeLayout;

    /**
     * Shows nAlarmOutLatch followed by the localized seconds label.
     */
    private TextView mAlarmOutTimeTextView;

    /**
     * 当前遮挡配置信息
     */
    private CFG_SHELTER_INFO mBlindInfo;

    /**
     * 通道数组
     */
    private String[] mChannelNames;

    /**
     * Hidden when the device has exactly one normal channel, since then there is nothing to pick.
     */
    private RelativeLayout mChannelNumLayout;

    /**
     * 通道选择文本
     */
    private TextView mChannelNumTextView;

    /**
     * 当前通道
     */
    private int mCurChannel;

    /**
     * 当前设备信息
     */
    private Device mDevice;

    /**
     * Selected state records whether mMorelLayout is currently shown.
     */
    private ImageView mMoreBtn;

    private RelativeLayout mMoreBtnLayout;

    private LinearLayout mMorelLayout;

    /**
     * Selected state mirrors bEnable of mBlindInfo and is flipped by setEnable.
     */
    private ImageView mMotionEnableBtn;

    private RelativeLayout mMotionEnableLayout;


    private RelativeLayout mRecordChannelLayout;

    private TextView mRecordChannelTextView;

    /**
     * Selected state mirrors bRecordEnable of the event handler.
     */
    private ImageView mRecordEnableBtn;



    private TextView mRecordTimTextView;

    private RelativeLayout mRecordTimeLayout;

    /**
     * 截图通道
     */
    private TextView mSnapChannelText;

    /**
     * Snapshot channel row. It has its own anonymous click listener instead of a case in onClick.
     */
    private View mSnapChannelTextLayout;

    private ImageView mSnaptBtn;

    private RelativeLayout mTimeSectionLayout;

    /**
     * 获取或设置中
     */
    private boolean mIsProgressing = false;

    /**
     * The order matters: initData must fill the channel name arrays and mBlindInfo, and initUIView
     * must bind the views, before insertView reads both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIUtility.checkInit(this);
        setContentView(R.layout.blinddetect_config);
        initData();
        initUIView();
        insertView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without a data intent, such as cancellations, are ignored in every branch.
        if (data != null) {
            // 100 is the request code choseChannel gets for the current-channel picker. The
            // progress dialog stays up until OnGetBlindDetectResult hides it.
            if (requestCode == 100 && resultCode == RESULT_OK) {
                // 通道修改
                showProgressDialog(com.mm.logic.R.string.common_msg_get_cfg, false);
                mCurChannel = data.getIntExtra("channelNum", 0);
                mChannelNumTextView.setText(mChannelNames[mCurChannel]);
                // Only the channel label changes here. The rest of the screen is redrawn when the
                // fetch for the new channel returns.
                BlindDetectManager.instance().getBlindDetectConfig(mDevice, mCurChannel, this);
            } else if (requestCode == TIMESECTION && resultCode == RESULT_OK) {
                // 侦测时间段
                ArrayList<String> mTimeList = data.getStringArrayListExtra("time");
                // Dimensions for a rectangular 7 by 6 table of time sections, matching the layout
                // openDetectActivity flattened.
                int[] is = new int[2];
                is[0] = 7;
                is[1] = 6;
                CFG_TIME_SECTION[][] timesetion = (CFG_TIME_SECTION[][]) Array.newInstance(CFG_TIME_SECTION.class, is);
                if (mTimeList != null) {
                    for (int i = 0; i < 7; i++) {
                        for (int j = 0; j < 6; j++) {
                            // Row-major index into the flat list: row 2, section 3 is element
                            // 2*6+3 = 15.
                            String s = mTimeList.get(i * 6 + j);
                            timesetion[i][j] = this.getTimeByStr(s);
                        }
                    }
                }
                // Replaces the time table inside mBlindInfo, so it is sent on the next save.
                BlindDetectManager.instance().setTimeSetion(mBlindInfo, timesetion);
            } else if (requestCode == RECORD_CHANNEL && resultCode == RESULT_OK) {
                // 联动录像通道
                int[] channelNums = data.getIntArrayExtra("usefulChannel");
                // The picked channel indices go to the manager, and the label is rebuilt from the
                // same indices.
                BlindDetectManager.instance().setRecordMask(mBlindInfo, channelNums);
                mRecordChannelTextView.setText(this.getChosedChannelNames(channelNums, mChannelNames));
            } else if (requestCode == ALARMOUT_CHANNEL && resultCode == RESULT_OK) {
                // 联动报警输出通道
                int[] channelNums = data.getIntArrayExtra("usefulChannel");
                BlindDetectManager.instance().setAlarmOutMask(mBlindInfo, channelNums);
                mAlarmOutChannelTextView.setText((this.getChosedChannelNames(channelNums, mAlarmOutChannelNames)));
            } else if (requestCode == OPENSNAPCHANNGE && resultCode == RESULT_OK) {
                // 快照通道
                if (data != null) {
                    // handler refers to the object inside mBlindInfo, so edits to it are part of
                    // what saveConfig sends.
                    CFG_ALARM_MSG_HANDLE handler = mBlindInfo.stuEventHandler;
                    int[] chooseChannes = data.getIntArrayExtra("usefulChannel");
                    // Combines the chosen indices with the existing dwSnapshot mask through
                    // StringUtility.intArrayToMask.
                    handler.dwSnapshot = StringUtility.intArrayToMask(chooseChannes, handler.dwSnapshot);
                    // abSnapshot is raised only when at least one channel was chosen. An empty
                    // choice leaves the flag as it was.
                    if (chooseChannes.length > 0) {
                        handler.abSnapshot = true;
                    }
                    this.insertSnapChannels(chooseChannes);
                }
            } else if (resultCode == RESULT_OK) {
                String second = this.getString(com.mm.logic.R.string.remote_second);
                int delay = 0;
                if (data != null) {
                    delay = data.getIntExtra("delay", 0);
                }
                switch (requestCode) {
                    case OPENRECORDDELAY:
                        // For example, a delay of 30 shows as "30" followed by the seconds label,
                        // and the same 30 is stored as nRecordLatch.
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
     * Back goes through exit so the screen closes with the backward slide animation, and the key
     * is consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean r = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.exit();
            r = true;
        } else {
            r = super.onKeyDown(keyCode, event);
        }
        return r;
    }

    @Override
    public void onClick(View view) {
        // Holds the current latch value for whichever delay row was tapped.
        int delay;
        switch (view.getId()) {
            case R.id.title_left_image:
                this.exit();
                break;
            case R.id.title_right_image:
                this.saveConfig();
                break;
            case R.id.channel_choose_layout:
                // Passes 100 both as the chooser's type and as the request code, with the current
                // channel as the only preselected index.
                this.choseChannel(100, mChannelNames, new int[]{mCurChannel}, 100);
                break;
            case R.id.blind_enable_layout:
                this.setEnable();
                break;
            case R.id.more_config_btn_layout:
                this.setMoreEnable();
                break;
            case R.id.detect_time_layout:
                this.openDetectActivity();
                break;
            case R.id.record_layout:
                this.setRecordEnable();
                break;
            case R.id.record_time_layout:
                if (mBlindInfo != null) {
                    delay = mBlindInfo.stuEventHandler.nRecordLatch;
                    // Record delay is bounded to 10 to 300 seconds, while the alarm-out delay
                    // below allows 0 to 300.
                    this.openDelayActivity(OPENRECORDDELAY, delay, 10, 300, this.getString(com.mm.logic.R.string.remote_delay));
                }
                break;
            case R.id.record_channel_layout:
                if (mBlindInfo != null) {
                    // getUseFulChns turns the record mask into channel indices, which the chooser
                    // shows as preselected.
                    int[] usefulChannel = StringUtility.getUseFulChns(mBlindInfo.stuEventHandler.dwRecordMask);
                    this.choseChannel(-1, mChannelNames, usefulChannel, RECORD_CHANNEL);
                }
                break;
            case R.id.alarmout_enable_layout:
                this.setAlarmOutEnable();
                break;
            case R.id.alarmout_time_layout:
                if (mBlindInfo != null) {
                    delay = mBlindInfo.stuEventHandler.nAlarmOutLatch;
                    this.openDelayActivity(OPENOUTDELAY, delay, 0, 300, this.getString(com.mm.logic.R.string.remote_delay));
                }
                break;
            case R.id.alarmout_channel_layout:
                if (mBlindInfo != null) {
                    int[] usefulChannel = StringUtility.getUseFulChns(mBlindInfo.stuEventHandler.dwAlarmOutMask);
                    // Alarm-out choices index into mAlarmOutChannelNames, not the video channel
                    // names.
                    this.choseChannel(-1, mAlarmOutChannelNames, usefulChannel, ALARMOUT_CHANNEL);
                }
                break;
            case R.id.snapt_layout:
                this.setSnapEnable();
                break;
        }
    }

    /**
     * Called when a fetch finishes. If the screen is finishing, only the dialog is dismissed.
     * Otherwise the returned config and alarm-out count replace the current ones, even on failure.
     * A failure then runs clesrView, which nulls mBlindInfo, so every edit and save guarded by a
     * null check does nothing until a later fetch succeeds.
     */
    @Override
    public void OnGetBlindDetectResult(int result, LoginHandle handle, int alarmOutCount, CFG_SHELTER_INFO blindInfo) {
        if (isFinishing()) {
            this.hindProgressDialog();
        } else {
            mBlindInfo = blindInfo;
            mAlarmOutCount = alarmOutCount;
            // Alarm-out names are rebuilt because the count arrives with each fetch. A count of 3
            // gives the label followed by " 01", " 02" and " 03".
            mAlarmOutChannelNames = new String[mAlarmOutCount];
            for (int i = 0; i < mAlarmOutCount; i++) {
                String s = this.getString(com.mm.logic.R.string.remote_chn_num);
                String channelName = s + " " + String.format("%02d", i + 1);
                mAlarmOutChannelNames[i] = channelName;
            }
            if (result == 0) {
                this.insertView();
            } else {
                this.clesrView();
                this.showToast(ErrorHelper.getError(20003, this), 0);
            }
            this.hindProgressDialog();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Uses -1 when the extra is missing, and the same id is used for the channel name lookup
        // below.
        int deviceId = getIntent().getIntExtra("deviceId", -1);
        mDevice = DeviceManager.instance().getDeviceByID(deviceId);
        mBlindInfo = (CFG_SHELTER_INFO) getIntent().getSerializableExtra("motionDetect");
        // The array position is the channel number, used as mCurChannel and as the index into
        // every channel mask.
        mChannelNames = ChannelManager.instance().getNormalChannelNamesByDid(deviceId).toArray(new String[0]);
        mAlarmOutCount = getIntent().getIntExtra("alarmout_channel", 0);
        mAlarmOutChannelNames = new String[mAlarmOutCount];
        // The starting channel comes from the passed config, so the intent must carry a
        // "motionDetect" extra.
        mCurChannel = mBlindInfo.nChannelID;
        for (int i = 0; i < mAlarmOutCount; i++) {
            String s = this.getString(com.mm.logic.R.string.remote_chn_num);
            String channelName = s + " " + String.format("%02d", i + 1);
            mAlarmOutChannelNames[i] = channelName;
        }
    }

    /**
     * 初始化界面
     */
    private void initUIView() {
        // Binds the views and wires every row to onClick, except the snapshot channel row.
        TextView titleCenter = (TextView) this.findViewById(R.id.title_center);
        titleCenter.setText(com.mm.logic.R.string.remote_type_video_detect_blind);
        ImageView titleLeft = (ImageView) this.findViewById(R.id.title_left_image);
        titleLeft.setBackgroundResource(com.mm.logic.R.drawable.title_btn_back);
        titleLeft.setOnClickListener(this);
        ImageView titleRight = (ImageView) this.findViewById(R.id.title_right_image);
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setBackgroundResource(com.mm.logic.R.drawable.title_save_btn);
        titleRight.setOnClickListener(this);
        mMorelLayout = (LinearLayout) this.findViewById(R.id.more_config_layout);
        mChannelNumLayout = (RelativeLayout) this.findViewById(R.id.channel_choose_layout);
        mChannelNumTextView = (TextView) this.findViewById(R.id.channel_choose_text);
        mMotionEnableLayout = (RelativeLayout) this.findViewById(R.id.blind_enable_layout);
        mMotionEnableBtn = (ImageView) this.findViewById(R.id.enable_btn);
        mMoreBtn = (ImageView) this.findViewById(R.id.more_config_btn);
        mMoreBtnLayout = (RelativeLayout) this.findViewById(R.id.more_config_btn_layout);
        mTimeSectionLayout = (RelativeLayout) this.findViewById(R.id.detect_time_layout);
        // Kept local because only its click is needed, and its state is shown through
        // mRecordEnableBtn.
        View recordLayout = (RelativeLayout) this.findViewById(R.id.record_layout);
        mRecordEnableBtn = (ImageView) this.findViewById(R.id.record_enable_btn);
        mRecordChannelLayout = (RelativeLayout) this.findViewById(R.id.record_channel_layout);
        mRecordChannelTextView = (TextView) this.findViewById(R.id.record_channel_text);
        mRecordTimeLayout = (RelativeLayout) this.findViewById(R.id.record_time_layout);
        mRecordTimTextView = (TextView) this.findViewById(R.id.record_time_text);
        mAlarmOutEnableLayout = (RelativeLayout) this.findViewById(R.id.alarmout_enable_layout);
        mAlarmOutEnableBtn = (ImageView) this.findViewById(R.id.alarmout_enable_btn);
        mAlarmOutChannelLayout = (RelativeLayout) this.findViewById(R.id.alarmout_channel_layout);
        mAlarmOutChannelTextView = (TextView) this.findViewById(R.id.alarmout_channel_text);
        mAlarmOutTimeLayout = (RelativeLayout) this.findViewById(R.id.alarmout_time_layout);
        mAlarmOutTimeTextView = (TextView) this.findViewById(R.id.alarmout_time_text);
        View SnaptLayout = this.findViewById(R.id.snapt_layout);
        mSnaptBtn = (ImageView) this.findViewById(R.id.snapt_enable);
        mSnapChannelTextLayout = this.findViewById(R.id.alarm_alarmout_snap_channel_choose_layout);
        mSnapChannelText = (TextView) this.findViewById(R.id.snap_channel);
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
        recordLayout.setOnClickListener(this);
        mRecordChannelLayout.setOnClickListener(this);
        mRecordTimeLayout.setOnClickListener(this);
        mAlarmOutEnableLayout.setOnClickListener(this);
        mAlarmOutChannelLayout.setOnClickListener(this);
        mAlarmOutTimeLayout.setOnClickListener(this);
        SnaptLayout.setOnClickListener(this);
    }

    /**
     * Finishes first, then sets the backward slide transition for the exit.
     */
    private void exit() {
        this.finish();
        this.overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
    }

    /**
     * Nulling mBlindInfo makes every guarded click handler and saveConfig do nothing. The linked
     * record, alarm and snapshot widgets are blanked to match.
     */
    private void clesrView() {
        mBlindInfo = null;
        mRecordEnableBtn.setSelected(false);
        mRecordChannelTextView.setText("");
        mRecordTimTextView.setText("");
        mAlarmOutEnableBtn.setSelected(false);
        mAlarmOutChannelTextView.setText("");
        mAlarmOutTimeTextView.setText("");
        mSnaptBtn.setSelected(false);
    }

    /**
     * 插入视图
     */
    private void insertView() {
        // The channel label is set even when no config is loaded.
        mChannelNumTextView.setText(getChosedChannelNames(new int[] { mCurChannel }, mChannelNames));
        if (mBlindInfo == null) {
            this.clesrView();
        } else {
            if (mBlindInfo.bEnable) {
                mMotionEnableBtn.setSelected(true);
           }  else {
                mMotionEnableBtn.setSelected(false);
            }
            String second = this.getString(com.mm.logic.R.string.remote_second);
            CFG_ALARM_MSG_HANDLE eventHandler = mBlindInfo.stuEventHandler;
            mRecordEnableBtn.setSelected(eventHandler.bRecordEnable);
            mRecordChannelTextView.setText(getChosedChannelNames(StringUtility.getUseFulChns(eventHandler.dwRecordMask),
                     mChannelNames));
            mRecordTimTextView.setText(String.valueOf(eventHandler.nRecordLatch) + second);
            // Zero alarm outputs hides all three alarm rows, and their values are then not
            // rendered.
            if (mAlarmOutChannelNames.length == 0) {
                mAlarmOutEnableLayout.setVisibility(View.GONE);
                mAlarmOutTimeLayout.setVisibility(View.GONE);
                mAlarmOutChannelLayout.setVisibility(View.GONE);
            } else {
                mAlarmOutEnableBtn.setSelected( eventHandler.bAlarmOutEn);
                mAlarmOutChannelTextView.setText(getChosedChannelNames(StringUtility.getUseFulChns(eventHandler.dwAlarmOutMask),
                        mAlarmOutChannelNames));
                mAlarmOutTimeTextView.setText(String.valueOf(eventHandler.nAlarmOutLatch) + second);
            }
            // Snapshot channels come from the dwSnapshot mask and share the video channel names.
            int[] chnSnap = StringUtility.getUseFulChns(eventHandler.dwSnapshot);
            this.insertSnapChannels(chnSnap);
            mSnaptBtn.setSelected(eventHandler.bSnapshotEn);
            // With a single channel there is nothing to choose, so every video channel picker row
            // is hidden. The alarm-out picker row depends on the alarm output count.
            if (mChannelNames.length == 1) {
                mChannelNumLayout.setVisibility(View.GONE);
                mRecordChannelLayout.setVisibility(View.GONE);
                if (mAlarmOutChannelNames.length <= 1) {
                    mAlarmOutChannelLayout.setVisibility(View.GONE);
                }
                mSnapChannelTextLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取通道名列表
     *
     * @param channelNums        通道下标数组
     * @param allChannelNames 通道名列表
     * @return String    通道名列表构造的字符串
     */
    private String getChosedChannelNames(final int[] channelNums, final String[] allChannelNames) {
        // Drops indices at or past the end of the name array, then joins the rest with the
        // localized comma. For example, {0, 2, 5} against 3 names gives names[0], a comma and
        // names[2], and 5 is dropped.
        List<Integer> choosedChannels = new ArrayList<Integer>();
        for (int i = 0; i < channelNums.length; i++) {
            // 防止用户在GetChannelConfig，SetChannelConfig返回可用通道数超过通道数情况。
            if (channelNums[i] < allChannelNames.length) {
                choosedChannels.add(channelNums[i]);
            }
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < choosedChannels.size(); i++) {
            int index = choosedChannels.get(i);
            // The separator goes only between names, so no comma follows the last one.
            if (i == choosedChannels.size() - 1) {
                stringBuffer.append(allChannelNames[index]);
            } else {
                stringBuffer.append(allChannelNames[index] + getString(com.mm.logic.R.string.common_title_comma));
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Parses the "mask HH:MM:SS-HH:MM:SS" form that openDetectActivity builds. For example, "1
     * 08:00:00-17:30:00" gives mask 1, begin 8:00:00 and end 17:30:00. A string with missing parts
     * throws ArrayIndexOutOfBoundsException, and a non-numeric field throws NumberFormatException.
     * Neither is caught here.
     */
    private CFG_TIME_SECTION getTimeByStr(String timeStr) {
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
     * 打开通道选择界面
     *
     * @param type           打开类型
     * @param channelNames    通道名列表
     * @param usefulChannel 已经使用过的通道
     */
    private void choseChannel(int type, String[] channelNames, int[] usefulChannel, int requestCode) {
        // Starts ChannelChooseActivity. Its reply comes back to onActivityResult under requestCode
        // as "channelNum" or "usefulChannel".
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.putExtra("channelNames", channelNames);
        intent.putExtra("usefulChannel", usefulChannel);
        intent.setClass(this, ChannelChooseActivity.class);
        startActivityForResult(intent, requestCode);
        this.overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    /**
     * 打开延时设置界面
     *
     * @param index       打开设置界面的下标
     * @param delay       延时
     * @param min         最小值
     * @param max         最大值
     * @param configTitle 标题名称
     */
    private void openDelayActivity(int index, int delay, int min, int max, String configTitle) {
        // index serves as the request code. min and max are passed on for DelaySettingActivity to
        // bound the value, and nothing opens without a loaded config.
        if (mBlindInfo != null) {
            Intent intent = new Intent();
            intent.setClass(this, DelaySettingActivity.class);
            intent.putExtra("delay", delay);
            intent.putExtra("min", min);
            intent.putExtra("max", max);
            intent.putExtra("configTitle", configTitle);
            startActivityForResult(intent, index);
            this.overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
        }
    }

    /**
     * 设置使能
     */
    private void setEnable() {
        // Toggles from the button's own selected state and writes the new value into mBlindInfo.
        // The device sees it only after save.
        if (mBlindInfo != null) {
            boolean enable = !mMotionEnableBtn.isSelected();
            mMotionEnableBtn.setSelected(enable);
            BlindDetectManager.instance().setBlindDetectEnable(mBlindInfo, enable);
        }
    }

    /**
     * 设置更多配置选项
     */
    private void setMoreEnable() {
        // Only shows or hides the extra options. The config is not touched.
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

    /**
     * 打开侦测界面
     */
    private void openDetectActivity() {
        // Flattens the 7 by 6 table row by row into 42 strings. Locale.US keeps the digits ASCII
        // so getTimeByStr can parse them back. For example, mask 1 from 0:0:0 to 23:59:59 becomes
        // "1 00:00:00-23:59:59".
        if (mBlindInfo != null) {
            ArrayList<String> timeList = new ArrayList<String>();
            CFG_TIME_SECTION[][] stuNetSDKTime = mBlindInfo.stuTimeSection;
            for (int i = 0; i < 7; i++) {
                for (int j = 0; j < 6; j++) {
                    String time = String.format(Locale.US,"%d %02d:%02d:%02d-%02d:%02d:%02d",
                            stuNetSDKTime[i][j].dwRecordMask, stuNetSDKTime[i][j].nBeginHour,
                            stuNetSDKTime[i][j].nBeginMin, stuNetSDKTime[i][j].nBeginSec,
                            stuNetSDKTime[i][j].nEndHour, stuNetSDKTime[i][j].nEndMin,
                            stuNetSDKTime[i][j].nEndSec);
                    timeList.add(time);
                }
            }
            Intent intent = new Intent();
            intent.setClass(this, DetectShowActivity.class);
            intent.putStringArrayListExtra("time", timeList);
            startActivityForResult(intent, TIMESECTION);
            this.overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
        }
    }

    /**
     * 设置联动录像使能
     */
    private void setRecordEnable() {
        // The same toggle pattern as setEnable, applied to the record link flag.
        if (mBlindInfo != null) {
            boolean enable = !mRecordEnableBtn.isSelected();
            mRecordEnableBtn.setSelected(enable);
            BlindDetectManager.instance().setRecordEnable(mBlindInfo, enable);
        }
    }


    /**
     * 设置报警输出使能
     */
    private void setAlarmOutEnable() {
        // The same toggle pattern, applied to the alarm-out link flag.
        if (mBlindInfo != null) {
            boolean enable = !mAlarmOutEnableBtn.isSelected();
            mAlarmOutEnableBtn.setSelected(enable);
            BlindDetectManager.instance().setAlarmEnable(mBlindInfo, enable);
        }
    }

    /**
     * 设置抓图使能
     */
    private void setSnapEnable() {
        // The same toggle pattern, applied to the snapshot flag.
        if (mBlindInfo != null) {
            boolean enable = !mSnaptBtn.isSelected();
            mSnaptBtn.setSelected(enable);
            BlindDetectManager.instance().setSnapEnable(mBlindInfo, enable);
        }
    }

    /**
     * 保存配置
     */
    private void saveConfig() {
        // mIsProgressing blocks repeated taps until OnSetBlindDetectResult clears it.
        if (mBlindInfo != null && !mIsProgressing) {
            mIsProgressing = true;
            showProgressDialog(com.mm.logic.R.string.common_msg_save_cfg, false);
            BlindDetectManager.instance().setBlindDetectConfig(mDevice, mCurChannel, mBlindInfo, this);
        }
    }

    /**
     * 打开通道选取界面
     *
     * @param type 类型，OPENSNAPCHANNGE表示快照通道
     */
    private void openChannelActivity(int type) {
        // Only OPENSNAPCHANNGE fills the ids and names. Any other type sends null extras. Unlike
        // choseChannel, no "type" extra is added.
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
            default:
                break;
        }
        intent.putExtra("usefulChannel", channelIds);
        intent.putExtra("channelNames", channelNames);
        intent.setClass(this, ChannelChooseActivity.class);
        startActivityForResult(intent, type);
        this.overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    /**
     * 插入快照通道
     *
     * @param channels 快照通道
     */
    private void insertSnapChannels(int[] channels) {
        // Joins names with spaces, leaving a trailing space, and skips indices at or past the end
        // of the name array. For example, {0, 1} gives names[0], a space, names[1] and a space.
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
    public void OnSetBlindDetectResult(int result) {
        // A result of 0 means success. One specific error code adds a no-permission message before
        // the generic save error, and any other code shows the generic error alone. Every path
        // hides the dialog and clears mIsProgressing, so a save can be retried.
        if (result == 0) {
            this.showToast(com.mm.logic.R.string.common_msg_save_cfg_success, 20000);
        } else if (result == -2147483623) {
            this.showToast(this.getString(com.mm.logic.R.string.common_msg_no_permission) + ","
                    + ErrorHelper.getError(20004, this), 0);
        } else {
            this.showToast(ErrorHelper.getError(20004, this), 0);
        }
        this.hindProgressDialog();
        mIsProgressing = false;
    }
}
