/*
 * Shows the menu of ways to add an alarm box and sends each choice to a screen:
 * SelectDevTypeActivity, the detail form, a smart config scan, soft AP setup, or a QR scan. Before
 * either camera screen opens, HiPermission checks the camera permission. If it is missing, a
 * dialog built with the app name from manifest meta-data asks the user to continue. Screens
 * started for a result report back in onActivityResult, which passes a success up to this screen's
 * caller and closes this screen.
 */
package com.mm.android.direct.alarm.boxmanager;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.cctv.devicemanager.CaptureActivity;
import com.mm.android.direct.commonmodule.deviceinit.SelectDevTypeActivity;
import com.mm.android.direct.commonmodule.devicesoftap.DeviceSoftAPActivity;
import com.mm.android.direct.commonmodule.smartconfig.SmartCaptureActivity;
import com.mm.android.direct.commonmodule.utility.SharedPreferUtility;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

public class AddAlarmBoxActivity  extends BaseActivity implements OnClickListener{
  
    @Override
  protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_box_add_new);
        initView();
     }

    /**
     * The alarmbox_type_init row goes to SelectDevTypeActivity and the alarmbox_type_p2p row goes
     * to the detail form, as the switch in onClick shows; the local variable names do not decide
     * this.
     */
    private void initView() {
        
        initTitle();
        View p2p = findViewById(R.id.alarmbox_type_init);
        p2p.setOnClickListener(this);  
        View other = findViewById(R.id.alarmbox_type_p2p);
        other.setOnClickListener(this);  
        
        View config = findViewById(R.id.alarmbox_type_smart_config);
        config.setOnClickListener(this);
        
        View ap = findViewById(R.id.alarmbox_type_soft_ap_config);
        ap.setOnClickListener(this);

        // This runs after every row has its listener, and it shows a dialog only while the stored
        // tip flag is true.
        showTipDialog();
    }

    private void initTitle() {
        ImageView title_left = (ImageView) findViewById(R.id.title_left_image);
        title_left.setBackgroundResource(com.mm.logic.R.drawable.title_manage_back_btn);
        title_left.setOnClickListener(this);
        
        TextView title_center = (TextView) findViewById(R.id.title_center);
        title_center.setText(com.mm.logic.R.string.dev_add_device);
    }
    
    private void showTipDialog() {
        // The flag stays true until the user taps the never-again button. The other button only
        // closes the dialog, so the tip appears again the next time this screen is created.
        if(SharedPreferUtility.getIsAddDeviceInitTip(this)){
            new CommonAlertDialog.Builder(this)
            .setMessage(com.mm.logic.R.string.add_devices_tips)
            .setPositiveButton(com.mm.logic.R.string.add_device_init_ever_tip,
                    new CommonAlertDialog.OnClickListener() {
                        @Override
                        public void onClick(CommonAlertDialog dialog,
                                int which) {
                            dialog.dismiss();
                        }
                    })
            .setNegativeButton(com.mm.logic.R.string.add_device_init_never_tip,
                    new CommonAlertDialog.OnClickListener() {
                        @Override
                        public void onClick(CommonAlertDialog dialog,
                                int which) {
                            dialog.dismiss();
                            SharedPreferUtility.setAddDeviceInitTip(AddAlarmBoxActivity.this, false);
                        }
                    }).show();
        }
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
        
        // Each case reads the clicked view's id, so the title back button and every menu row share
        // this single listener.
        switch (view.getId()) {
        //扫描配置方式
        case R.id.alarmbox_type_smart_config:
        // Without camera permission, the dialog explains the need first and the request is made
        // only after the user taps next; with permission already granted, the scan screen opens at
        // once.
        if(!HiPermission.checkPermission(this, Manifest.permission.CAMERA)){
            String str = "";
            try {
                // The app name comes from the app_name meta-data entry. If the package lookup
                // throws, the name stays the empty string it was set to, and the tip text is
                // formatted with it.
                ApplicationInfo info = getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
                str = info.metaData.getString("app_name");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String msgStr = String.format(getString(com.mm.logic.R.string.permission_camera_tips), str);
            new CommonAlertDialog.Builder(this)
                    .setMessage(msgStr)
                    .setPositiveButton(com.mm.logic.R.string.smartconfig_next,
                            new CommonAlertDialog.OnClickListener() {
                                @Override
                                public void onClick(CommonAlertDialog dialog,
                                                    int which) {
                                    // The permission request is made only from the dialog's next
                                    // button, so closing the dialog any other way starts nothing.
                                    HiPermission.create(AddAlarmBoxActivity.this).checkSinglePermission(Manifest.permission.CAMERA, new PermissionCallback() {
                                        @Override
                                        public void onClose() {

                                        }

                                        @Override
                                        public void onFinish() {

                                        }

                                        @Override
                                        public void onDeny(String permission, int position) {
                                            // onDeny and onGuarantee both open the smart config
                                            // scan with request code 21, so it opens whether or
                                            // not the camera was granted. onClose and onFinish do
                                            // nothing.
                                            Intent smart = new Intent(AddAlarmBoxActivity.this, SmartCaptureActivity.class);
                                            smart.putExtra("from", "alarm");
                                            startActivityForResult(smart, 21);
                                        }

                                        @Override
                                        public void onGuarantee(String permission, int position) {
                                            Intent smart = new Intent(AddAlarmBoxActivity.this, SmartCaptureActivity.class);
                                            smart.putExtra("from", "alarm");
                                            startActivityForResult(smart, 21);
                                        }
                                    });
                                }
                            }).show();
        } else {
            // This path uses the same from=alarm extra and request code 21 as the permission
            // callbacks, so onActivityResult treats the two starts the same.
            Intent smart = new Intent(AddAlarmBoxActivity.this, SmartCaptureActivity.class);
            smart.putExtra("from", "alarm");
            startActivityForResult(smart, 21);
        }
            break;
        case R.id.alarmbox_type_soft_ap_config:
            goToSoftAP();
            break;
        case R.id.alarmbox_type_p2p:
            gotoDetailPage(0);
            break;
        case R.id.alarmbox_type_init:
            // Started without a result, so nothing this screen returns reaches onActivityResult.
            startActivity(new Intent(this, SelectDevTypeActivity.class).putExtra("fromAlarmBox", true));
            break;
        //返回
        case R.id.title_left_image:
            finish();
            break;
        case R.id.title_right_image:
            goToScanDevices();
            break;
        default:
            break;
        }
    }
    
    /**
     * Opens the detail form with type 0 and action 1, under request code 8, which onActivityResult
     * handles together with code 21.
     */
    private void gotoDetailPage(int type){
        Intent intent = new Intent(this,AlarmBoxDetailActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("action", 1);
        startActivityForResult(intent,8);
    }
    

    private void goToScanDevices() {
        // This is the same permission flow as the smart config case, except that a denial does
        // nothing; only a grant opens the QR capture, with request code 121.
        if(!HiPermission.checkPermission(this, Manifest.permission.CAMERA)){
            String str = "";
            try {
                ApplicationInfo info = getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
                str = info.metaData.getString("app_name");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String msgStr = String.format(getString(com.mm.logic.R.string.permission_camera_tips), str);
            new CommonAlertDialog.Builder(this)
                    .setMessage(msgStr)
                    .setPositiveButton(com.mm.logic.R.string.smartconfig_next,
                            new CommonAlertDialog.OnClickListener() {
                                @Override
                                public void onClick(CommonAlertDialog dialog,
                                                    int which) {
                                    HiPermission.create(AddAlarmBoxActivity.this).checkSinglePermission(Manifest.permission.CAMERA, new PermissionCallback() {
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
                                            // Both branches build the same intent with request
                                            // code 121, so one result branch serves them both.
                                            Intent intent = new Intent();
                                            intent.setClass(AddAlarmBoxActivity.this, CaptureActivity.class);
                                            intent.putExtra("scanModuleType",2);
                                            intent.putExtra("type", "deviceScan");
                                            startActivityForResult(intent, 121);
                                        }
                                    });
                                }
                            }).show();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, CaptureActivity.class);
            intent.putExtra("scanModuleType",2);
            intent.putExtra("type", "deviceScan");
            startActivityForResult(intent, 121);
        }
    }

    /**
     * The only extra is module=ALARM, and the soft AP screen is started without a result, so its
     * outcome never comes back here.
     */
    private void goToSoftAP() {
        Intent intent = new Intent();
        intent.putExtra("module","ALARM");
        intent.setClass(this, DeviceSoftAPActivity.class);
        startActivity(intent);
        
    }
    

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For codes 8 and 21 only the custom result code 101 counts, and it is passed on with its
        // data; for code 121 only RESULT_OK counts.
        if (requestCode == 8 || requestCode == 21) {
            if (resultCode == 101) {
                setResult(101,data);
                finish();
            }
            
        }else if(requestCode == 121){
            if(resultCode == RESULT_OK){
                setResult(resultCode);
                finish();
            }
        }
        
        // This check runs for every request code. So RESULT_OK from any child also returns
        // RESULT_OK and closes this screen. Example: request 8 with result 101 returns 101 with
        // its data, while request 8 with RESULT_OK returns RESULT_OK with no data.
        if (resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }
    
}
