/*
 * Offers two ways to add a device over Wi-Fi. The add-device row opens DeviceDetailActivity in add
 * mode, and the Wi-Fi configuration row opens SmartCaptureActivity after the camera permission is
 * dealt with. Both screens are started for a result, and onActivityResult closes this screen when
 * either returns 101 or RESULT_OK, passing the result up. onCreate sets the layout before
 * initTitle and initView because both look up views in it.
 */
package com.mm.android.direct.cctv.devicemanager;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.commonmodule.smartconfig.SmartCaptureActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

public class WifiTypeActivity extends BaseActivity implements View.OnClickListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_type_wifi_layout);

        initTitle();
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 101 is passed up with the same extras, and RESULT_OK also closes this
        // screen, so a finished add unwinds the chain of screens. Any other result keeps this
        // screen open. The request code is not checked.
        if (resultCode == 101) {
            Intent intent = new Intent();
            // Copies every extra from the child's result, so the caller above sees the same data.
            intent.putExtras(data);
            setResult(101, intent);
            finish();
        } else if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        // super still runs after finish, for every result code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initTitle() {
        ImageView title_left = (ImageView) findViewById(R.id.title_left_image);
        title_left.setBackgroundResource(com.mm.logic.R.drawable.title_manage_back_btn);
        title_left.setOnClickListener(this);

        ImageView title_right = (ImageView) findViewById(R.id.title_right_image);
        // INVISIBLE hides the right image but keeps its space in the title bar, unlike GONE.
        title_right.setVisibility(View.INVISIBLE);

        TextView title_center = (TextView) findViewById(R.id.title_center);
        title_center.setText(getResources().getString(com.mm.logic.R.string.dev_add_device));
    }

    private void initView() {
        View wifi_config = findViewById(R.id.wifi_config);
        wifi_config.setOnClickListener(this);

        View add_device = findViewById(R.id.add_device);
        add_device.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        // A fresh intent is built on each click, and only the add-device branch fills and uses it.
        Intent intent = new Intent();
        switch (id) {
            case R.id.title_left_image: {
                finish();
            }
            break;
            case R.id.add_device: {
                // Sends deviceType 0 with flag true; the wired screen sends the same deviceType 0
                // for its P2P row without the flag.
                intent.putExtra("deviceType", 0);
                intent.putExtra("flag", true);
                goToDeviceDetail(intent);
            }
            break;
            case R.id.wifi_config: {
                // Without the camera permission, an explanation dialog comes first, and the system
                // request is made only after the user taps next; dismissing the dialog another way
                // starts nothing. If the permission is already granted, the capture screen opens
                // directly.
                if (!HiPermission.checkPermission(this, Manifest.permission.CAMERA)) {
                    String appName = "";
                    try {
                        // The app name for the message is read from the manifest meta-data key
                        // "app_name". If the package lookup throws, the stack trace is printed and
                        // the initial value is kept.
                        ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                        appName = appInfo.metaData.getString("app_name");
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    // String.format puts the app name into the camera tips text.
                    String msgStr = String.format(getString(com.mm.logic.R.string.permission_camera_tips), appName);
                    new CommonAlertDialog.Builder(this)
                            .setMessage(msgStr)
                            .setPositiveButton(com.mm.logic.R.string.smartconfig_next, new CommonAlertDialog.OnClickListener() {
                                @Override
                                public void onClick(CommonAlertDialog dialog, int which) {
                                    HiPermission.create(WifiTypeActivity.this)
                                            .checkSinglePermission(Manifest.permission.CAMERA, new PermissionCallback() {
                                                @Override
                                                public void onClose() {

                                                }

                                                @Override
                                                public void onFinish() {

                                                }

                                                @Override
                                                public void onDeny(String permission, int position) {
                                                    // A denied permission opens the capture screen just
                                                    // as a granted one does, and both use request code
                                                    // 1.
                                                    Intent target = new Intent(WifiTypeActivity.this, SmartCaptureActivity.class);
                                                    target.putExtra("from", "cctv");
                                                    startActivityForResult(target, 1);
                                                }

                                                @Override
                                                public void onGuarantee(String permission, int position) {
                                                    Intent target = new Intent(WifiTypeActivity.this, SmartCaptureActivity.class);
                                                    target.putExtra("from", "cctv");
                                                    startActivityForResult(target, 1);
                                                }
                                            });
                                }
                            }).show();
                } else {
                    Intent target = new Intent(this, SmartCaptureActivity.class);
                    target.putExtra("from", "cctv");
                    // onActivityResult does not check request code 1, so results from the capture
                    // screen and the detail screen unwind this screen the same way.
                    startActivityForResult(target, 1);
                }
            }
            break;
            default:
                break;
        }
    }

    private void goToDeviceDetail(Intent intent) {
        // Every detail screen opened from here is in "add" mode with request code 0.
        intent.putExtra("type", "add");
        intent.setClass(this, DeviceDetailActivity.class);
        startActivityForResult(intent, 0);
        // The slide animation is set right after startActivityForResult, which is where Android
        // applies it to that transition.
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }
}
