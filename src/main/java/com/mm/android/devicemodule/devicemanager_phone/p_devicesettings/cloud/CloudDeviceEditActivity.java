/*
 * Shows an edit screen for the device entity passed in the launching Intent under "device": it
 * displays the entity's serial and name and opens the name, password, time zone and motion screens
 * when their rows are tapped. onCreate runs initData before initView, because initView reads the
 * entity to fill the labels and to choose which rows to hide. The name screen is started for a
 * result with request code 111. onActivityResult writes the returned name back into the shared
 * entity and onto both the name label and the title. The back, save and start views each just
 * close the screen.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseActivity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;

public class CloudDeviceEditActivity extends BaseActivity {

    private ImageView leftBtn;
    private TextView titleText;
    private ImageView rightBtn;
    /**
     * Shared by every click handler. It is read once from the Intent and afterwards changed only
     * by onActivityResult, so sub-screens opened after a rename receive the entity with the new
     * name.
     */
    private DeviceEntity deviceEntity;

    private TextView snText;
    private TextView nameText;

    private RelativeLayout mNameModify;
    private RelativeLayout mPwdModify;
    private View start;
    private View pirArea;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_module_cloud_device_edit);
        // Must run before initView, which dereferences deviceEntity. The "device" extra is
        // therefore required: without it the field is null and initView fails when it fills the
        // labels.
        initData();
        initView();
    }

    private void initData() {
        deviceEntity = (DeviceEntity) getIntent().getSerializableExtra("device");
    }

    private void initView() {
        leftBtn = (ImageView) findViewById(R.id.title_left_image);
        leftBtn.setBackgroundResource(R.drawable.title_btn_back);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText = (TextView) findViewById(R.id.title_center);
        titleText.setText(R.string.device_function_edit);

        rightBtn = (ImageView) findViewById(R.id.title_right_image);
        rightBtn.setBackgroundResource(R.drawable.title_save_btn);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        snText = (TextView) findViewById(R.id.sn_text);
        nameText = (TextView) findViewById(R.id.name_text);


        findViewById(R.id.cloud_device_timearea_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                // The time zone screen gets the entity under the key "deviceEntity", not "device"
                // as the other screens here use, together with an int "type" of 1.
                i.putExtra("deviceEntity", deviceEntity);
                i.putExtra("type", 1);
                i.setClass(CloudDeviceEditActivity.this, CloudDeviceTimeZoneActivity.class);
                startActivity(i);
            }
        });

        mPwdModify = (RelativeLayout) findViewById(R.id.modify_pwd);
        // The password row is hidden from the start, so its click handler can only fire if
        // something makes the row visible again.
        mPwdModify.setVisibility(View.GONE);
        mPwdModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.putExtra("device", deviceEntity);
                i.setClass(CloudDeviceEditActivity.this, CloudDeviceModifyPwdActivity.class);
                startActivity(i);
            }
        });


        snText.setText(deviceEntity.getSN());
        nameText.setText(deviceEntity.getDeviceName());


        mNameModify = (RelativeLayout) findViewById(R.id.name_text_layout);
        mNameModify.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.putExtra("device", deviceEntity);
                i.setClass(CloudDeviceEditActivity.this, CloudDeviceNameActivity.class);
                // Request code 111 is the value onActivityResult checks, so the two must be
                // changed together.
                startActivityForResult(i, 111);
            }
        });

        start = findViewById(R.id.start);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pirArea = findViewById(R.id.pir_area);
        pirArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent();
                // The motion screen receives only the serial string, not the whole entity.
                i.putExtra("sn", deviceEntity.getSN());
                i.setClass(CloudDeviceEditActivity.this, VTOMotionActivity.class);
                startActivity(i);
            }
        });

        // Platform 0 hides both the time zone and motion rows. Platform 2 keeps the time zone row
        // and shows the motion row only for device type 5. Any other platform shows both rows.
        // Example: platform 2 with type 3 leaves the time zone row visible and the motion row
        // hidden.
        if (deviceEntity.getDevPlatform() == 0) {
            findViewById(R.id.cloud_device_timearea_setting).setVisibility(View.GONE);
            pirArea.setVisibility(View.GONE);
        } else if (deviceEntity.getDevPlatform() == 2) {
            if (deviceEntity.getDeviceType() != 5) {
                pirArea.setVisibility(View.GONE);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 111 is handled. The name screen's back button finishes
        // without setResult, which yields RESULT_CANCELED, so leaving that way changes nothing
        // here.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            String devName = data.getStringExtra("deviceName");
            deviceEntity.setDeviceName(devName);
            nameText.setText(devName);
            // The title is also replaced by the new name, overwriting the edit-function string set
            // in initView.
            titleText.setText(devName);
        }
    }
}
