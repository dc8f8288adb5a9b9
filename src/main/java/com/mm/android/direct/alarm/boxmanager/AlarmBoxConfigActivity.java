/*
 * Shows the config options for one alarm box, which arrives as a serialized device extra. Each row
 * tap starts a background task whose result comes back through a listener callback. The schedule
 * row reads the arm schedule and opens the period screen with it. The sound row reads the level,
 * lets the user pick from three items in a spinner, then writes the chosen level back. A progress
 * dialog is shown before each task and hidden in each callback, and any nonzero result shows an
 * error toast.
 */
package com.mm.android.direct.alarm.boxmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Clearview.Direct.R;
import com.company.NetSDK.NET_CFG_ARMSCHEDULE_INFO;
import com.mm.android.direct.commonmodule.commonSpinner.CommonSpinnerActivity;
import com.mm.android.direct.commonmodule.utility.ErrorHelper;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.mobilecommon.mm.db.AlarmBoxDevice;
import com.mm.buss.alarmbox.GetAlarmBoxScheduleTask;
import com.mm.buss.alarmbox.GetAlarmBoxSoundTask;
import com.mm.buss.alarmbox.SetAlarmBoxSoundTask;

import java.util.ArrayList;
import java.util.Arrays;

public class AlarmBoxConfigActivity extends BaseActivity implements OnClickListener,
        SetAlarmBoxSoundTask.OnSetAlarmBoxSoundTaskListener, GetAlarmBoxSoundTask.OnGetAlarmBoxSoundTaskListener,
        GetAlarmBoxScheduleTask.OnGetAlarmBoxScheduleListener {

    /**
     * Read once in initData, before initUI, which needs the device name for the title.
     */
    private AlarmBoxDevice mAlarmBoxDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarmbox_config);
        initData();
        initUI();
    }

    private void initData() {
        mAlarmBoxDevice = (AlarmBoxDevice) getIntent().getSerializableExtra("device");
    }

    private void initUI() {
        TextView titleText = (TextView) findViewById(R.id.title_center);
        titleText.setText(mAlarmBoxDevice.getDeviceName());
        ImageView titleLeft = (ImageView) findViewById(R.id.title_left_image);
        titleLeft.setBackgroundResource(com.mm.logic.R.drawable.title_manage_back_btn);
        titleLeft.setOnClickListener(this);

        View period = findViewById(R.id.alarmbox_config_period_row);
        period.setOnClickListener(this);
        View sound = findViewById(R.id.alarmbox_config_sound_row);
        sound.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 118 with RESULT_OK is handled. eventId tells which picker answered, and 154
        // is the one set for the sound picker.
        if (requestCode == 118 && resultCode == RESULT_OK) {
            int eventId = data.getIntExtra("eventId", 0);
            ArrayList<Integer> selectedId = data.getIntegerArrayListExtra("item_selected_ids");
            // The spinner returns a list, and only its first selected index, from 0 to 2, is used.
            int position = selectedId.get(0);// 0,1,2

            switch (eventId) {
            case 154:
                showProgressDialog(getString(com.mm.logic.R.string.common_msg_wait), false);
                // The 0-based index is turned back into the 1-based device level by adding 1,
                // as the read path turned the device level into an index by subtracting 1.
                SetAlarmBoxSoundTask task = new SetAlarmBoxSoundTask(mAlarmBoxDevice, this, position + 1);
                task.execute(new String[] {});
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.title_left_image:
            finish();
            break;
        case R.id.alarmbox_config_period_row:
            showProgressDialog(getString(com.mm.logic.R.string.common_msg_wait), false);
            GetAlarmBoxScheduleTask scheduleTask = new GetAlarmBoxScheduleTask(mAlarmBoxDevice, this);
            scheduleTask.execute(new String[] {});
            break;
        case R.id.alarmbox_config_sound_row:
            showProgressDialog(getString(com.mm.logic.R.string.common_msg_wait), false);
            GetAlarmBoxSoundTask soundTask = new GetAlarmBoxSoundTask(mAlarmBoxDevice, this);
            soundTask.execute(new String[] {});
            break;
        default:
            break;
        }
    }

    @Override
    public void onSetAlarmBoxSoundTaskResult(int result) {
        hindProgressDialog();
        // A zero result means success, so nothing is shown.
        if (result != 0) {
            showToast(ErrorHelper.getError(result, this), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onGetAlarmBoxSoundTaskResult(int result, int soundLevel) {
        hindProgressDialog();
        if (result == 0) {
            ArrayList<String> itemTitles = new ArrayList<String>();
         // Title of the items
            String[] itemStr = new String[] { getString(com.mm.logic.R.string.alarmbox_config_sound_close),
                    getString(com.mm.logic.R.string.alarmbox_config_sound_middle), getString(com.mm.logic.R.string.alarmbox_config_sound_high) };
            itemTitles.addAll(Arrays.asList(itemStr));
            ArrayList<Integer> selectedId = new ArrayList<Integer>();
            // Levels 1 to 3 map to indices 0 to 2 of the titles above. A level of 2 preselects the
            // middle item, and picking high returns index 2, which is written back as level 3.
            selectedId.add(soundLevel - 1);
            Intent intent = new Intent();
            intent.putExtra("title", getString(com.mm.logic.R.string.alarmbox_config_sound));
            intent.putStringArrayListExtra("item_titles", itemTitles);
            intent.putIntegerArrayListExtra("item_selected_ids", selectedId);
            // eventId 154 comes back with the result, so onActivityResult knows this answer is the
            // sound level to write.
            intent.putExtra("eventId", 154);
            intent.setClass(this, CommonSpinnerActivity.class);
            startActivityForResult(intent, 118);
        } else {
            showToast(ErrorHelper.getError(result, this), Toast.LENGTH_SHORT);
        }

    }

    @Override
    public void onGetAlarmBoxScheduleResult(int result, NET_CFG_ARMSCHEDULE_INFO alarmScheduleInfo) {
        hindProgressDialog();
        if (result == 0) {
            Intent intent = new Intent();
            intent.setClass(this, AlarmBoxConfigPeriodActivity.class);
            // The schedule and the device are passed on as extras, and the period screen is
            // started without a result.
            intent.putExtra("time", alarmScheduleInfo);
            intent.putExtra("device", mAlarmBoxDevice);
            startActivity(intent);
        } else {
            showToast(ErrorHelper.getError(result, this), Toast.LENGTH_SHORT);
        }

    }

}
