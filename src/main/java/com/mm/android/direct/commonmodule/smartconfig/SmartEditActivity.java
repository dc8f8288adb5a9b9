/*
 * Lets the user confirm or type a device serial and, once it passes checks, starts
 * SmartConfigActivity with it. A scanned value of 1 to 30 characters arrives in the "result" extra
 * and is shown read-only; otherwise the field stays blank and editable. The Next button checks
 * length and Wi-Fi, on API 27 and above also requires fine location permission, and then launches
 * the config flow with "devSN" and the forwarded "from" extra. onActivityResult closes this screen
 * with the flow's outcome so it reaches the caller.
 */
package com.mm.android.direct.commonmodule.smartconfig;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Clearview.Direct.R;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.logic.utility.NetWorkUtility;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

import java.util.Locale;

public class SmartEditActivity extends BaseActivity {
    private ClearPasswordEditText enterCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_sn_edit);
        TextView titleCenter = (TextView) findViewById(R.id.title_center);
        ImageView leftBtn = (ImageView) findViewById(R.id.title_left_image);
        titleCenter.setText(getResources().getString(com.mm.logic.R.string.device_sn));
        leftBtn.setBackgroundResource(com.mm.logic.R.drawable.title_manage_back_btn);
        leftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView next = (TextView) findViewById(R.id.enter_code_next);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty, then shorter than 8 characters, then no Wi-Fi; a
                // 7-character serial gets the not-exist toast even without Wi-Fi, and only a
                // serial of 8 or more characters with Wi-Fi reaches a launch.
                final String devSN = getDeviceSN();
                if (devSN.length() == 0) {
                    showToast(getResources().getString(com.mm.logic.R.string.dev_msg_sn_null), Toast.LENGTH_SHORT);
                } else if (devSN.length() < 8) {
                    showToast(getResources().getString(com.mm.logic.R.string.device_sn_not_exist), Toast.LENGTH_SHORT);
                } else if (!NetWorkUtility.checkWIFI(SmartEditActivity.this)) {
                    showToast(getResources().getString(com.mm.logic.R.string.smartconfig_msg_no_wifi), Toast.LENGTH_SHORT);
                } else {
                    // Location permission is required to continue on newer Android versions
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                        // If fine location is already granted the flow starts at once; otherwise
                        // an explanation dialog comes first and the permission is requested only
                        // when the user taps its button.
                        if (!HiPermission.checkPermission(SmartEditActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                            String deviceNameHi = "";
                            try {
                                // The app name for the message is read from the manifest meta-data
                                // key "app_name"; if the package lookup fails the name stays empty
                                // and the dialog is still shown.
                                ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                                deviceNameHi = ai.metaData.getString("app_name");
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            String msg = String.format(getString(com.mm.logic.R.string.permission_gps_tips), deviceNameHi);
                            new CommonAlertDialog.Builder(SmartEditActivity.this)
                                    .setMessage(msg)
                                    .setPositiveButton(com.mm.logic.R.string.smartconfig_next, new CommonAlertDialog.OnClickListener() {
                                        @Override
                                        public void onClick(CommonAlertDialog dialog, int which) {
                                            HiPermission.create(SmartEditActivity.this)
                                                    .checkSinglePermission(android.Manifest.permission.ACCESS_FINE_LOCATION, new PermissionCallback() {
                                                        // The close, finish and deny callbacks do nothing,
                                                        // so the user stays on this screen and can tap Next
                                                        // again.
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
                                                            // Only a granted permission starts the flow here,
                                                            // with the same extras and request code as the other
                                                            // two launch paths.
                                                            Intent intent = new Intent();
                                                            Bundle bundle = new Bundle();
                                                            bundle.putString("devSN", devSN);
                                                            bundle.putString("from", getIntent().getStringExtra("from"));
                                                            intent.putExtras(bundle);
                                                            intent.setClass(SmartEditActivity.this, SmartConfigActivity.class);
                                                            // onActivityResult does not check request code 3; it
                                                            // acts on the result code alone.
                                                            startActivityForResult(intent, 3);
                                                            overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
                                                        }
                                                    });
                                        }
                                    }).show();
                        } else {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("devSN", devSN);
                            bundle.putString("from", getIntent().getStringExtra("from"));
                            intent.putExtras(bundle);
                            intent.setClass(SmartEditActivity.this, SmartConfigActivity.class);
                            startActivityForResult(intent, 3);
                            overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
                        }
                    } else {
                        // Below API 27 no location check is made.
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("devSN", devSN);
                        bundle.putString("from", getIntent().getStringExtra("from"));
                        intent.putExtras(bundle);
                        intent.setClass(SmartEditActivity.this, SmartConfigActivity.class);
                        startActivityForResult(intent, 3);
                        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
                    }
                }
            }
        });

        enterCode = (ClearPasswordEditText) findViewById(R.id.enter_code);
        enterCode.setNeedEye(false);

        // Empty values and values longer than 30 characters are not shown, which leaves the field
        // blank and editable.
        String devSn = getIntent().getExtras().getString("result");
        if (devSn != null && devSn.length() > 0 && devSn.length() <= 30) {
            enterCode.setText(devSn);
            enterCode.setSelection(devSn.length());
            // Disabling the field keeps a scanned serial from being edited before it is sent.
            enterCode.setEnabled(false);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 101 is relayed with a copy of the child's extras, while RESULT_OK is relayed
        // without the returned intent, so a deviceId sent with it does not reach this screen's
        // caller; any other code keeps this screen open.
        if(resultCode == 101) {
            Intent i = new Intent();
            i.putExtras(data);
            this.setResult(101, i);
            finish();
        } else if(resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else if(resultCode == RESULT_CANCELED) {
            setResult(RESULT_CANCELED);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Upper-cased with the root locale, so a scanned lower-case serial is sent upper-case even
     * though the field shows it as scanned.
     */
    private String getDeviceSN() {
        return enterCode.getText().toString().toUpperCase(Locale.ROOT);
    }
}
