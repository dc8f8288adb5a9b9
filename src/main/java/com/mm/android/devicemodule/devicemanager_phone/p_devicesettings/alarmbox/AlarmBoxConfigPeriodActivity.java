/*
 * Edits an alarm box arm schedule held in mSchedule, a day-by-period array of time sections shown
 * as one flat list of 42 rows. initLayout builds the save button and the list, and initData loads
 * the extras and fills the rows and checks. Taps write bEnable, long taps chain two time pickers,
 * and each time edit rebuilds the row text through refresh. Save runs SetAlarmBoxScheduleTask with
 * the edited schedule, and the task reports back through onSetAlarmBoxScheduleResult.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.alarmbox;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.company.NetSDK.NET_CFG_ARMSCHEDULE_INFO;
import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.buss.alarmbox.SetAlarmBoxScheduleTask;

import java.util.Locale;

/**
 * Arm schedule of an alarm box ("time", for "device"): six periods a day, Sunday first. A tap
 * switches a period on or off, a long tap sets its start and then its end; save sends the
 * schedule to the box.
 */
public class AlarmBoxConfigPeriodActivity extends BaseMvpActivity implements SetAlarmBoxScheduleTask.OnSetAlarmBoxScheduleListener {
    /**
     * Periods per day; row position = day * 6 + period, e.g. row 13 is day 2, period 1, which is
     * labelled as period 2.
     */
    private static final int TIMECOUNT = 6;
    private NET_CFG_ARMSCHEDULE_INFO mSchedule;
    private Device mDevice;
    private ListView mListView;
    private ArrayAdapter<String> mAdapter;
    private String[] mWeek;

    @Override
    protected void initLayout() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView save = new TextView(this);
        save.setText(R.string.device_force_change_pwd_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog(R.string.common_msg_save_cfg, false);
                // The progress dialog stays up until the task's result callback hides it.
                new SetAlarmBoxScheduleTask(mDevice, AlarmBoxConfigPeriodActivity.this, mSchedule).execute();
            }
        });
        root.addView(save);
        mListView = new ListView(this);
        // The check marks mirror each period's bEnable flag.
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // By the time this runs the list has already toggled the row, so its checked state
                // is the new value.
                mSchedule.stuTimeSection[position / TIMECOUNT][position % TIMECOUNT].bEnable = mListView.isItemChecked(position) ? 1 : 0;
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                pickTime(position, true);
                // Consumed so that the long tap does not also toggle the period.
                return true;
            }
        });
        root.addView(mListView);
        setContentView(root);
    }

    @Override
    protected void initView() {
        setTitle(R.string.remote_detect_time);
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initData() {
        // With no "time" extra, refresh lists nothing and the check loop below does not run.
        mSchedule = (NET_CFG_ARMSCHEDULE_INFO) getIntent().getSerializableExtra("time");
        mDevice = (Device) getIntent().getSerializableExtra("device");
        mWeek = getResources().getStringArray(R.array.week_short);
        refresh();
        // Checks are set only after refresh has added the rows they refer to.
        for (int i = 0; i < mAdapter.getCount(); i++) {
            mListView.setItemChecked(i, mSchedule.stuTimeSection[i / TIMECOUNT][i % TIMECOUNT].bEnable != 0);
        }
    }

    private void pickTime(final int position, final boolean isStart) {
        final int d = position / TIMECOUNT, j = position % TIMECOUNT;
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                if (isStart) {
                    mSchedule.stuTimeSection[d][j].iBeginHour = hourOfDay;
                    mSchedule.stuTimeSection[d][j].iBeginMin = minute;
                    // Start seconds 0 and end seconds 59 make the end minute count in full:
                    // picking 08:00 and 17:30 stores 08:00:00-17:30:59.
                    mSchedule.stuTimeSection[d][j].iBeginSec = 0;
                    // The end picker opens only after a start is set; cancelling it keeps the new
                    // start with the old end.
                    pickTime(position, false);
                } else {
                    mSchedule.stuTimeSection[d][j].iEndHour = hourOfDay;
                    mSchedule.stuTimeSection[d][j].iEndMin = minute;
                    mSchedule.stuTimeSection[d][j].iEndSec = 59;
                }
                // Rebuilds only the labels; the list keeps its check marks by position.
                refresh();
            }
        }, isStart ? mSchedule.stuTimeSection[d][j].iBeginHour : mSchedule.stuTimeSection[d][j].iEndHour,
                isStart ? mSchedule.stuTimeSection[d][j].iBeginMin : mSchedule.stuTimeSection[d][j].iEndMin, true).show();
    }

    private void refresh() {
        mAdapter.clear();
        // 7 days of 6 periods give 42 rows; the day index wraps around the week name array.
        for (int i = 0; mSchedule != null && i < 7 * TIMECOUNT; i++) {
            int d = i / TIMECOUNT, j = i % TIMECOUNT;
            // Label: the day name, the period counted from 1, then start and end, e.g. "<day> 2
            // 08:00:00-17:30:59".
            mAdapter.add(String.format(Locale.US, "%s %d   %02d:%02d:%02d-%02d:%02d:%02d", mWeek[d % mWeek.length], j + 1,
                    mSchedule.stuTimeSection[d][j].iBeginHour, mSchedule.stuTimeSection[d][j].iBeginMin, mSchedule.stuTimeSection[d][j].iBeginSec,
                    mSchedule.stuTimeSection[d][j].iEndHour, mSchedule.stuTimeSection[d][j].iEndMin, mSchedule.stuTimeSection[d][j].iEndSec));
        }
    }

    @Override
    public void onSetAlarmBoxScheduleResult(int result) {
        hideProgressDialog();
        // 0 means saved; any other code is turned into an error text.
        showToastInfo(result == 0 ? getString(R.string.common_msg_save_cfg_success)
                : ProviderManager.getDMSSMainProvider().getErrorStr(this, result, ""));
    }
}
