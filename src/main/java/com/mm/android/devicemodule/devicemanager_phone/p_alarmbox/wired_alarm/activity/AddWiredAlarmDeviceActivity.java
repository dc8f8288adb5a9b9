/*
 * Offers two ways to add a wired alarm device. Tapping the P2P entry opens AlarmBoxDetailActivity,
 * and the title's scan icon opens CaptureActivity once the camera permission is granted. Both are
 * started for a result, and onActivityResult closes this screen with RESULT_OK whenever either one
 * returns RESULT_OK, passing that success back to the screen that opened it.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.wired_alarm.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.CaptureActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.alarmbox.AlarmBoxDetailActivity;
import com.mm.android.mobilecommon.base.BaseActivity;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

public class AddWiredAlarmDeviceActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_moudle_alarm_box_add_wired_device);
        initView();
    }

    private void initView() {
        initTitle();
        View view = findViewById(R.id.alarmbox_type_p2p);
        view.setOnClickListener(this);
    }

    private void initTitle(){
        ImageView title_left = (ImageView) findViewById(R.id.title_left_image);
        title_left.setBackgroundResource(R.drawable.title_manage_back_btn);
        title_left.setOnClickListener(this);

        ImageView title_right = (ImageView) findViewById(R.id.title_right_image);
        title_right.setVisibility(View.VISIBLE);
        title_right.setOnClickListener(this);

        TextView title_center = (TextView) findViewById(R.id.title_center);
        title_center.setText(R.string.dev_add_device);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // One listener serves the back image, the scan image and the P2P entry, told apart by view
        // id.
        int id = view.getId();
        if (id == R.id.title_left_image) {
            finish();
        } else if (id == R.id.title_right_image) {
            //扫描设备图标
            goToScanDevices();
        } else if (id == R.id.alarmbox_type_p2p) {
            gotoDetailPage(3);
        }
    }

    private void gotoDetailPage(int deviceType) {
        // The detail screen gets type 0, action 1 and the given deviceType (3 from the P2P entry),
        // and is started under request code 8.
        Intent intent = new Intent(this, AlarmBoxDetailActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("action", 1);
        intent.putExtra("deviceType", deviceType);
        startActivityForResult(intent, 8);
    }

    private void goToScanDevices(){
        // The scanner opens only from onGuarantee. If the permission is denied or the dialog is
        // closed, the empty callbacks leave the user on this screen.
        HiPermission.create(this).checkSinglePermission(Manifest.permission.CAMERA, new PermissionCallback() {
            @Override
            public void onGuarantee(String permisson, int position) {
                Intent intent = new Intent();
                intent.setClass(AddWiredAlarmDeviceActivity.this, CaptureActivity.class);
                intent.putExtra("scanModuleType", 2);
                intent.putExtra("type", "deviceScan");
                startActivityForResult(intent, 121);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onDeny(String permisson, int position) {

            }

            @Override
            public void onClose() {

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 121 && resultCode == RESULT_OK) {
            // 扫码添加设备成功
            setResult(resultCode);
            finish();
        }
        // This check ignores the request code, so request 8 from the detail page and request 121
        // from the scanner both end this screen with RESULT_OK. A cancelled child screen leaves it
        // open.
        if(resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }
}
