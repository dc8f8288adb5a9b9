/*
 * Lets the user choose which kind of alarm device to add. The wireless row opens
 * AddAlarmBoxActivity, and the wired row opens AlarmBoxDetailActivity with fixed extras. Both are
 * started for a result. When either returns code 101, this screen passes the same code and data to
 * its own caller and closes, so the new device's result travels one level up.
 */
package com.mm.android.direct.alarm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.alarm.boxmanager.AddAlarmBoxActivity;
import com.mm.android.direct.alarm.boxmanager.AlarmBoxDetailActivity;

public class AddAlarmDeviceActivity extends Activity {

    private LinearLayout mUnwiredAlarmBoxLL;
    private LinearLayout mWiredAlarmDeviceLL;
    /**
     * The two request codes let onActivityResult tell the two child screens apart.
     */
    private final int REQUEST_ADD_ALARM_BOX = 1235;
    private final int REQUEST_ADD_WIRED_ALARM_DEVICE = 12365;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_alarm_device_type);
        initView();
    }

    public void initView() {
        initTitle();
        mUnwiredAlarmBoxLL = (LinearLayout)findViewById(R.id.alarm_box_ll);
        mWiredAlarmDeviceLL = (LinearLayout)findViewById(R.id.wired_alarm_device_ll);

        mUnwiredAlarmBoxLL.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddAlarmDeviceActivity.this,AddAlarmBoxActivity.class);
                startActivityForResult(intent,REQUEST_ADD_ALARM_BOX);
            }
        });

        mWiredAlarmDeviceLL.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(AddAlarmDeviceActivity.this,AlarmBoxDetailActivity.class);
                // These fixed extras are read by AlarmBoxDetailActivity. deviceType 3 is the same
                // value AlarmDeviceListActivity uses to query wired devices.
                intent.putExtra("type", 0);
                intent.putExtra("action", 1);
                intent.putExtra("deviceType", 3);
                startActivityForResult(intent,REQUEST_ADD_WIRED_ALARM_DEVICE);
            }
        });
    }
    private void initTitle() {
        ImageView title_left = (ImageView) findViewById(R.id.title_left_image);
        title_left.setBackgroundResource(com.mm.logic.R.drawable.title_manage_back_btn);
        title_left.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                AddAlarmDeviceActivity.this.finish();
            }
        });
        ImageView title_right = (ImageView) findViewById(R.id.title_right_image);
        title_right.setVisibility(View.INVISIBLE);
        TextView title_center = (TextView) findViewById(R.id.title_center);
        title_center.setText(com.mm.logic.R.string.dev_add_device);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result code, including a plain back press from the child, leaves this screen
        // open so the user can choose again.
        if(requestCode == REQUEST_ADD_ALARM_BOX && resultCode == 101) {

            setResult(resultCode,data);
            finish();
        }
        if(requestCode == REQUEST_ADD_WIRED_ALARM_DEVICE && resultCode == 101){
            setResult(resultCode,data);
            finish();
        }

    }

}
