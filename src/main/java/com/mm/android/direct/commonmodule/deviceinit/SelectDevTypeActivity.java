/*
 * Lets the user choose how a device will be connected (wired, Wi-Fi or AP), then opens
 * WifiCaptureActivity with boolean extras that record the choice. The AP row is shown only when
 * the launching intent carries "fromAlarmBox" or "fromDoor". Each row checks camera permission
 * first. If it is held, the capture screen opens at once; otherwise an explanatory dialog appears,
 * and its positive button requests the permission and then opens the capture screen. Every capture
 * is started with request code 100, and a 40004 result from it is passed back up while this screen
 * finishes.
 */
package com.mm.android.direct.commonmodule.deviceinit;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

public class SelectDevTypeActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_init_type);
        // Keeps the keyboard hidden when the screen opens, and resizes the window rather than
        // panning it if the keyboard appears later.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView centerView = (TextView) findViewById(R.id.title_center);
        ImageView leftBtn = (ImageView) findViewById(R.id.title_left_image);
        ImageView rightBtn = (ImageView) findViewById(R.id.title_right_image);
        // INVISIBLE rather than GONE keeps the right button's layout space while hiding it.
        rightBtn.setVisibility(View.INVISIBLE);
        centerView.setText(getResources().getString(com.mm.logic.R.string.device_connection_type));
        leftBtn.setBackgroundResource(com.mm.logic.R.drawable.title_manage_back_btn);
        leftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The AP mode entry is only offered for alarm boxes and door devices
        boolean fromAlarm = getIntent().getBooleanExtra("fromAlarmBox",false);
        boolean fromDoor = getIntent().getBooleanExtra("fromDoor",false);
        // Both extras default to false when absent, so a launch without them hides the AP row;
        // GONE also removes the row's space from the layout.
        if(fromAlarm || fromDoor){
            findViewById(R.id.device_init_type_ap_layout).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.device_init_type_ap_layout).setVisibility(View.GONE);
        }

        // Wired row: it sends isWifi=false and no "isAP" key, so the capture screen receives only
        // these flags plus fromAlarmBox.
        findViewById(R.id.device_init_type_wired_layout).setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                // Without camera permission the user first sees a dialog explaining why it is
                // needed; the system request is made only after they tap the positive button.
                if (!HiPermission.checkPermission(SelectDevTypeActivity.this, Manifest.permission.CAMERA)) {
                    // appName stays empty if the package lookup throws, and the tip is then
                    // formatted with an empty name instead of failing.
                    String appName = "";
                    try {
                        ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                        // Reads the name from the manifest's application meta-data entry
                        // "app_name", not from the label resource.
                        appName = appInfo.metaData.getString("app_name");
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    // The tip string is expected to contain a format placeholder that receives the
                    // app name.
                    String msgStr = String.format(SelectDevTypeActivity.this.getString(com.mm.logic.R.string.permission_camera_tips),appName);
                    CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(SelectDevTypeActivity.this);
                    // Only a positive button is set here, so this builder offers no explicit
                    // cancel action.
                    builder.setMessage(msgStr)
                            .setPositiveButton(com.mm.logic.R.string.smartconfig_next, new CommonAlertDialog.OnClickListener() {
                                @Override
                                public void onClick(CommonAlertDialog dialog, int which) {
                                    // HiPermission shows the system prompt for CAMERA and reports
                                    // the outcome through the callback below.
                                    HiPermission.create(SelectDevTypeActivity.this).
                                            checkSinglePermission(Manifest.permission.CAMERA, new PermissionCallback() {
                                                // Neither onClose nor onFinish navigates, so only
                                                // onDeny and onGuarantee move the user forward.
                                                @Override
                                                public void onClose() {
                                                }

                                                @Override
                                                public void onFinish() {
                                                }

                                                @Override
                                                public void onDeny(String permission, int position) {
                                                    // Denial still opens the capture screen, because
                                                    // that screen also has a manual serial-number button
                                                    // that needs no camera.
                                                    Intent intent = new Intent(SelectDevTypeActivity.this, WifiCaptureActivity.class);
                                                    Bundle bundle = new Bundle();
                                                    bundle.putBoolean("isWifi", false);
                                                    // fromAlarmBox is forwarded because
                                                    // WifiCaptureActivity reuses these extras when it
                                                    // opens EditActivity.
                                                    bundle.putBoolean("fromAlarmBox",getIntent().getBooleanExtra("fromAlarmBox",false));
                                                    intent.putExtras(bundle);
                                                    // Request code 100 is the one onActivityResult below
                                                    // checks for the 40004 close-down result.
                                                    startActivityForResult(intent, 100);
                                                }

                                                @Override
                                                public void onGuarantee(String permission, int position) {
                                                    Intent intent = new Intent(SelectDevTypeActivity.this, WifiCaptureActivity.class);
                                                    Bundle bundle = new Bundle();
                                                    bundle.putBoolean("isWifi", false);
                                                    bundle.putBoolean("fromAlarmBox",getIntent().getBooleanExtra("fromAlarmBox",false));
                                                    intent.putExtras(bundle);
                                                    startActivityForResult(intent, 100);
                                                }
                                            });
                                }
                            });
                    builder.show();
                } else {
                    // Permission is already held, so the same capture launch happens with no
                    // dialog.
                    Intent intent = new Intent(SelectDevTypeActivity.this, WifiCaptureActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isWifi", false);
                    bundle.putBoolean("fromAlarmBox",getIntent().getBooleanExtra("fromAlarmBox",false));
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 100);
                }
            }
        });

        // Wi-Fi row: it has the same permission flow as the wired row, but every launch path sets
        // isWifi=true.
        findViewById(R.id.device_init_type_wifi_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // All three rows repeat this check-dialog-request sequence, so a change to the
                // flow must be made in each row.
                if (!HiPermission.checkPermission(SelectDevTypeActivity.this, Manifest.permission.CAMERA)) {
                    String appName = "";
                    try {
                        ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                        appName = appInfo.metaData.getString("app_name");
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    String msgStr = String.format(SelectDevTypeActivity.this.getString(com.mm.logic.R.string.permission_camera_tips), appName);
                    CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(SelectDevTypeActivity.this);
                    builder.setMessage(msgStr)
                            .setPositiveButton(com.mm.logic.R.string.smartconfig_next, new CommonAlertDialog.OnClickListener() {
                                @Override
                                public void onClick(CommonAlertDialog dialog, int which) {
                                    HiPermission.create(SelectDevTypeActivity.this).
                                            checkSinglePermission(Manifest.permission.CAMERA, new PermissionCallback() {
                                                @Override
                                                public void onClose() {
                                                }

                                                @Override
                                                public void onFinish() {
                                                }

                                                @Override
                                                public void onDeny(String permission, int position) {
                                                    Intent intent = new Intent(SelectDevTypeActivity.this, WifiCaptureActivity.class);
                                                    Bundle bundle = new Bundle();
                                                    bundle.putBoolean("isWifi", true);
                                                    bundle.putBoolean("fromAlarmBox",getIntent().getBooleanExtra("fromAlarmBox",false));
                                                    intent.putExtras(bundle);
                                                    startActivityForResult(intent, 100);
                                                }

                                                @Override
                                                public void onGuarantee(String permission, int position) {
                                                    Intent intent = new Intent(SelectDevTypeActivity.this, WifiCaptureActivity.class);
                                                    Bundle bundle = new Bundle();
                                                    bundle.putBoolean("isWifi", true);
                                                    bundle.putBoolean("fromAlarmBox",getIntent().getBooleanExtra("fromAlarmBox",false));
                                                    intent.putExtras(bundle);
                                                    startActivityForResult(intent, 100);
                                                }
                                            });
                                }
                            });
                    builder.show();
                } else {
                    Intent intent = new Intent(SelectDevTypeActivity.this, WifiCaptureActivity.class);
                    Bundle bundle = new Bundle();
                    // This branch runs when permission is already held; it must put the same
                    // extras as the two callbacks above so the capture screen sees no difference.
                    bundle.putBoolean("isWifi", true);
                    bundle.putBoolean("fromAlarmBox",getIntent().getBooleanExtra("fromAlarmBox",false));
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 100);
                }
            }
        });

        // AP row: it sets isAP=true with no isWifi key, and it also forwards fromDoor, which the
        // other two rows never pass on.
        findViewById(R.id.device_init_type_ap_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!HiPermission.checkPermission(SelectDevTypeActivity.this, Manifest.permission.CAMERA)) {
                    String appName = "";
                    try {
                        ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                        appName = appInfo.metaData.getString("app_name");
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    String msgStr = String.format(SelectDevTypeActivity.this.getString(com.mm.logic.R.string.permission_camera_tips), appName);
                    CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(SelectDevTypeActivity.this);
                    builder.setMessage(msgStr)
                            .setPositiveButton(com.mm.logic.R.string.smartconfig_next, new CommonAlertDialog.OnClickListener() {
                                @Override
                                public void onClick(CommonAlertDialog dialog, int which) {
                                    // Same permission request as the other rows; the AP extras
                                    // below are built identically in all three launch paths.
                                    HiPermission.create(SelectDevTypeActivity.this).
                                            checkSinglePermission(Manifest.permission.CAMERA, new PermissionCallback() {
                                                @Override
                                                public void onClose() {
                                                }

                                                @Override
                                                public void onFinish() {
                                                }

                                                @Override
                                                public void onDeny(String permission, int position) {
                                                    Intent intent = new Intent(SelectDevTypeActivity.this, WifiCaptureActivity.class);
                                                    Bundle bundle = new Bundle();
                                                    bundle.putBoolean("isAP", true);
                                                    bundle.putBoolean("fromAlarmBox",getIntent().getBooleanExtra("fromAlarmBox",false));
                                                    // fromDoor is copied through so screens further
                                                    // along can tell a door device from an alarm box.
                                                    bundle.putBoolean("fromDoor",getIntent().getBooleanExtra("fromDoor",false));
                                                    intent.putExtras(bundle);
                                                    startActivityForResult(intent, 100);
                                                }

                                                @Override
                                                public void onGuarantee(String permission, int position) {
                                                    Intent intent = new Intent(SelectDevTypeActivity.this, WifiCaptureActivity.class);
                                                    Bundle bundle = new Bundle();
                                                    bundle.putBoolean("isAP", true);
                                                    bundle.putBoolean("fromAlarmBox",getIntent().getBooleanExtra("fromAlarmBox",false));
                                                    bundle.putBoolean("fromDoor",getIntent().getBooleanExtra("fromDoor",false));

                                                    intent.putExtras(bundle);
                                                    startActivityForResult(intent, 100);
                                                }
                                            });
                                }
                            });
                    builder.show();
                } else {
                    Intent intent = new Intent(SelectDevTypeActivity.this, WifiCaptureActivity.class);
                    Bundle bundle = new Bundle();
                    // Both flags are forwarded as read. For a door launch the bundle holds
                    // isAP=true, fromAlarmBox=false and fromDoor=true.
                    bundle.putBoolean("isAP", true);
                    bundle.putBoolean("fromAlarmBox",getIntent().getBooleanExtra("fromAlarmBox",false));
                    bundle.putBoolean("fromDoor",getIntent().getBooleanExtra("fromDoor",false));

                    intent.putExtras(bundle);
                    startActivityForResult(intent, 100);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 40004 travels back up the chain. For example, EditActivity returns 40004 to
        // WifiCaptureActivity, which sets 40004 and finishes, and this screen then receives
        // requestCode 100 with resultCode 40004 and finishes too. Any other result leaves the user
        // here.
        if (requestCode == 100 && resultCode == 40004  ) {
            setResult(40004);
            finish();
        }
    }
}
