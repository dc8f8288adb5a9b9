package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.recordplan;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.company.NetSDK.CFG_RECORD_INFO;
import com.company.NetSDK.CFG_TIME_SECTION;
import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.buss.cctv.recordplan.RecordPlanModule;
import com.mm.buss.cctv.recordplan.SetRecordPlanTask;

import java.util.Locale;

/**
 * Edits one channel's weekly record plan ("time", a CFG_RECORD_INFO, for "deviceId" and
 * "channelNum"): six periods a day, Sunday first. A tap picks the record types of a period
 * (normal 0x4, motion 0x1, alarm 0x2), a long tap its start and then its end. Save sends the plan
 * to the device; leaving returns the edited plan as "time" whether or not it was saved.
 */
public class RecordPlanSettingActivity extends BaseMvpActivity implements SetRecordPlanTask.OnSetRecordPlanResultListener {
    private static final int TIMECOUNT = 6;
    private static final int[] MASKS = {0x4, 0x1, 0x2};
    private CFG_RECORD_INFO mRecordPlan;
    private Device mDevice;
    private int mChannelId;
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
                RecordPlanModule.instance().setRecordPlanAsync(mDevice, mChannelId, mRecordPlan, RecordPlanSettingActivity.this);
            }
        });
        root.addView(save);
        ListView listView = new ListView(this);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pickTypes(section(position));
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                pickTime(section(position), true);
                return true;
            }
        });
        root.addView(listView);
        setContentView(root);
    }

    @Override
    protected void initView() {
        setTitle(R.string.remote_record);
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initData() {
        mDevice = DeviceManager.instance().getDeviceByID(getIntent().getIntExtra("deviceId", -1));
        mChannelId = getIntent().getIntExtra("channelNum", 0);
        mRecordPlan = (CFG_RECORD_INFO) getIntent().getSerializableExtra("time");
        mWeek = getResources().getStringArray(R.array.week_short);
        refresh();
    }

    private CFG_TIME_SECTION section(int position) {
        return mRecordPlan.stuTimeSection[position / TIMECOUNT][position % TIMECOUNT];
    }

    private void pickTypes(final CFG_TIME_SECTION section) {
        String[] names = {getString(R.string.common_normal), getString(R.string.remote_type_video_detect_motion),
                getString(R.string.remote_type_alarm_local)};
        boolean[] checked = new boolean[MASKS.length];
        for (int i = 0; i < MASKS.length; i++) {
            checked[i] = (section.dwRecordMask & MASKS[i]) != 0;
        }
        new AlertDialog.Builder(this).setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                section.dwRecordMask = isChecked ? section.dwRecordMask | MASKS[which] : section.dwRecordMask & ~MASKS[which];
                refresh();
            }
        }).setPositiveButton(R.string.common_confirm, null).show();
    }

    private void pickTime(final CFG_TIME_SECTION section, final boolean isStart) {
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                if (isStart) {
                    section.nBeginHour = hourOfDay;
                    section.nBeginMin = minute;
                    section.nBeginSec = 0;
                    pickTime(section, false);
                } else {
                    section.nEndHour = hourOfDay;
                    section.nEndMin = minute;
                    section.nEndSec = 59;
                }
                refresh();
            }
        }, isStart ? section.nBeginHour : section.nEndHour, isStart ? section.nBeginMin : section.nEndMin, true).show();
    }

    private void refresh() {
        mAdapter.clear();
        for (int i = 0; mRecordPlan != null && i < 7 * TIMECOUNT; i++) {
            CFG_TIME_SECTION s = section(i);
            mAdapter.add(String.format(Locale.US, "%s %d   %02d:%02d:%02d-%02d:%02d:%02d   %s%s%s", mWeek[i / TIMECOUNT % mWeek.length],
                    i % TIMECOUNT + 1, s.nBeginHour, s.nBeginMin, s.nBeginSec, s.nEndHour, s.nEndMin, s.nEndSec,
                    (s.dwRecordMask & 0x4) != 0 ? "N" : "-", (s.dwRecordMask & 0x1) != 0 ? "M" : "-", (s.dwRecordMask & 0x2) != 0 ? "A" : "-"));
        }
    }

    @Override
    public void OnSetMotionDetectResult(int result) {
        hideProgressDialog();
        showToastInfo(result == 0 ? getString(R.string.common_msg_save_cfg_success)
                : ProviderManager.getDMSSMainProvider().getErrorStr(this, result, ""));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("time", mRecordPlan);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
