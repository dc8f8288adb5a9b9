/*
 * Shows one channel's detection schedule and lets the user edit it and save it to the device.
 * initData reads a LightTimeSectionInfo, a device serial and a channel id from the intent.
 * updateView turns that channel's rules into a map of SetTime lists for DetectView and into the
 * string list mTimeList. The edit button opens DetectSettingActivity with mTimeList; its result
 * replaces mTimeList, is converted back into TimeSlice rules for the matching channel, and the
 * view is rebuilt. Save converts mTimeList again on a worker thread, sends the whole info object
 * through setScheduleTime and reports the outcome on the UI thread. Back returns mTimeList to the
 * caller as the result.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.devicemodule.R;
import com.mm.android.direct.cctv.remoteconfig.common.SetTime;
import com.mm.android.direct.cctv.remoteconfig.common.Time;
import com.mm.android.devicemodule.devicemanager_base.views.DetectView;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.common.DetectSettingActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.util.ScheduleServerLocalTimeUtil;
import com.mm.android.mobilecommon.base.BaseActivity;
import com.mm.android.mobilecommon.entity.ChannelsElement;
import com.mm.android.mobilecommon.entity.LightTimeSectionInfo;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.UIUtils;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ScheduleShowActivity extends BaseActivity {
    private DetectView mDetectView; // 试图
    private int mChannelId = 0;
    private String mDeviceSn;
    private ArrayList<String> mTimeList; // 数据集合
    /**
     * It is created up front so that updateView can always clear and refill it, even before the
     * first conversion succeeds.
     */
    private LinkedHashMap<String, List<SetTime>> mTimeMap = new LinkedHashMap<>(); // 数据显示集合

    private LightTimeSectionInfo mTimeInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProviderManager.getDMSSMainProvider().checkInit();
        setContentView(R.layout.device_module_detect_show);
        initUI();
        initData(getIntent());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK && data != null){
            // The previous list is emptied in place before the reference is switched to the list
            // the editor returned.
            mTimeList.clear();
            mTimeList = data.getStringArrayListExtra("time");
            // Every channel element whose id matches gets the same converted rule list, so the
            // in-memory info matches the edit before the view is redrawn.
            List<TimeSlice> list = ScheduleServerLocalTimeUtil.sliderToServer(mTimeList);
            for (ChannelsElement elem : mTimeInfo.getChannels()) {
                if (elem.getChannelId() == mChannelId) {
                    elem.setRules(list);
                }
            }
            updateView();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // exit sets the result and finishes, and the key is still passed on to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            exit();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The result is always RESULT_OK with the current mTimeList under "time", whether or not
     * anything was edited or saved.
     */
    private void exit() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("time", mTimeList);
        setResult(RESULT_OK, intent);
        finish();
    }

    //初始化UI
    private void initUI() {
        TextView title = (TextView) findViewById(R.id.title_center);
        title.setText(R.string.remote_detect_time);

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
                if (!UIUtils.isFastDoubleClick()) {
                    goSettingActivity();
                }
            }
        });

        ImageView save = (ImageView) findViewById(R.id.title_right_image);
        save.setBackgroundResource(R.drawable.title_save_btn);
        save.setVisibility(View.VISIBLE);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UIUtils.isFastDoubleClick()) {
                    showProgressDialog(R.layout.common_progressdialog_layout);
                    // The provider call runs off the main thread, so each UI change is posted back
                    // with runOnUiThread.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            List<TimeSlice> list = ScheduleServerLocalTimeUtil.sliderToServer(mTimeList);
                            for (ChannelsElement elem : mTimeInfo.getChannels()) {
                                if (elem.getChannelId() == mChannelId) {
                                    elem.setRules(list);
                                }
                            }
                            // tag becomes 1 only when setScheduleTime returns without a
                            // BusinessException; success needs both that and a true return value,
                            // and anything else shows the failure toast and keeps the screen open.
                            int tag = 0;
                            boolean flag = false;
                            try {
                                // The entire LightTimeSectionInfo is sent, with every channel, not
                                // only the edited one; 15000 is passed as the call's last
                                // argument.
                                flag = ProviderManager.getSassProvider().setScheduleTime(mDeviceSn, mTimeInfo, 15000);
                                tag = 1;
                            } catch (BusinessException e) {
                                e.printStackTrace();
                            }
                            if (tag == 1 && flag) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dissmissProgressDialog();
                                        Toast.makeText(ScheduleShowActivity.this, R.string.motion_area_save_succeed,
                                                Toast.LENGTH_SHORT)
                                                .show();
                                        // On success the activity closes without calling
                                        // setResult, unlike exit.
                                        ScheduleShowActivity.this.finish();
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dissmissProgressDialog();
                                        Toast.makeText(ScheduleShowActivity.this, R.string.motion_area_save_failed,
                                                Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                });
                            }
                        }
                    }).start();
                }
            }
        });
        mDetectView = (DetectView) findViewById(R.id.detect_view);
    }

    // 初始化数据
    private void initData(Intent intent) {
        // If this extra is absent, mTimeInfo is null; updateView then does nothing and mTimeList
        // stays null.
        mTimeInfo = (LightTimeSectionInfo) intent.getSerializableExtra("time");
        mDeviceSn = intent.getStringExtra("device");

        mChannelId = intent.getIntExtra("channel_id", 0);
        updateView();
    }

    // 更新试图
    private void updateView() {
        if (mTimeInfo != null) {
            List<TimeSlice> list = new ArrayList<>();
            for (ChannelsElement elem : mTimeInfo.getChannels()) {
                if (elem.getChannelId() == mChannelId) {
                    // When several elements match the channel id, the last one with a non-empty
                    // rule list wins.
                    List<TimeSlice> tmpList = ScheduleServerLocalTimeUtil.getStandardServerTime(elem.getRules());
                    if (tmpList != null && tmpList.size() > 0) {
                        list.clear();
                        // Collections.copy needs a destination at least as long as the source, so
                        // the list is first padded with nulls to tmpList's size and then
                        // overwritten.
                        Collections.addAll(list, new TimeSlice[tmpList.size()]);
                        Collections.copy(list, tmpList);
                    }
                }
            }
            // When nothing converts, mTimeMap keeps its earlier contents, so the view shows the
            // previous schedule rather than an empty one.
            if (list != null && list.size() > 0) {
                LinkedHashMap<String, List<SetTime>> clonedMap = ScheduleServerLocalTimeUtil.ScheduleServerToLocal(this, list);
                if (clonedMap != null && clonedMap.size() > 0) {
                    if (mTimeMap == null) {
                        mTimeMap = new LinkedHashMap<>();
                    }
                    mTimeMap.clear();
                    mTimeMap.putAll(clonedMap);
                }
            }
            Iterator iter = mTimeMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
            }
            // mTimeList is always rebuilt from the map, so the editor and exit receive the data as
            // it was last drawn.
            mTimeList = ScheduleServerLocalTimeUtil.ViewToSliderTime(mTimeMap);
            mDetectView.setTimes(mTimeMap);
        }
    }

    /**
     * Parses text such as "1 08:00:00-12:30:00" into a SetTime from 8:00:00 to 12:30:00; a first
     * token of "0" yields null, and malformed text throws from split indexing or parseInt.
     */
    private SetTime getTimeByStr(String timeStr) {
        SetTime time;
        String[] tmp = timeStr.split(" ");
        if (!tmp[0].equals("0")) {
            String[] time1 = tmp[1].split("-");
            String[] s = time1[0].split(":");
            String[] e = time1[1].split(":");
            Time sTime = new Time(Integer.parseInt(s[0]), Integer.parseInt(s[1]), Integer.parseInt(s[2]));
            Time eTime = new Time(Integer.parseInt(e[0]), Integer.parseInt(e[1]), Integer.parseInt(e[2]));
            time = new SetTime(sTime, eTime);
        } else {
            time = null;
        }
        return time;
    }


    private void goSettingActivity() {
        Intent intent = new Intent();
        intent.setClass(this, DetectSettingActivity.class);
        intent.putStringArrayListExtra("time", mTimeList);
        // onActivityResult does not check the request code, so any RESULT_OK reply carrying data
        // is treated as a new schedule list.
        startActivityForResult(intent, 0);
    }
}
