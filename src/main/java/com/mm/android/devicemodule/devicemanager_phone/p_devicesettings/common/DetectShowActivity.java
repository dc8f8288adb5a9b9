/*
 * Shows a schedule list, passed in and handed back in the "time" extra, as periods grouped by day
 * in a DetectView. The edit button sends the current list to DetectSettingActivity. An OK result
 * replaces the list and redraws it. The title back button and the back key both go through exit,
 * which always answers RESULT_OK with the list as it stands.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.direct.cctv.remoteconfig.common.SetTime;
import com.mm.android.direct.cctv.remoteconfig.common.Time;
import com.mm.android.devicemodule.devicemanager_base.views.DetectView;
import com.mm.android.mobilecommon.base.BaseActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Shows a device-side detection schedule: the "time" list of 7 days x 6 periods, each
 * "enable HH:MM:SS-HH:MM:SS" with Sunday first. Editing opens DetectSettingActivity; leaving
 * returns the (edited) list as "time" with RESULT_OK.
 */
public class DetectShowActivity extends BaseActivity {
    private DetectView mDetectView;
    private ArrayList<String> mTimeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_module_detect_show);
        ((TextView) findViewById(R.id.title_center)).setText(R.string.remote_detect_time);
        ImageView back = (ImageView) findViewById(R.id.title_left_image);
        back.setBackgroundResource(R.drawable.title_btn_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
        ImageView edit = (ImageView) findViewById(R.id.title_right_image2);
        edit.setBackgroundResource(R.drawable.title_btn_modify);
        edit.setVisibility(View.VISIBLE);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DetectShowActivity.this, DetectSettingActivity.class);
                intent.putStringArrayListExtra("time", mTimeList);
                // Only one request is made, so onActivityResult does not check the request code.
                startActivityForResult(intent, 0);
            }
        });
        mDetectView = (DetectView) findViewById(R.id.detect_view);
        // May be null; updateView then draws an empty map, and exit returns null.
        mTimeList = getIntent().getStringArrayListExtra("time");
        updateView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            // The whole list is replaced by the edited one, and not merged with the old one.
            mTimeList = data.getStringArrayListExtra("time");
            updateView();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("time", mTimeList);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Groups the enabled periods by day, six entries a day.
     */
    private void updateView() {
        String[] week = getResources().getStringArray(R.array.week_short);
        LinkedHashMap<String, List<SetTime>> map = new LinkedHashMap<>();
        // The null check sits in the loop condition, so a null list runs no loop and leaves the
        // map empty.
        for (int i = 0; mTimeList != null && i < mTimeList.size(); i++) {
            // Entry i belongs to day i / 6, so 42 entries fill 7 days.
            String day = week[i / 6 % week.length];
            // A day's key is added even when all its periods are off, so it still appears with an
            // empty list. LinkedHashMap keeps the days in list order.
            if (!map.containsKey(day)) {
                map.put(day, new ArrayList<SetTime>());
            }
            SetTime time = getTimeByStr(mTimeList.get(i));
            if (time != null) {
                map.get(day).add(time);
            }
        }
        mDetectView.setTimes(map);
    }

    /**
     * "1 08:00:00-12:30:00" gives 8:00:00 to 12:30:00; a flag of "0" gives null.
     */
    static SetTime getTimeByStr(String timeStr) {
        String[] tmp = timeStr.split(" ");
        // Only "0" means off; any other flag counts as on.
        if (tmp[0].equals("0")) {
            return null;
        }
        String[] time = tmp[1].split("-");
        return new SetTime(parse(time[0]), parse(time[1]));
    }

    private static Time parse(String hhmmss) {
        // "08:30:59" gives Time(8, 30, 59); a time without all three parts throws.
        String[] s = hhmmss.split(":");
        return new Time(Integer.parseInt(s[0]), Integer.parseInt(s[1]), Integer.parseInt(s[2]));
    }
}
