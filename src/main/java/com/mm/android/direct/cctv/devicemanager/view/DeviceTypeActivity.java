/*
 * Offers the ways to add a device: Wi-Fi, wired, device initialisation, and an import entry that
 * opens DDNSManagerActivity. The Wi-Fi and wired screens start with request code 88, import with
 * 102, and initialisation with no result. When any child returns result code 101, its extras are
 * passed up with 101 and this screen closes. A return from the import request closes it as well.
 * On creation a tip dialog appears while a stored preference is set, and the "never" button clears
 * that preference.
 */
package com.mm.android.direct.cctv.devicemanager.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.cctv.devicemanager.DDNSManagerActivity;
import com.mm.android.direct.cctv.devicemanager.WifiTypeActivity;
import com.mm.android.direct.cctv.devicemanager.WiredTypeActivity;
import com.mm.android.direct.commonmodule.deviceinit.SelectDevTypeActivity;
import com.mm.android.direct.commonmodule.utility.SharedPreferUtility;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragmentActivity;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;

public class DeviceTypeActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Both flags are read from the "dss_config" preferences only when import is tapped, and they
     * decide whether "accountManger" is sent.
     */
    private boolean mIsLogin;
    private boolean mAutoLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_type_list_layout);
        initUI();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is checked before the request code, so 101 from any child wins. For
        // example, the Wi-Fi screen (88) returning 101 is forwarded and closes this screen, while
        // 88 with any other code leaves it open.
        if (resultCode == 101) {
            Intent intent = new Intent();
            // All extras of the returned intent are copied into the result passed up to this
            // activity's caller.
            intent.putExtras(data);
            setResult(101, intent);
            finish();
        } else if (requestCode == 102) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // exit sets RESULT_CANCELED, finishes and plays the back animation, and the method then
        // returns false.
        if (KeyEvent.KEYCODE_BACK == keyCode) { // 返回键处理
            exit();
            ret = false;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    private void initUI() {
        ImageView title_left = (ImageView) findViewById(R.id.title_left_image);
        title_left.setBackgroundResource(com.mm.logic.R.drawable.title_manage_back_btn);
        title_left.setOnClickListener(this);
        TextView title_center = (TextView) findViewById(R.id.title_center);
        title_center.setText(com.mm.logic.R.string.dev_add_device);

        findViewById(R.id.wifi_device).setOnClickListener(this);
        findViewById(R.id.wired_device).setOnClickListener(this);
        findViewById(R.id.init_device_layout).setOnClickListener(this);
        showTipDialog();
        View importView = findViewById(R.id.import_device);
        // The code here only ever makes the import entry visible, so any other visibility comes
        // from the layout. Its click listener is attached either way.
        if (!OEMMoudle.instance().isNeedCloudAccount()) {
            importView.setVisibility(View.VISIBLE);
        }
        importView.setOnClickListener(this);
    }

    private void showTipDialog() {
        // The first button only dismisses, so the tip shows again on the next visit; the second
        // also stores false so it stops appearing.
        if (SharedPreferUtility.getIsAddDeviceInitTip(this)) {
            new CommonAlertDialog.Builder(this).setMessage(com.mm.logic.R.string.add_devices_tips).setPositiveButton(com.mm.logic.R.string.add_device_init_ever_tip, new CommonAlertDialog.OnClickListener()
            {
                @Override
                public void onClick(CommonAlertDialog dialog, int which) {
                    dialog.dismiss();
                }

            }).setNegativeButton(com.mm.logic.R.string.add_device_init_never_tip, new CommonAlertDialog.OnClickListener() {
                @Override
                public void onClick(CommonAlertDialog dialog, int which) {
                    dialog.dismiss();
                    SharedPreferUtility.setAddDeviceInitTip(DeviceTypeActivity.this, false);
                }
            }).show();

        }
    }

    private void exit() {
        setResult(RESULT_CANCELED);
        finish();
        // The transition is overridden right after finish so the closing uses the back slide
        // animations.
        overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.title_left_image:
                exit();
                break;
            case R.id.wifi_device:
                startActivityForResult(new Intent(this, WifiTypeActivity.class), 88);
                break;
            case R.id.wired_device:
                startActivityForResult(new Intent(this, WiredTypeActivity.class), 88);
                break;
            case R.id.import_device:
                Intent intent = new Intent();
                // With neither key stored, the defaults (false, false)
                // add no "accountManger".
                SharedPreferences settings = getSharedPreferences("dss_config", Context.MODE_PRIVATE);
                mAutoLogin = settings.getBoolean("ddnsAutoLogin", false);
                mIsLogin = settings.getBoolean("ddnsLogined", false);
                // Either stored flag being true is enough to open the manager in account mode.
                if (mAutoLogin || mIsLogin) {
                    intent.putExtra("accountManger", true);
                }
                intent.setClass(this, DDNSManagerActivity.class);
                // Request code 102 makes onActivityResult close this screen when the import screen
                // returns with any result code.
                startActivityForResult(intent, 102);
                break;
            case R.id.init_device_layout:
                // Started without a result, so returns from initialisation never reach
                // onActivityResult.
                startActivity(new Intent(this, SelectDevTypeActivity.class));
                break;
            default:
                break;
        }
    }

}
