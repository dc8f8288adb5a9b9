/*
 * Shows the password-protection settings screen. It has an on/off switch, a modify row that is
 * shown only while protection is on, a reset entry that scans a code with the camera, and an
 * authorization-mode row. initData loads the stored password, the protection state, the AES flag
 * and the auth mode from the presenter. Every change to the switch goes through setEnableIcon,
 * which writes the state back to the presenter. Each action starts another activity with its own
 * request code (140, 142, 124 or 213), and onActivityResult handles the reply; switch results can
 * also arrive as a PersonCenterEvent on the event bus.
 */
package com.mm.android.direct.more.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Clearview.Direct.R;
import com.mm.android.direct.cctv.devicemanager.CaptureActivity;
import com.mm.android.direct.commonmodule.event.PersonCenterEvent;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.commonmodule.widget.tableItem.TableItem;
import com.mm.android.direct.dataProvider.DataServiceProvider.DahuaServiceProvider;
import com.mm.android.direct.gdmssphone.view.PwdDialogActivity;
import com.mm.android.direct.more.constract.PasswordSettingConstract;
import com.mm.android.direct.more.presenter.PasswordSettingPresenter;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.buss.commonmodule.device.ResetPwdTask;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PasswordSettingActivity<T extends PasswordSettingConstract.Presenter> extends BaseMvpActivity<T> implements PasswordSettingConstract.View, View.OnClickListener {

    /**
     * Method codes sent as the "method" extra to the password dialog and read back from its result
     * or from an event, to decide whether to switch protection on, switch it off, or go on to
     * change the password.
     */
    private static final int METHOD_OPEN = 101;
    private static final int METHOD_CLOSE = 102;
    private static final int METHOD_MODIFY = 103;
    /**
     * Password read from the presenter. A null value means none is set yet, so tapping the switch
     * opens password creation instead of the verify dialog.
     */
    private String mPassword;
    private int mIsOpen = 0;//0 close,1 open
    private TableItem mEnableItem;
    private View mEnableItemLine;
    private TableItem mModifyItem;
    private View mModifyItemLine;
    private ImageView mEnableBtn;

    /**
     * AES flag from the presenter, passed unchanged to the password dialog as the "isAes" extra.
     */
    private boolean mIsAes = false;

    /**
     * 0 is shown as safe mode with the tip hidden; any other value is shown as compatible mode
     * with the tip visible.
     */
    private int authModeValue;

    private TextView mAuthMode;
    private LinearLayout mAuthModeLayout;
    private TextView mAuthTip;

    /**
     * Assigned in initPresenter; initData and initUi read from it, so the presenter must exist
     * before they run.
     */
    protected PasswordSettingConstract.Presenter mPresenter;

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        if (event instanceof PersonCenterEvent) {
            if ("pwd_protection_right".equals(event.getCode())) {
                Intent intent = ((PersonCenterEvent) event).getIntent();
                int method = intent.getIntExtra("method", 0);
                switch (method) {
                    case METHOD_OPEN:
                        setEnableIcon(1);
                        break;
                    case METHOD_CLOSE:
                        setEnableIcon(0);
                        break;
                    case METHOD_MODIFY:
                        goUpdataPwd();
                        break;
                }
            } else if ("pwd_protection_cancel".equals(event.getCode())) {
            }
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.pwd_setting_step1);
    }

    @Override
    protected void initView() {
        ImageView leftBtn = (ImageView) findViewById(R.id.title_left_image);
        leftBtn.setBackgroundResource(com.mm.logic.R.drawable.title_back_btn_s);
        leftBtn.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title_center);
        title.setText(com.mm.logic.R.string.push_type_pwd_safe);
        mEnableItem = (TableItem) findViewById(R.id.pwd_enable_layout);
        mEnableItemLine = findViewById(R.id.pwd_enable_layout_line);
        mModifyItem = (TableItem) findViewById(R.id.pwd_modify_layout);
        mModifyItemLine = findViewById(R.id.pwd_modify_layout_line);
        mEnableItem.setTitleText(com.mm.logic.R.string.local_cfg_pwd_protect);
        mModifyItem.setTitleText(com.mm.logic.R.string.remote_type_account_pwd_modify);
        mEnableItem.setContentBackgroundRes(com.mm.logic.R.drawable.table_first_item);
        mModifyItem.setContentBackgroundRes(com.mm.logic.R.drawable.table_last_item);
        mEnableItem.setIconVisibility(View.GONE);
        mModifyItem.setIconVisibility(View.GONE);
        // The enable row's arrow is reused as the on/off switch: it gets the switch drawable, is
        // resized to 46x29 dp with a 12 dp right margin, and this activity becomes its click
        // listener.
        mEnableItem.setArrowBackgroundRes(com.mm.logic.R.drawable.common_body_switch);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mEnableItem.getArrow().getLayoutParams();
        // dip2px converts dp to pixels for the screen density; the int cast drops any fraction.
        params.width = (int) UIUtility.dip2px(getApplicationContext(), 46.0f);
        params.height = (int) UIUtility.dip2px(getApplicationContext(), 29.0f);
        params.setMargins(0, 0, (int) UIUtility.dip2px(getApplicationContext(), 12.0f), 0);
        mEnableItem.getArrow().setLayoutParams(params);
        mEnableBtn = mEnableItem.getArrow();
        mEnableBtn.setOnClickListener(this);
        mModifyItem.setOnClickListener(this);
        // The reset row starts the camera-permission check and then the code scan.
        findViewById(R.id.pwd_reset_layout).setOnClickListener(this);

        // Tapping the auth-mode layout opens ChangeAuthModeActivity; the value and tip views are
        // updated from initUi and from the 213 result.
        mAuthMode = (TextView) findViewById(R.id.authoriztion_mode_value);
        mAuthModeLayout = (LinearLayout) findViewById(R.id.authoriztion_mode_layout);
        mAuthModeLayout.setOnClickListener(this);
        mAuthTip = (TextView) findViewById(R.id.authoriztion_mode_tip);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new PasswordSettingPresenter<>(this);
    }

    @Override
    protected void initData() {
        // These must be read before initUi, because initUi and setEnableIcon use mIsOpen, and
        // later dialogs use mPassword and mIsAes.
        mPassword = mPresenter.getPassword();
        mIsOpen = mPresenter.getPwdProtectState();
        mIsAes = mPresenter.isEncodeAes();

        initUi();
    }

    protected void initUi() {
        // Because setEnableIcon also commits to the presenter, loading the screen writes the
        // stored state back unchanged.
        setEnableIcon(mIsOpen);
        authModeValue = mPresenter.getAuthMode();
        String modeStr;
        // For example, an auth mode of 0 shows the safe-mode text and hides the tip, while 1 or 2
        // shows compatible mode with the tip.
        if (authModeValue == 0) {
            modeStr = getString(com.mm.logic.R.string.gx_auth_safe_mode);
        } else {
            modeStr = getString(com.mm.logic.R.string.gx_auth_compatible_mode);
        }
        mAuthMode.setText(modeStr);

        if (authModeValue == 0) {
            mAuthTip.setVisibility(View.GONE);
        } else {
            mAuthTip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Routes taps from the back button, the switch arrow, the modify row, the reset row and
        // the auth-mode row.
        switch (v.getId()) {
            case R.id.title_left_image:
                goBack();
                break;
            case R.id.device_arrow:
                onEnableClick();
                break;
            case R.id.pwd_modify_layout:
                alertInputDialog(METHOD_MODIFY);
                break;
            case R.id.pwd_reset_layout:
                // Scanning needs the camera. Without permission, an explanation dialog is shown
                // first and the system request is made only from its positive button.
                final boolean isPermission = HiPermission.checkPermission(this, Manifest.permission.CAMERA);

                if (!isPermission) {
                    // The app name comes from the manifest meta-data key "app_name" and is
                    // inserted into the permission tip text; it stays empty if the package lookup
                    // throws.
                    String appName = "";
                    try {
                        ApplicationInfo appInfo = this.getPackageManager()
                                .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                        appName = appInfo.metaData.getString("app_name");

                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();

                    }
                    String msgStr = String.format(getString(com.mm.logic.R.string.permission_camera_tips), appName);
                    // On the positive button, the single camera permission is requested. A denial
                    // shows a long toast; a grant opens the scanner in reset mode under request
                    // code 124.
                    new CommonAlertDialog.Builder(this)
                            .setMessage(msgStr)
                            .setPositiveButton(com.mm.logic.R.string.smartconfig_next, new CommonAlertDialog.OnClickListener() {
                                @Override
                                public void onClick(CommonAlertDialog dialog, int which) {
                                    HiPermission.create(PasswordSettingActivity.this)
                                            .checkSinglePermission(Manifest.permission.CAMERA, new PermissionCallback() {
                                                @Override
                                                public void onClose() {


                                                }

                                                @Override
                                                public void onFinish() {

                                                }

                                                @Override
                                                public void onDeny(String permission, int position) {
                                                    Toast.makeText(PasswordSettingActivity.this, com.mm.logic.R.string.permission_refused_tips, Toast.LENGTH_LONG).show();
                                                }

                                                @Override
                                                public void onGuarantee(String permission, int position) {
                                                    Intent i = new Intent(PasswordSettingActivity.this, CaptureActivity.class);
                                                    i.putExtra("type", "resetPwd");
                                                    startActivityForResult(i, 124);

                                                }
                                            });

                                }
                            }).show();

                } else {

                    // Permission is already held, so the scanner opens directly with the same
                    // extras and request code as after a grant.
                    Intent i = new Intent(this, CaptureActivity.class);
                    i.putExtra("type", "resetPwd");
                    startActivityForResult(i, 124);

                }


                break;
            case R.id.authoriztion_mode_layout:
                // The current mode is passed so the picker can show it; the chosen value returns
                // under request 213.
                Intent intent = new Intent(PasswordSettingActivity.this, ChangeAuthModeActivity.class);
                intent.putExtra("type", "authrizationMode");
                intent.putExtra("auth_mode", authModeValue);
                startActivityForResult(intent, 213);
                break;
        }
    }

    /**
     * Stores the state and marks the switch selected for any nonzero value. It shows the modify
     * row and its divider only when protection is on, then persists the state to the presenter.
     */
    private void setEnableIcon(int isOpen) {
        mIsOpen = isOpen;
        mEnableBtn.setSelected(mIsOpen != 0);
        if (mIsOpen == 0) {
            mEnableItem.setContentBackgroundRes(com.mm.logic.R.color.color_common_all_list_bg_n);
            mModifyItem.setVisibility(View.GONE);
            mModifyItemLine.setVisibility(View.GONE);
        } else {
            mEnableItem.setContentBackgroundRes(com.mm.logic.R.color.color_common_all_list_bg_n);
            mModifyItem.setVisibility(View.VISIBLE);
            mModifyItemLine.setVisibility(View.VISIBLE);
        }

        commitIsOpen(mIsOpen);
    }

    private void commitIsOpen(int isOpen) {
        mPresenter.setPwdProtectState(isOpen);
    }

    /**
     * Finishes with the reverse slide animation; the hardware back key uses this path too, so both
     * exits look the same.
     */
    private void goBack() {
        this.finish();
        overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
    }

    private void onEnableClick() {
        // With no password set yet, the user must create one first. Otherwise the dialog verifies
        // the current password, asking to open when off (0) and to close when on.
        if (mPassword == null) {
            goUpdataPwd();
        } else {
            alertInputDialog(mIsOpen == 0 ? METHOD_OPEN : METHOD_CLOSE);
        }
    }

    /**
     * Starts PwdDialogActivity with the stored password, type 1, the chosen method and the AES
     * flag; its reply returns under request 142.
     */
    private void alertInputDialog(int method) {
        Intent i = new Intent();
        i.putExtra("password", mPassword);
        i.putExtra("type", 1);
        i.putExtra("method", method);
        i.putExtra("isAes", mIsAes);
        i.setClass(this, PwdDialogActivity.class);
        startActivityForResult(i, 142);
    }

    /**
     * Opens password creation or confirmation with a forward slide; its result returns under
     * request 140.
     */
    private void goUpdataPwd() {
        Intent intent = new Intent();
        intent.setClass(this, PasswordConfirmActivity.class);
        startActivityForResult(intent, 140);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 140) {
            // After a password is set successfully, protection is forced on and initData reloads
            // the new password, so the next switch tap goes through the verify dialog. On cancel,
            // the current state is only re-applied.
            if (resultCode == Activity.RESULT_OK) {
                mIsOpen = 1;
                setEnableIcon(mIsOpen);
                commitIsOpen(mIsOpen);
                initData();
            } else {
                setEnableIcon(mIsOpen);
            }
        } else if (requestCode == 142) {
            if (resultCode == Activity.RESULT_OK) {
                //android 5.0和5.0以上版本
                if (Build.VERSION.SDK_INT >= 21) {
                    // The returned method chooses the switch state or the move to password change,
                    // in the same way as the event handler. On API levels below 21, nothing is
                    // done here.
                    int method = data.getIntExtra("method", 0);
                    switch (method) {
                        case METHOD_OPEN:
                            setEnableIcon(1);
                            break;
                        case METHOD_CLOSE:
                            setEnableIcon(0);
                            break;
                        case METHOD_MODIFY:
                            goUpdataPwd();
                            break;
                    }
                }
            }
        } else if (requestCode == 124) {
            // Runs only when the scanner returned data. Its "result" text is sent with the tag
            // "Plus" to the reset-password service, and a non-cancelable wait dialog covers the
            // request until the callback.
            if (data != null) {

                showProgressDialog(com.mm.logic.R.string.common_msg_wait, false);
                DahuaServiceProvider.onSetResetPwd(new ResetPwdTask.ResetPwdListener() {
                    @Override
                    public void onResetPwdResult(int result, String resultData) {
                        hideProgressDialog();
                        // A result of 1 counts as success and shows a toast with the value 20000
                        // as its duration. Any other result shows the failure text with resultData
                        // appended in parentheses.
                        if (result == 1) {
                            showToastInfo(com.mm.logic.R.string.more_reset_request_success, 20000);
                        } else {
                            showToastInfo(getString(com.mm.logic.R.string.more_reset_request_failed) + "(" + resultData + ")", 0);
                        }
                    }
                }, data.getStringExtra("result"), "Plus");
            }
        } else if (requestCode == 213) {
            if (data != null) {
                // A missing extra defaults to 0, which shows safe mode. The label and tip are then
                // refreshed the same way as in initUi.
                authModeValue = data.getIntExtra("authModeValue", 0);
                String modeStr;
                if (authModeValue == 0) {
                    modeStr = getString(com.mm.logic.R.string.gx_auth_safe_mode);
                } else {
                    modeStr = getString(com.mm.logic.R.string.gx_auth_compatible_mode);
                }
                mAuthMode.setText(modeStr);

                if (authModeValue == 0) {
                    mAuthTip.setVisibility(View.GONE);
                } else {
                    mAuthTip.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true, so only goBack's finish and animation run;
        // other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
