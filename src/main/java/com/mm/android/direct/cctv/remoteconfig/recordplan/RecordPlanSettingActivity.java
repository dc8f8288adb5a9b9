/*
 * Edits a device channel's weekly recording schedule, one weekday at a time, and can send it to
 * the device or hand it back to the caller. The plan arrives in the launching intent and is edited
 * in place in mRecordPlan; insertView draws the six time sections of the weekday at mCurrentIndex,
 * each with three recording-type toggles. Toggle clicks and results from the day, copy and time
 * pickers write into that weekday, then copyDate repeats the weekday's sections into every day in
 * mCopyList. Saving sends the whole plan asynchronously and reports the outcome through
 * OnSetMotionDetectResult. Going back returns the edited plan to the caller whether or not it was
 * saved.
 */
package com.mm.android.direct.cctv.remoteconfig.recordplan;

import android.app.ProgressDialog;
import android.content.Intent;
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
import com.mm.android.direct.commonmodule.utility.ErrorHelper;
import com.mm.android.direct.commonmodule.utility.NetSDKUtils;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.gdmssphone.DateSettingActivity;
import com.mm.android.direct.gdmssphone.WeekdayChooseActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.buss.cctv.recordplan.RecordPlanModule;
import com.mm.buss.cctv.recordplan.SetRecordPlanTask;

import java.util.ArrayList;

public class RecordPlanSettingActivity extends BaseActivity implements SetRecordPlanTask.OnSetRecordPlanResultListener {
    /**
     * Request codes that onActivityResult uses to tell which picker returned: weekday choice,
     * copy-target days, or a section's time range.
     */
    private static final int OPENDAY = 100;
    private static final int OPENCOPY = 101;
    private static final int OPENTIME = 102;
    /**
     * Number of time sections shown per weekday; every view-id array below and each day's row in
     * stuTimeSection are indexed 0 to TIMECOUNT-1.
     */
    private static final int TIMECOUNT = 6;
    /**
     * Tag values kept on each toggle view; setSingleCheck writes them and setRecordType and
     * channgeCheck read them back as the toggle's current state.
     */
    private static final String ON = "on";
    private static final String OFF = "off";
    private RelativeLayout mDateLayout;
    private View mCopyLayout, mTimeLayout[] = new View[TIMECOUNT];
    private TextView mDateText, mCopyText, mTimeText[] = new TextView[TIMECOUNT]
            , mTimeLabel[] = new TextView[TIMECOUNT];
    /**
     * Weekday indexes that mirror the current day's sections; null until the copy picker first
     * returns, and emptied when another day is chosen.
     */
    private ArrayList<Integer> mCopyList;
    private CFG_RECORD_INFO mRecordPlan;
    private TextView[] mNormalViews = new TextView[TIMECOUNT], mMotionViews = new TextView[TIMECOUNT]
            , mAlarmViews = new TextView[TIMECOUNT];
    private Device mDevice;
    private String[] mWeek;
    /**
     * mCurrentIndex is the weekday index into both mWeek and the first dimension of
     * stuTimeSection.
     */
    private int mCurrentIndex, mCurrentChannelId;
    private ProgressDialog mProgressDialog;

    /**
     * Parallel id tables: entry i in each array belongs to time section i, so the loop in initUI
     * binds all six views of a section with one index.
     */
    private static final int[] layoutId = {R.id.detect_time1_layout,
            R.id.detect_time2_layout, R.id.detect_time3_layout,
            R.id.detect_time4_layout, R.id.detect_time5_layout,
            R.id.detect_time6_layout};
    private static final int[] textId = {R.id.detect_time1,
            R.id.detect_time2, R.id.detect_time3, R.id.detect_time4,
            R.id.detect_time5, R.id.detect_time6};
    private static final int[] labelId = {R.id.detect_time1_text,
            R.id.detect_time2_text, R.id.detect_time3_text,
            R.id.detect_time4_text, R.id.detect_time5_text,
            R.id.detect_time6_text};
    private static final int[] normalId = {R.id.time1_normal,
            R.id.time2_normal, R.id.time3_normal, R.id.time4_normal,
            R.id.time5_normal, R.id.time6_normal};
    private static final int[] motionId = {R.id.time1_motion,
            R.id.time2_motion, R.id.time3_motion, R.id.time4_motion,
            R.id.time5_motion, R.id.time6_motion};
    private static final int[] alarmId = {R.id.time1_alarm,
            R.id.time2_alarm, R.id.time3_alarm, R.id.time4_alarm,
            R.id.time5_alarm, R.id.time6_alarm};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIUtility.checkInit(this);
        setContentView(R.layout.record_plan_setting);
        initUI();
        initData();
    }

    @Override
    protected void onDestroy() {
        dismissDialog();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled picker or a result without data changes nothing.
        if (resultCode == RESULT_OK && intent != null) {
            switch (requestCode) {
                case OPENTIME:
                    // The returned index picks the section row, so it must lie in 0 to
                    // TIMECOUNT-1; the time string must have the form setTime parses.
                    int index = intent.getIntExtra("index", 0);
                    String time = intent.getStringExtra("time");
                    mTimeText[index].setText(time);
                    setTime(index, time);
                    // Repeats the new range onto the copy-target days so they stay identical to
                    // the current day.
                    copyDate();
                    break;
                case OPENCOPY:
                    mCopyList = intent.getIntegerArrayListExtra("usefulDays");
                    StringBuffer sb = new StringBuffer();
                    // Builds the label from short day names, for example days 2 and 3 give the
                    // names at mWeek[2] and mWeek[3], each followed by a space.
                    for (int i : mCopyList) {
                        sb.append(mWeek[i] + " ");
                    }
                    mCopyText.setText(sb.toString());
                    // Applied at once, so picking copy targets overwrites those days with the
                    // current day's sections before any further edit.
                    copyDate();
                    break;
                case OPENDAY:
                    // The weekday picker returns the chosen day under the "channelNum" key.
                    mCurrentIndex = intent.getIntExtra("channelNum", 0);
                    mDateText.setText(mWeek[mCurrentIndex]);
                    mCopyText.setText("");
                    // Redraws all six sections and toggles from the stored plan for the new day.
                    insertView(mCurrentIndex);
                    // Clearing the copy targets means edits on the new day are not propagated to
                    // days chosen earlier.
                    if (mCopyList != null) {
                        mCopyList.clear();
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns the edited plan through onBack before the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void OnSetMotionDetectResult(int result) {
        // A result of 0 means the device accepted the plan; any other value shows an error
        // message.
        if (result == 0) {
            showToast(com.mm.logic.R.string.common_msg_save_cfg_success, 20000);
        } else {
            // result code reported when the user lacks permission
            if (result == -2147483623) {
                showToast(getString(com.mm.logic.R.string.common_msg_no_permission) + "," + ErrorHelper.getError(20003, this), Toast.LENGTH_SHORT);
            } else {
                showToast(ErrorHelper.getError(20004, this), Toast.LENGTH_SHORT);
            }
        }
        // Runs on every outcome, after the message is shown.
        hindProgressDialog();
    }

    private void initUI() {
        ((TextView) findViewById(R.id.title_center)).setText(com.mm.logic.R.string.remote_record);
        ImageView btnBack = (ImageView) findViewById(R.id.title_left_image);
        btnBack.setBackgroundResource(com.mm.logic.R.drawable.title_btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        ImageView rightBtn = (ImageView) findViewById(R.id.title_right_image);
        rightBtn.setBackgroundResource(com.mm.logic.R.drawable.title_save_btn);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveRecordPlan();
            }
        });

        mDateText = (TextView) findViewById(R.id.detect_date);
        mDateLayout = (RelativeLayout) findViewById(R.id.detect_date_layout);
        mDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDayActivity(mCurrentIndex);
            }
        });
        mCopyText = (TextView) findViewById(R.id.detect_copy);
        mCopyLayout = findViewById(R.id.detect_copy_layout);
        mCopyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDayActivityByCopy(mCurrentIndex);
            }
        });
        for (int i = 0; i < TIMECOUNT; i++) {
            final int index = i;
            mTimeLayout[i] = findViewById(layoutId[i]);
            mTimeText[i] = (TextView) findViewById(textId[i]);
            mTimeLabel[i] = (TextView) findViewById(labelId[i]);
            mNormalViews[i] = (TextView) findViewById(normalId[i]);
            mMotionViews[i] = (TextView) findViewById(motionId[i]);
            mAlarmViews[i] = (TextView) findViewById(alarmId[i]);
            // Each of the three toggles follows the same steps: flip its on/off tag, rebuild the
            // section's record mask from all three tags, then propagate to copy-target days.
            mNormalViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    channgeCheck((TextView) v);
                    setRecordType(index);
                    copyDate();
                }
            });
            mMotionViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    channgeCheck((TextView) v);
                    setRecordType(index);
                    copyDate();
                }
            });
            mAlarmViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    channgeCheck((TextView) v);
                    setRecordType(index);
                    copyDate();
                }
            });
            // Appends the one-based section number to the layout's label text, so section 0 reads
            // as its label followed by " 1".
            mTimeLabel[i].setText(mTimeLabel[i].getText() + " " + (i + 1));
            mTimeLayout[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the displayed range so the time picker starts from the current value;
                    // the new range is stored only when the picker returns.
                    String time = mTimeText[index].getText().toString();
                    openDateActivity(index, time);
                    copyDate();
                }
            });
        }
    }

    private void initData() {
        // A missing deviceId gives -1, which is then looked up like any other id.
        int deviceId = getIntent().getIntExtra("deviceId", -1);
        mDevice = DeviceManager.instance().getDeviceByID(deviceId);
        mCurrentChannelId = getIntent().getIntExtra("channelNum", 0);
        // The plan must be present in the intent: insertView reads it straight away, and every
        // edit and the save use it.
        mRecordPlan = (CFG_RECORD_INFO) getIntent().getSerializableExtra("time");
        mWeek = getResources().getStringArray(com.mm.logic.R.array.week_short);
        mCurrentIndex = 0;
        // Drawing the first day here also sets the on/off tags that channgeCheck and setRecordType
        // later read, so it must run before any toggle can be clicked.
        insertView(mCurrentIndex);
    }

    private void onBack() {
        Intent intent = new Intent();
        // The caller gets the plan with all local edits, saved or not.
        intent.putExtra("time", mRecordPlan);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.activity_right_back,
                R.anim.activity_left_back);
    }

    private void saveRecordPlan() {
        showProgressDialog(com.mm.logic.R.string.common_msg_save_cfg, false);
        // Sends the complete plan for every weekday, not just the displayed one; the listener
        // callback reports the result.
        RecordPlanModule.instance().setRecordPlanAsync(mDevice, mCurrentChannelId, mRecordPlan, this);
    }

    private void insertView(int index) {
        mDateText.setText(mWeek[index]);
        // The day's row must hold at least TIMECOUNT sections or the loop below fails.
        CFG_TIME_SECTION[] timeSections = mRecordPlan.stuTimeSection[index];
        for (int i = 0; i < TIMECOUNT; i++) {
            setCheck(i, timeSections[i]);
            mTimeText[i].setText(NetSDKUtils.sectionTime2Str(timeSections[i]));
        }
    }

    /**
     * Bit 0x4 drives the normal toggle, 0x1 motion and 0x2 alarm; other mask bits are not shown.
     */
    private void setCheck(int index, CFG_TIME_SECTION timeSection) {
        setSingleCheck(mNormalViews[index], (timeSection.dwRecordMask & 0x4) != 0);
        setSingleCheck(mMotionViews[index], (timeSection.dwRecordMask & 0x1) != 0);
        setSingleCheck(mAlarmViews[index], (timeSection.dwRecordMask & 0x2) != 0);
    }

    private void setSingleCheck(TextView checkView, boolean isOn) {
        checkView.setTag(isOn ? ON : OFF);
        checkView.setCompoundDrawablesWithIntrinsicBounds(isOn ? com.mm.logic.R.drawable.common_body_check_h : com.mm.logic.R.drawable.common_body_check_n, 0, 0, 0);
    }

    private void channgeCheck(TextView tv) {
        // A toggle tagged OFF becomes ON; any other tag becomes OFF.
        setSingleCheck(tv, tv.getTag().equals(OFF));
    }

    private void setTime(int index, String time) {
        // Expects "HH:MM:SS-HH:MM:SS", for example "08:00:00-17:30:00" sets begin 8, 0, 0 and end
        // 17, 30, 0; a missing part or a non-numeric field throws instead of storing partial data.
        String[] timeStr = time.split("-");
        String[] startTimeStr = timeStr[0].split(":");
        String[] endTimeStr = timeStr[1].split(":");
        // Writes to the displayed weekday only; copyDate spreads the change to other days.
        mRecordPlan.stuTimeSection[mCurrentIndex][index].nBeginHour = Integer
                .valueOf(startTimeStr[0]);
        mRecordPlan.stuTimeSection[mCurrentIndex][index].nBeginMin = Integer
                .valueOf(startTimeStr[1]);
        mRecordPlan.stuTimeSection[mCurrentIndex][index].nBeginSec = Integer
                .valueOf(startTimeStr[2]);
        mRecordPlan.stuTimeSection[mCurrentIndex][index].nEndHour = Integer
                .valueOf(endTimeStr[0]);
        mRecordPlan.stuTimeSection[mCurrentIndex][index].nEndMin = Integer
                .valueOf(endTimeStr[1]);
        mRecordPlan.stuTimeSection[mCurrentIndex][index].nEndSec = Integer
                .valueOf(endTimeStr[2]);
    }

    /**
     * Rebuilds the three bits from the view tags and keeps every other bit, for example mask 0x9
     * with normal on, motion off and alarm on becomes 0x9 & ~0x1 | 0x2 | 0x4 = 0xE.
     */
    private void setRecordType(int index) {
        boolean normal = mNormalViews[index].getTag().equals(ON);
        boolean motion = mMotionViews[index].getTag().equals(ON);
        boolean alarm = mAlarmViews[index].getTag().equals(ON);
        CFG_TIME_SECTION cfgTS = mRecordPlan.stuTimeSection[mCurrentIndex][index];
        cfgTS.dwRecordMask = motion ? (cfgTS.dwRecordMask | 0x1) : (cfgTS.dwRecordMask & ~0x1);
        cfgTS.dwRecordMask = alarm ? (cfgTS.dwRecordMask | 0x2) : (cfgTS.dwRecordMask & ~0x2);
        cfgTS.dwRecordMask = normal ? (cfgTS.dwRecordMask | 0x4) : (cfgTS.dwRecordMask & ~0x4);
    }

    /**
     * Copies the mask and begin and end fields of all six current-day sections into each day in
     * mCopyList, skipping the current day itself; with current day 0 and list [0, 2, 3], days 2
     * and 3 are overwritten.
     */
    private void copyDate() {
        if (mCopyList != null) {
            for (int i = 0; i < mCopyList.size(); i++) {
                // Unboxes the list entry, so this compares day numbers rather than Integer
                // objects.
                if (mCopyList.get(i) != mCurrentIndex) {
                    for (int j = 0; j < TIMECOUNT; j++) {
                        mRecordPlan.stuTimeSection[mCopyList.get(i)][j].dwRecordMask = mRecordPlan.stuTimeSection[mCurrentIndex][j].dwRecordMask;
                        mRecordPlan.stuTimeSection[mCopyList.get(i)][j].nBeginHour = mRecordPlan.stuTimeSection[mCurrentIndex][j].nBeginHour;
                        mRecordPlan.stuTimeSection[mCopyList.get(i)][j].nBeginMin = mRecordPlan.stuTimeSection[mCurrentIndex][j].nBeginMin;
                        mRecordPlan.stuTimeSection[mCopyList.get(i)][j].nBeginSec = mRecordPlan.stuTimeSection[mCurrentIndex][j].nBeginSec;
                        mRecordPlan.stuTimeSection[mCopyList.get(i)][j].nEndHour = mRecordPlan.stuTimeSection[mCurrentIndex][j].nEndHour;
                        mRecordPlan.stuTimeSection[mCopyList.get(i)][j].nEndMin = mRecordPlan.stuTimeSection[mCurrentIndex][j].nEndMin;
                        mRecordPlan.stuTimeSection[mCopyList.get(i)][j].nEndSec = mRecordPlan.stuTimeSection[mCurrentIndex][j].nEndSec;
                    }
                }
            }
        }
    }

    /**
     * Launches the weekday picker in its type 1 mode, with the current day in the list as the
     * preselected entry.
     */
    private void openDayActivity(int index) {
        Intent intent = new Intent();
        intent.setClass(this, WeekdayChooseActivity.class);
        ArrayList<Integer> list = new ArrayList<Integer>();
        list.add(index);
        intent.putIntegerArrayListExtra("usefulDays", list);
        intent.putExtra("type", 1);
        startActivityForResult(intent, OPENDAY);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    /**
     * Launches the same picker in its type 3 mode with the current day as an index; the chosen
     * days come back under "usefulDays".
     */
    private void openDayActivityByCopy(int index) {
        Intent intent = new Intent();
        intent.setClass(this, WeekdayChooseActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("type", 3);
        startActivityForResult(intent, OPENCOPY);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    private void openDateActivity(int index, String time) {
        Intent intent = new Intent();
        intent.setClass(this, DateSettingActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("time", time);
        startActivityForResult(intent, OPENTIME);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    private void dismissDialog(){
        // Only a dialog that is showing is dismissed and released; otherwise the field is left as
        // is.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
}
