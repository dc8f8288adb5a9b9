/*
 * Shows the entry screen for adding a wired alarm device and sends the user either to a detail
 * form or to a QR scanner. The P2P type row opens AlarmBoxDetailActivity with request code 8. The
 * title's add image opens CaptureActivity with request code 121 after a camera permission check.
 * onActivityResult handles both returns: any RESULT_OK is passed back to the caller and closes
 * this screen, and result code 101 opens AlarmActivity for the returned device id.
 */
package com.mm.android.direct.alarm.wired.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.alarm.AlarmActivity;
import com.mm.android.direct.alarm.boxmanager.AlarmBoxDetailActivity;
import com.mm.android.direct.cctv.devicemanager.CaptureActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

public class AddWiredAlarmDeviceActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_box_add_wired_device);
        initView();
    }

    private void initView() {
        initTitle();
        View typeP2P = findViewById(R.id.alarmbox_type_p2p);
        typeP2P.setOnClickListener(this);
    }

    /**
     * The back image finishes, and the right add image starts the scan flow; both are routed
     * through onClick.
     */
    private void initTitle() {
        ImageView title_left = (ImageView) findViewById(R.id.title_left_image);
        title_left.setBackgroundResource(com.mm.logic.R.drawable.title_manage_back_btn);
        title_left.setOnClickListener(this);

        ImageView addButton = (ImageView) findViewById(R.id.title_right_image);
        addButton.setVisibility(View.VISIBLE);
        addButton.setOnClickListener(this);
        TextView title_center = (TextView) findViewById(R.id.title_center);
        title_center.setText(com.mm.logic.R.string.dev_add_device);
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
        switch (view.getId()) {
            case R.id.alarmbox_type_p2p:
                // The P2P row passes device type 3 to the detail screen.
                gotoDetailPage(3);
                break;
            case R.id.title_left_image:
                finish();
                break;
            case R.id.title_right_image:
                goToScanDevices();
                break;
        }
    }

    private void gotoDetailPage(int deviceType) {
        Intent intent = new Intent(this, AlarmBoxDetailActivity.class);
        // The detail screen receives type 0, action 1 and the device type. Request code 8 is not
        // checked in onActivityResult, so only the returned result code matters.
        intent.putExtra("type", 0);
        intent.putExtra("action", 1);
        intent.putExtra("deviceType", deviceType);
        startActivityForResult(intent, 8);
    }

    /**
     * 扫码功能
     */
    private void goToScanDevices() {
        // Without camera permission, an explanation dialog comes first and the permission request
        // follows its positive button. With permission, the scanner opens directly.
        if (!HiPermission.checkPermission(this, Manifest.permission.CAMERA)) {
            // The app name for the message is read from the manifest meta-data key "app_name". If
            // the package lookup fails, it stays empty and the message is formatted with an empty
            // name.
            String appName = "";
            try {
                ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                appName = appInfo.metaData.getString("app_name");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            String msgStr = String.format(getString(com.mm.logic.R.string.permission_camera_tips), appName);
            new CommonAlertDialog.Builder(this).
                    setMessage(msgStr).setPositiveButton(com.mm.logic.R.string.smartconfig_next, new CommonAlertDialog.OnClickListener() {
                @Override
                public void onClick(CommonAlertDialog dialog, int which) {
                    HiPermission.create(AddWiredAlarmDeviceActivity.this)
                            .checkSinglePermission(Manifest.permission.CAMERA, new PermissionCallback() {
                                @Override
                                public void onClose() {

                                }

                                @Override
                                public void onFinish() {

                                }

                                // A denied permission still opens the scanner, with the same
                                // extras and request code as when it is granted.
                                @Override
                                public void onDeny(String permission, int position) {
                                    Intent intent = new Intent();
                                    intent.setClass(AddWiredAlarmDeviceActivity.this, CaptureActivity.class);
                                    intent.putExtra("scanModuleType",2);
                                    intent.putExtra("type","deviceScan");
                                    startActivityForResult(intent, 121);
                                }

                                @Override
                                public void onGuarantee(String permission, int position) {
                                    Intent intent = new Intent();
                                    intent.setClass(AddWiredAlarmDeviceActivity.this, CaptureActivity.class);
                                    intent.putExtra("scanModuleType",2);
                                    intent.putExtra("type","deviceScan");
                                    startActivityForResult(intent, 121);
                                }
                            });
                }
            }).show();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, CaptureActivity.class);
            intent.putExtra("scanModuleType",2);
            intent.putExtra("type","deviceScan");
            startActivityForResult(intent, 121);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A scan result of RESULT_OK is passed on and closes this screen; the check below does the
        // same for any request code.
        if (requestCode == 121 && resultCode == RESULT_OK) {
            setResult(resultCode);
            finish();
        }

        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        // Result code 101 carries the added device's id under "deviceId". It is forwarded as
        // "box_id" to AlarmActivity, with -1 when absent, and FLAG_ACTIVITY_NEW_TASK is set on
        // this launch.
        if(resultCode == 101){
            Intent i = new Intent();
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putInt("box_id", data.getIntExtra("deviceId", -1));
            i.putExtras(bundle);
            i.setClass(AddWiredAlarmDeviceActivity.this, AlarmActivity.class);
            startActivity(i);
        }
    }

}
