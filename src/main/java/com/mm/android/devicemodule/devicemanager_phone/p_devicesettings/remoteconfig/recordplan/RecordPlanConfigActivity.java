/*
 * Shows the record plan of one device channel and lets the user pick another channel or open an
 * editor for the plan. On creation it reads the device id, the first plan and the channel from the
 * launching intent, builds the views, and draws the plan. Drawing turns each day's time sections
 * into RecordTime lists keyed by short weekday names. Picking a channel starts an async fetch
 * whose result arrives in OnGetRecordPlanResult, and an edited plan returns through
 * onActivityResult. Both paths end in refreshUI, which reads the shared fields mRecordPlan and
 * mCurrentChannelId.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.recordplan;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.NetSDK.CFG_RECORD_INFO;
import com.company.NetSDK.CFG_TIME_SECTION;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.common.ChannelChooseActivity;
import com.mm.android.direct.cctv.remoteconfig.common.SetTime;
import com.mm.android.direct.cctv.remoteconfig.common.Time;
import com.mm.android.direct.cctv.remoteconfig.recordplan.RecordPlanSettingActivity;
import com.mm.android.direct.cctv.remoteconfig.recordplan.RecordScheduleView;
import com.mm.android.direct.cctv.remoteconfig.recordplan.RecordTime;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.buss.cctv.recordplan.GetRecordPlanTask;
import com.mm.buss.cctv.recordplan.RecordPlanModule;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener for record plan fetches, so results come back to OnGetRecordPlanResult
 * on this instance.
 */
public class RecordPlanConfigActivity extends BaseMvpActivity implements GetRecordPlanTask.OnGetRecordPlanResultListener {
    private CFG_RECORD_INFO mRecordPlan; // 当前显示的录像计划数据
    private int mCurrentChannelId; // 当前显示的通道
    /**
     * Differs from mCurrentChannelId while a fetch is pending, and is copied over only when that
     * fetch succeeds.
     */
    private int mRequestChannelId; // 正在获取录像计划的通道
    private Device mDevice; // 当前设备
    private String[] mChannelNames; // 通道名称列表
    private RecordScheduleView mRecordScheduleView; // 录像计划View
    private int mChannelSize; // 通道数量
    private ProgressDialog mProgressDialog; // 进度框
    /**
     * Rebuilt from mRecordPlan on each refreshUI call, with the days kept in week order.
     */
    private Map<String, List<RecordTime>> mTimeMap; // 当前显示的录像计划数据的Map格式
    private TextView mChannelNumTextView; // 通道名显示控件
    private RelativeLayout mChannelNumLayout; // 通道选择按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProviderManager.getDMSSMainProvider().checkInit();
        this.setContentView(R.layout.device_module_record_plan_config);
        // The views must exist before initChildData, because it ends in refreshUI, which writes to
        // them.
        initUIView();
        initChildData();
        IntentFilter filter = new IntentFilter();
        filter.addAction("disconnect");
    }

    @Override
    protected void onDestroy() {
        // The dialog may already be gone after exit; clear then does nothing.
        clear();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 matches the request that onChannelClick sends, and the picked channel comes
        // back under "channelNum" (default 0).
        if (requestCode == 100 && resultCode == RESULT_OK) { // 选择通道回调
            int channelNum = data.getIntExtra("channelNum", 0);
            onChannelChanged(channelNum);
        } else if (resultCode == RESULT_OK) { // 设置录像计划回调
            CFG_RECORD_INFO time = (CFG_RECORD_INFO) data.getSerializableExtra("time");
            onPlanChanged(time);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through exit so the dialog is closed and the reverse animation plays, and the
        // key counts as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void OnGetRecordPlanResult(int result, CFG_RECORD_INFO recordInfo) {
        // A result of 0 means success, and the fetched plan and its channel are set together.
        if (result == 0) {
            mRecordPlan = recordInfo;
            mCurrentChannelId = mRequestChannelId;
        } else {
            String errStr = ProviderManager.getDMSSMainProvider().getErrorStr(this, 60005, "");
            showToastInfo(errStr, 0);
        }
        hideProgressDialog();
        refreshUI();
    }

    /**
     * 通道切换
     * 
     * @param channel
     *            切换后的通道号
     */
    private void onChannelChanged(int channel) {
        showProgressDialog(R.string.common_msg_get_cfg, false);
        // The channel id is switched only when the fetch succeeds in OnGetRecordPlanResult, so
        // refreshUI shows the plan together with its own channel.
        mRequestChannelId = channel;
        RecordPlanModule.instance().getRecordPlanAsync(mDevice, mRequestChannelId, this);
    }

    /**
     * 录像计划变更
     * 
     * @param time
     */
    private void onPlanChanged(CFG_RECORD_INFO time) {
        mRecordPlan = time;
        refreshUI();
    }

    /**
     * 跳转到录像时间设置界面
     */
    private void onPlanEditClick() {
        // Does nothing until a plan is loaded, for example when the intent had no "recordPlan"
        // extra.
        if (mRecordPlan != null) {
            Intent intent = new Intent();
            intent.setClass(this, RecordPlanSettingActivity.class);
            intent.putExtra("deviceId", mDevice.getId());
            intent.putExtra("time", mRecordPlan);
            intent.putExtra("channelNum", mCurrentChannelId);
            startActivityForResult(intent, 0);
            this.overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
        }
    }

    /**
     * 跳转到通道选择界面
     */
    private void onChannelClick() {
        Intent intent = new Intent();
        intent.putExtra("type", 100);
        intent.putExtra("channelNames", mChannelNames);
        // Sends the current channel as the only entry so the chooser can mark it.
        intent.putExtra("usefulChannel", new int[] { mCurrentChannelId });
        intent.setClass(this, ChannelChooseActivity.class);
        startActivityForResult(intent, 100);
        this.overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    private void initUIView() {
        TextView titleText = (TextView) this.findViewById(R.id.title_center);
        titleText.setText(R.string.remote_type_storage_time);
        ImageView titleLeft = (ImageView) this.findViewById(R.id.title_left_image);
        titleLeft.setBackgroundResource(R.drawable.title_btn_back);
        titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
        ImageView titleRight = (ImageView) this.findViewById(R.id.title_right_image);
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setBackgroundResource(R.drawable.title_btn_modify);
        titleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlanEditClick();
            }
        });
        mChannelNumLayout = (RelativeLayout) this.findViewById(R.id.channel_choose_layout);
        mChannelNumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChannelClick();
            }
        });
        // 通道名称显示控件
        mChannelNumTextView = (TextView) this.findViewById(R.id.channel_choose_text);
        // 录像计划view
        mRecordScheduleView = (RecordScheduleView) this.findViewById(R.id.record_plan_view);
    }

    /**
     * These hooks are left empty, and setup runs in onCreate through initUIView and initChildData.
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
        // If the extra is missing, -1 is used for the lookups, and later code expects mDevice and
        // the name list to be usable.
        int deviceId = getIntent().getIntExtra("deviceId", -1);
        mDevice = DeviceManager.instance().getDeviceByID(deviceId);
        mChannelNames = ChannelManager.instance().getNormalChannelNamesByDid(deviceId).toArray(new String[0]);
        mChannelSize = mChannelNames.length;
        // May be null, and refreshUI then updates only the channel name.
        mRecordPlan = (CFG_RECORD_INFO) getIntent().getSerializableExtra("recordPlan");
        // Must be a valid index into mChannelNames, since refreshUI reads it as an array index.
        mCurrentChannelId = getIntent().getIntExtra("chooseChannel", 0);
        refreshUI();
    }

    private RecordTime getTimeByStr(CFG_TIME_SECTION section) {
        SetTime allTime = new SetTime(new Time(section.nBeginHour, section.nBeginMin, section.nBeginSec),
                new Time(section.nEndHour, section.nEndMin, section.nEndSec));
        // Each mask bit picks a slot for the same SetTime. For example, mask 0x5 sets bits 0x4 and
        // 0x1, so normalPlan and motionPlan share allTime and alarmPlan stays null.
        SetTime normalPlan = (section.dwRecordMask & 0x00000004) == 0x00000004 ? allTime : null;
        SetTime motionPlan = (section.dwRecordMask & 0x00000001) == 0x00000001 ? allTime : null;
        SetTime alarmPlan = (section.dwRecordMask & 0x00000002) == 0x00000002 ? allTime : null;
        return new RecordTime(normalPlan, motionPlan, alarmPlan);
    }

    private void refreshUI() {
        // Throws if mCurrentChannelId is outside the channel name array.
        mChannelNumTextView.setText(mChannelNames[mCurrentChannelId]);
        if (mRecordPlan != null) {
            String[] weeks = getResources().getStringArray(R.array.week_short);
            mTimeMap = new LinkedHashMap<String, List<RecordTime>>();
            // Reads a fixed 7 days by 6 sections, so stuTimeSection must be at least that size.
            for (int i = 0; i < 7; i++) {
                List<RecordTime> recordTimes = new ArrayList<RecordTime>();
                for (int j = 0; j < 6; j++) {
                    RecordTime timestr = getTimeByStr(mRecordPlan.stuTimeSection[i][j]);
                    if (timestr != null) {
                        recordTimes.add(timestr);
                    }
                }
                // weeks must have at least 7 entries; day i uses the i-th short name as its key.
                mTimeMap.put(weeks[i], recordTimes);
            }
            mRecordScheduleView.setTimes(mTimeMap);
            // With one channel there is nothing to choose, so the selector is hidden, but only
            // once a plan has been drawn.
            if (mChannelSize == 1) {
                mChannelNumLayout.setVisibility(View.GONE);
            }
        }
    }

    private void clear() {
        dismissDialog();
    }

    private void exit() {
        clear();
        this.finish();
        this.overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
    }

    private void dismissDialog() {
        // Setting the field to null after dismissing makes later calls do nothing.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
}
