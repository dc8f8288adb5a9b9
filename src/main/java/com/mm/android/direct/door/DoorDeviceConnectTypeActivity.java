/*
 * Lets the user choose how to add a door device: smart config, soft AP, P2P, IP, or device
 * initialization. Each option starts another screen, and most of them are started for a result.
 * onActivityResult turns a child's result code into this screen's own result and closes the
 * screen, so the outcome passes up to whoever opened it. When the screen is built it may show a
 * tip dialog, and a shared preference flag decides whether it appears.
 */
package com.mm.android.direct.door;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.cctv.devicemanager.CaptureActivity;
import com.mm.android.direct.commonmodule.deviceinit.SelectDevTypeActivity;
import com.mm.android.direct.commonmodule.devicesoftap.DeviceSoftAPActivity;
import com.mm.android.direct.commonmodule.smartconfig.SmartCaptureActivity;
import com.mm.android.direct.commonmodule.utility.SharedPreferUtility;
import com.mm.android.direct.door.devicemanager.DoorDeviceDetailActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

public class DoorDeviceConnectTypeActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * initData runs before initUI, and the layout must be set before them because initUI looks up
     * views and may end by showing the tip dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.door_device_connect_type);
        initData();
        initUI();
    }

    /**
     * The checks are separate ifs, not else-ifs, so one result can match several branches. For
     * example, requestCode 121 with RESULT_OK runs both the RESULT_OK branch and the 121 branch,
     * and each calls setResult and finish.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A child result of 101 is passed up as 1000 with the same data.
        if (resultCode == 101) {
            setResult(1000, data);
            finish();
        }

        if (resultCode == 1000) {
            // A 1000 result is passed on only when data is absent or isDS is not true. When isDS
            // is true, this screen still closes but sets no 1000 result of its own.
            if (null == data || !data.getBooleanExtra("isDS", false)) {
                setResult(1000, data);
            }
            finish();
        }

        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }

        // This branch checks the request code, not the result code. Any outcome of the scan
        // started by goToScanDevices, including a cancel, is passed up as 121 with the scanner's
        // data.
        if (requestCode == 121) {
            setResult(121, data);
            finish();
        }

        if (resultCode == 200) {
            // A 200 result only counts when it answers a 146 launch (the Wi-Fi, soft AP, P2P or IP
            // screens). It is then reported upward as 1000.
            if (requestCode == 146) {
                setResult(1000, data);
                finish();
            }

        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    private void initData() {

    }

    /**
     * Binds the back image and the five connection options to this activity's onClick. The tip
     * dialog is shown only after all views are bound.
     */
    private void initUI() {
        ImageView title = (ImageView) findViewById(R.id.title_left_image);
        title.setBackgroundResource(com.mm.logic.R.drawable.title_manage_back_btn);
        title.setOnClickListener(this);

        TextView titleName = (TextView) findViewById(R.id.title_center);
        titleName.setText(getResources().getString(com.mm.logic.R.string.dev_add_device));

        View viewSmartConfig = findViewById(R.id.door_device_connect_type_smart_cinfig);
        viewSmartConfig.setOnClickListener(this);

        View viewSoftAp = findViewById(R.id.door_type_soft_ap_config);
        viewSoftAp.setOnClickListener(this);

        View viewP2P = findViewById(R.id.door_device_connect_type_p2p);
        viewP2P.setOnClickListener(this);

        View viewIP = findViewById(R.id.door_device_connect_type_ip);
        viewIP.setOnClickListener(this);

        TextView initDevice = (TextView) findViewById(R.id.door_device_connect_type_init_device);
        initDevice.setOnClickListener(this);

        showTipDialog();
    }

    /**
     * The dialog appears only while the preference flag is set. The positive button just dismisses
     * it, so the tip returns on the next visit. The negative button also clears the flag, so the
     * tip stops appearing. setCancelable(false) forces the user to press one of the two buttons.
     */
    private void showTipDialog() {
        if (SharedPreferUtility.getIsAddDeviceInitTip(this)) {
            new CommonAlertDialog.Builder(this)
                    .setMessage(com.mm.logic.R.string.add_devices_tips)
                    .setPositiveButton(com.mm.logic.R.string.add_device_init_ever_tip, new CommonAlertDialog.OnClickListener() {
                        @Override
                        public void onClick(CommonAlertDialog dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(com.mm.logic.R.string.add_device_init_never_tip, new CommonAlertDialog.OnClickListener() {
                        @Override
                        public void onClick(CommonAlertDialog dialog, int which) {
                            dialog.dismiss();
                            SharedPreferUtility.setAddDeviceInitTip(DoorDeviceConnectTypeActivity.this, false);
                        }
                    })
                    .setCancelable(false).show();
        }
    }

    /**
     * The scanner opens only once the camera permission is granted. Denying or closing the prompt
     * leaves the user on this screen. Request code 121 is what onActivityResult matches for the
     * scan.
     */
    private void goToScanDevices() {

        HiPermission.create(this)
                .checkSinglePermission(Manifest.permission.CAMERA, new PermissionCallback() {
                    @Override
                    public void onClose() {

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onDeny(String permission, int position) {

                    }

                    @Override
                    public void onGuarantee(String permission, int position) {
                        Intent intent = new Intent();
                        intent.setClass(DoorDeviceConnectTypeActivity.this, CaptureActivity.class);
                        intent.putExtra("type", "deviceScan");
                        intent.putExtra("scanModuleType", 1);
                        startActivityForResult(intent, 121);
                    }
                });
    }

    /**
     * The Wi-Fi, P2P and IP options all open DoorDeviceDetailActivity in add mode and differ only
     * in the deviceType extra (5, 0 and 3). Together with soft AP, all four share request code
     * 146, so onActivityResult cannot tell them apart.
     */
    public void gotoWIFIDeviceDetailPage() {
        Intent intent = new Intent();
        intent.putExtra("type", "add");
        intent.putExtra("deviceType", 5);
        intent.setClass(DoorDeviceConnectTypeActivity.this,
                DoorDeviceDetailActivity.class);
        startActivityForResult(intent, 146);
    }

    /**
     * Passes module DOOR to the shared soft AP screen, whose outcome comes back under request code
     * 146.
     */
    private void goToSoftAP() {
        Intent intent = new Intent();
        intent.putExtra("module", "DOOR");
        intent.setClass(DoorDeviceConnectTypeActivity.this, DeviceSoftAPActivity.class);
        startActivityForResult(intent, 146);
    }


    public void gotoP2PDeviceDetailPage() {
        Intent intent = new Intent();
        intent.putExtra("type", "add");
        intent.putExtra("deviceType", 0);
        intent.setClass(DoorDeviceConnectTypeActivity.this, DoorDeviceDetailActivity.class);
        startActivityForResult(intent, 146);
    }

    public void gotoIPDeviceDetailPage() {
        Intent intent = new Intent();
        intent.putExtra("type", "add");
        intent.putExtra("deviceType", 3);
        intent.setClass(DoorDeviceConnectTypeActivity.this, DoorDeviceDetailActivity.class);
        startActivityForResult(intent, 146);
    }

    /**
     * Routes each click by view id. Ids not listed fall through to default and do nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.title_left_image:
            // Back closes the screen without setting any result.
            finish();
                break;
            case R.id.title_right_image:
                goToScanDevices();
                break;
            case R.id.door_device_connect_type_smart_cinfig:
                // Both onDeny and onGuarantee open SmartCaptureActivity with request code 11, so
                // smart config goes ahead whether or not the camera permission is granted. Code 11
                // has no branch of its own in onActivityResult, so only the result-code checks
                // apply to it.
                HiPermission.create(this)
                        .checkSinglePermission(Manifest.permission.CAMERA, new PermissionCallback() {
                            @Override
                            public void onClose() {

                            }

                            @Override
                            public void onFinish() {

                            }

                            @Override
                            public void onDeny(String permission, int position) {
                                Intent intent = new Intent(DoorDeviceConnectTypeActivity.this, SmartCaptureActivity.class);
                                intent.putExtra("from", "door");
                                startActivityForResult(intent, 11);
                            }

                            @Override
                            public void onGuarantee(String permission, int position) {
                                Intent intent = new Intent(DoorDeviceConnectTypeActivity.this, SmartCaptureActivity.class);
                                intent.putExtra("from", "door");
                                startActivityForResult(intent, 11);
                            }
                        });
                break;
            case R.id.door_type_soft_ap_config:
                goToSoftAP();
                break;
            case R.id.door_device_connect_type_p2p:
                gotoP2PDeviceDetailPage();
                break;
            case R.id.door_device_connect_type_ip:
                gotoIPDeviceDetailPage();
                break;
            case R.id.door_device_connect_type_init_device:
                // Started with startActivity, so device initialization sends no result back to
                // this screen.
                startActivity(new Intent(this, SelectDevTypeActivity.class).putExtra("fromDoor", true));
                break;
            default:
                break;
        }
    }

}
