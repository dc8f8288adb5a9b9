/*
 * Shows a device channel's weekly recording schedule and lets the user switch channel or open the
 * plan editor. The device, channel names, starting channel and an optional preloaded plan come
 * from the launching intent. refreshUI turns the current CFG_RECORD_INFO into per-day lists of
 * RecordTime for RecordScheduleView. Choosing another channel starts an asynchronous fetch whose
 * result arrives in OnGetRecordPlanResult, while an edited plan returns through onActivityResult
 * and replaces the shown one. mCurrentChannelId indexes mChannelNames, so it must stay within the
 * channel list for the label to be set.
 */
package com.mm.android.direct.cctv.remoteconfig.recordplan;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Clearview.Direct.R;
import com.company.NetSDK.CFG_RECORD_INFO;
import com.company.NetSDK.CFG_TIME_SECTION;
import com.mm.android.direct.cctv.remoteconfig.common.SetTime;
import com.mm.android.direct.cctv.remoteconfig.common.Time;
import com.mm.android.direct.commonmodule.utility.ErrorHelper;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.gdmssphone.ChannelChooseActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.buss.cctv.recordplan.GetRecordPlanTask;
import com.mm.buss.cctv.recordplan.RecordPlanModule;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RecordPlanConfigActivity extends BaseActivity
    implements GetRecordPlanTask.OnGetRecordPlanResultListener
{
    private Device mDevice;

    private int mCurrentChannelId;

    /**
     * Channel requested by the latest fetch; it is copied into mCurrentChannelId only when that
     * fetch succeeds.
     */
    private int mPendingChannelId;

    private RecordScheduleView mRecordScheduleView;

    /**
     * Maps a day label to that day's sections and is rebuilt on each refresh; insertion order
     * keeps the days in week_short array order.
     */
    private Map<String, List<RecordTime>> mTimeMap;

    private TextView mChannelNumTextView;

    private RelativeLayout mChannelNumLayout;

    private ProgressDialog mProgressDialog = null;

    /**
     * Plan currently shown. It stays null until the intent, a successful fetch or the editor
     * supplies one, and while it is null no schedule is drawn and editing is refused.
     */
    private CFG_RECORD_INFO mRecordPlan;

    private String[] mChannelNames;

    private int mChannelSize;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        UIUtility.checkInit(this);
        setContentView(R.layout.record_plan_config);
        // Views are bound before initData because its final refreshUI writes to them.
        initUIView();
        initData();
        IntentFilter filter = new IntentFilter();
        filter.addAction("disconnect");
    }

    @Override
    protected void onDestroy()
    {
        clear();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the channel chooser, whose result carries the picked index under
        // channelNum. Any other successful result is taken as the plan editor's, which returns the
        // edited plan under time.
        if (requestCode == 100 && resultCode == RESULT_OK)
        {
            onChannelChanged(data.getIntExtra("channelNum", 0));
        }
        else if (resultCode == RESULT_OK)
        {
            CFG_RECORD_INFO time =(CFG_RECORD_INFO) data.getSerializableExtra("time");
            onPlanChanged(time);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back goes through exit so the dialog is dismissed and the closing animation matches the
        // title back button; returning true stops the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode)
        {
            exit();
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void OnGetRecordPlanResult(int result, CFG_RECORD_INFO recordInfo)
    {
        // A result of 0 means success. On failure the previous plan and channel are kept.
        if (0 == result)
        {
            mCurrentChannelId = mPendingChannelId;
            mRecordPlan = recordInfo;
        }
        else
        {
            showToast(ErrorHelper.getError(20004, this), Toast.LENGTH_SHORT);

        }
        hindProgressDialog();
        refreshUI();
    }

    private void onChannelChanged(int channel)
    {
        showProgressDialog(com.mm.logic.R.string.common_msg_get_cfg, false);
        // The channel id changes only when the fetch succeeds, and the label updates when the
        // result arrives.
        mPendingChannelId = channel;
        RecordPlanModule.instance().getRecordPlanAsync(mDevice, mPendingChannelId, this);
    }

    private void onPlanChanged(CFG_RECORD_INFO recordPlan)
    {
        mRecordPlan = recordPlan;
        refreshUI();
    }

    private void onPlanEditClick()
    {
        // The editor needs a plan to start from, so the click does nothing until one is loaded.
        if (null != mRecordPlan)
        {
            Intent intent = new Intent();
            intent.setClass(this, RecordPlanSettingActivity.class);
            intent.putExtra("deviceId", mDevice.getId());
            intent.putExtra("time", mRecordPlan);
            intent.putExtra("channelNum", mCurrentChannelId);
            startActivityForResult(intent, 0);
            overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
        }
    }

    private void onChannelClick()
    {
        Intent intent = new Intent();
        // Request 100 here matches the branch in onActivityResult; the current channel is passed
        // as the single entry of usefulChannel.
        intent.putExtra("type", 100);
        intent.putExtra("channelNames", mChannelNames);
        int[] useFulChannel = {mCurrentChannelId};
        intent.putExtra("usefulChannel", useFulChannel);
        intent.setClass(this, ChannelChooseActivity.class);
        startActivityForResult(intent, 100);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    private void initUIView()
    {
        TextView centerTextView = (TextView) findViewById(R.id.title_center);
        centerTextView.setText(com.mm.logic.R.string.remote_type_storage_time);

        ImageView left = (ImageView)findViewById(R.id.title_left_image);
        left.setBackgroundResource(com.mm.logic.R.drawable.title_btn_back);
        left.setOnClickListener(new View.OnClickListener()
        {

            public void onClick(View v)
            {
                exit();

            }
        });
        ImageView right = (ImageView)findViewById(R.id.title_right_image);
        right.setVisibility(View.VISIBLE);
        right.setBackgroundResource(com.mm.logic.R.drawable.title_btn_modify);
        right.setOnClickListener(new View.OnClickListener()
        {

            public void onClick(View v)
            {
                onPlanEditClick();

            }
        });

        mChannelNumLayout = (RelativeLayout) findViewById(R.id.channel_choose_layout);
        mChannelNumLayout.setOnClickListener(new View.OnClickListener()
        {

            public void onClick(View v)
            {
                onChannelClick();

            }
        });

        mChannelNumTextView = (TextView) findViewById(R.id.channel_choose_text);
        mRecordScheduleView = (RecordScheduleView) findViewById(R.id.record_plan_view);

    }

    private void initData()
    {
        // A missing deviceId gives -1; the channel names are looked up by the same id, so the
        // chooser lists that device's normal channels.
        int deviceId = getIntent().getIntExtra("deviceId", -1);
        mDevice = DeviceManager.instance().getDeviceByID(deviceId);
        mChannelNames = ChannelManager.instance().getNormalChannelNamesByDid(deviceId)
        .toArray(new String[0]);
        mChannelSize = mChannelNames.length;
        // The preloaded plan is optional; when it is absent, refreshUI only sets the channel
        // label.
        mRecordPlan = (CFG_RECORD_INFO) getIntent().getSerializableExtra("recordPlan");
        mCurrentChannelId = getIntent().getIntExtra("chooseChannel", 0);
        refreshUI();

    }

    /**
     * Builds one section's time range and assigns it to each record type whose bit is set in
     * dwRecordMask: 0x04 all, 0x01 detect, 0x02 alarm. For a mask of 0x05 the same SetTime goes to
     * all and detect, and alarm stays null; a mask of 0 yields a RecordTime with all three null.
     */
    private RecordTime getTimeByStr(CFG_TIME_SECTION time)
    {
        SetTime setTime = new SetTime(new Time(time.nBeginHour, time.nBeginMin, time.nBeginSec),
                                      new Time(time.nEndHour, time.nEndMin, time.nEndSec));

        SetTime allTime = ((time.dwRecordMask & 0x04) == 0x04) ? setTime : null;

        SetTime detectTime = ((time.dwRecordMask & 0x01) == 0x01) ? setTime : null;

        SetTime alarmTime = ((time.dwRecordMask & 0x02) == 0x02) ? setTime : null;

        return new RecordTime(allTime, detectTime, alarmTime);
    }

    private void refreshUI()
    {
        // The label is set even without a plan, so the channel id is read as an index into
        // mChannelNames here.
        mChannelNumTextView.setText(mChannelNames[mCurrentChannelId]);
        if (null != mRecordPlan)
        {
            String[] week = getResources().getStringArray(com.mm.logic.R.array.week_short);
            List<RecordTime> timeList;

            mTimeMap = new LinkedHashMap<String, List<RecordTime>>();
            // Reads 7 days by 6 sections from stuTimeSection; day i is keyed by week[i], so the
            // week_short array needs at least 7 entries.
            for (int i = 0; i < 7; i++)
            {
                timeList = new ArrayList<RecordTime>();
                for (int j = 0; j < 6; j++)
                {
                    RecordTime time = getTimeByStr(mRecordPlan.stuTimeSection[i][j]);
                    if (null != time)
                    {
                        timeList.add(time);
                    }
                }
                mTimeMap.put(week[i], timeList);
            }

            mRecordScheduleView.setTimes(mTimeMap);

            // With a single channel there is nothing to choose, so the chooser row is hidden.
            if (1 == mChannelSize)
            {
                mChannelNumLayout.setVisibility(View.GONE);
            }
        }
    }

    private void clear()
    {
        dismissDialog();
    }

    private void exit()
    {
        clear();
        finish();
        overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
    }

    private void dismissDialog()
    {
        // The field is cleared after dismissal, so a repeated call (from exit and then onDestroy)
        // does nothing.
        if (mProgressDialog != null && mProgressDialog.isShowing())
        {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

}
