/*
 * Shows a device's serial number and name and sends taps on each row to a sub-screen: time zone,
 * password change, rename and a motion screen. The DeviceEntity comes from the launching intent
 * under "device" and is passed on to each sub-screen. The time zone screen gets it under the key
 * "deviceEntity", and the motion screen gets only the serial number under "sn". Only the rename
 * screen is started for a result. onActivityResult swaps in the returned entity, so later taps
 * pass the renamed device.
 */
package com.mm.android.direct.cloud.devicemanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;

public class CloudDeviceEditActivity extends BaseActivity {

    private TextView nameText;
    private TextView snText;
    /**
     * Loaded from the intent before any view is built and replaced after a successful rename. If
     * the extra is missing this is null, and initView throws at getSN().
     */
    private DeviceEntity deviceEntity;
    private ImageView leftBtn;
    private ImageView rightBtn;
    private TextView titleText;
    private View start;
    private View pirArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_device_edit);
        // Order matters: initView dereferences deviceEntity, so initData must fill it first.
        initData();
        initView();
    }

    private void initData() {
        deviceEntity = (DeviceEntity) getIntent().getSerializableExtra("device");
    }

    private void initView(){
        leftBtn = (ImageView) findViewById(R.id.title_left_image);
        leftBtn.setBackgroundResource(com.mm.logic.R.drawable.title_btn_back);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleText = (TextView) findViewById(R.id.title_center);
        titleText.setText(com.mm.logic.R.string.device_function_edit);
        rightBtn = (ImageView) findViewById(R.id.title_right_image);
        rightBtn.setVisibility(View.INVISIBLE);

        snText = (TextView) findViewById(R.id.sn_text);
        nameText = (TextView) findViewById(R.id.name_text);

        View timeAreaSetting = findViewById(R.id.cloud_device_timearea_setting);
        timeAreaSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("deviceEntity", deviceEntity);
                intent.putExtra("type", 1);//功能编辑模式
                intent.setClass(CloudDeviceEditActivity.this, CloudDeviceTimeZoneActivity.class);
                startActivity(intent);
            }
        });

        View modifyPassWord = findViewById(R.id.modify_pwd);
        modifyPassWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("device", deviceEntity);
                intent.setClass(CloudDeviceEditActivity.this, CloudDeviceModifyPwdActivity.class);
                startActivity(intent);
            }
        });

        snText.setText(deviceEntity.getSN());
        nameText.setText(deviceEntity.getDeviceName());
        View nameTextLayout = findViewById(R.id.name_text_layout);
        nameTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("device", deviceEntity);
                intent.setClass(CloudDeviceEditActivity.this, CloudDeviceNameActivity.class);
                // Request code 111 is the only one matched in onActivityResult. The other
                // sub-screens are started without a result.
                startActivityForResult(intent, 111);
            }
        });


        // This view is looked up through the com.mm.logic resource class rather than the app's own
        // R. Tapping it closes the screen, just like the back button.
        start = findViewById(com.mm.logic.R.id.start);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        this.pirArea = findViewById(R.id.pir_area);
        pirArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("sn", deviceEntity.getSN());
                intent.setClass(CloudDeviceEditActivity.this, VTOMotionActivity.class);
                startActivity(intent);
            }
        });

        // Platform 0 hides both the time zone row and the motion row. Platform 2 hides only the
        // motion row, unless the device type is 5. Any other platform keeps both rows visible.
        if (deviceEntity.getDevPlatform() == 0) {
            findViewById(R.id.cloud_device_timearea_setting).setVisibility(View.GONE);
            pirArea.setVisibility(View.GONE);
        } else if (deviceEntity.getDevPlatform() == 2 && deviceEntity.getDeviceType() != 5){
            pirArea.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the rename result is handled. A rename that returns anything other than RESULT_OK
        // leaves the entity and both texts unchanged.
        if(requestCode == 111){
            if(resultCode == Activity.RESULT_OK){
                deviceEntity = (DeviceEntity) data.getSerializableExtra("device");
                nameText.setText(deviceEntity.getDeviceName());
                // The title stops showing the edit label and shows the new device name instead.
                titleText.setText(deviceEntity.getDeviceName());
            }
        }
    }
}
