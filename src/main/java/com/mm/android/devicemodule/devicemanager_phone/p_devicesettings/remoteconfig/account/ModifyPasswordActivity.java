/*
 * Provides a screen where the user enters a device's current and new password and submits the
 * change through AccountModule. onCreate loads the device record by the id passed in the intent.
 * The save button stays disabled until both fields hold non-blank text, and a click validates the
 * new password, then calls modifyPW with a progress dialog shown. The answer arrives in
 * onModifyPW, registered as the module callback only between onResume and onPause. On success it
 * stores the new password locally, logs the device out, posts a password-modified event and closes
 * the screen; otherwise it shows an error toast.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.account;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.dmss.event.DMSSCommonEvent;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.utils.CommonHelper;
import com.mm.android.mobilecommon.utils.StringHelper;
import com.mm.android.mobilecommon.utils.WordInputFilter;
import com.mm.android.mobilecommon.widget.PasswordEditTextEasy4Ip;
import com.mm.android.mobilecommon.widget.PwdStrengthBar;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.buss.cctv.account.AccountModule;

import java.io.UnsupportedEncodingException;

public class ModifyPasswordActivity extends BaseMvpActivity implements AccountModule.AccountCallBack {

    private PasswordEditTextEasy4Ip mOldEdit;
    private PasswordEditTextEasy4Ip mNewEdit;
    private PwdStrengthBar newPwdBar;
    private ImageView mTitleRight;
    /**
     * This is null when no device matches the intent id, and modifyPassword then shows a timeout
     * dialog instead of calling the module.
     */
    private Device mLocalDevice;
    /**
     * This is -1 when the intent carries no deviceId extra.
     */
    private int mDeviceId;

    /**
     * Created along with the activity, so runnables posted to it run on the main thread's looper.
     */
    private Handler mHandler = new Handler();

    /**
     * These base-class hooks are left empty because all setup happens in onCreate.
     */
    @Override
    protected void initLayout() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initUI so mDeviceId and mLocalDevice are set before any save click can
        // happen.
        startUP();
        setContentView(R.layout.device_module_modify_password);
        initUI();
        IntentFilter filter = new IntentFilter();
        filter.addAction("disconnect");
    }

    @Override
    protected void onDestroy() {
        clear();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Paired with onPause so the module holds this activity as its callback only while it is
        // in the foreground.
        AccountModule.instance().setCallback(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Cleared on pause; onResume registers it again.
        AccountModule.instance().setCallback(null);
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ifReturn = false;
        // Back is consumed here so exit's slide animation runs in place of the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ifReturn = true;
            exit();
        } else {
            ifReturn = super.onKeyDown(keyCode, event);
        }
        return ifReturn;
    }

    private void startUP() {
        ProviderManager.getDMSSMainProvider().checkInit();
        mDeviceId = getIntent().getIntExtra("deviceId", -1);

        getLocalDevice(mDeviceId);
    }

    private void clear() {
        hideProgressDialog();
    }

    /**
     * Hides any progress dialog before finishing so none is left attached to a closing window.
     */
    private void exit() {
        clear();
        finish();
        overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
    }

    private void initUI() {

        TextView titleText = (TextView) findViewById(R.id.title_center);
        titleText.setText(R.string.device_force_change_pwd_title);

        ImageView btnBack = (ImageView) findViewById(R.id.title_left_image);
        btnBack.setBackgroundResource(R.drawable.title_btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });

        mTitleRight = (ImageView) findViewById(R.id.title_right_image);
        mTitleRight.setBackgroundResource(R.drawable.title_save_btn);
        mTitleRight.setVisibility(View.VISIBLE);
        // The button stays disabled and half transparent until updateConfirmBtn sees text in both
        // fields.
        mTitleRight.setEnabled(false);
        mTitleRight.setAlpha(0.5f);
        mTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyBoard();
                modifyPassword();
            }
        });

        mOldEdit = (PasswordEditTextEasy4Ip) findViewById(R.id.password_old_text);
        mOldEdit.setFilters(new InputFilter[] { new WordInputFilter(" ") });
        mOldEdit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                updateConfirmBtn();
            }
        });

        mNewEdit = (PasswordEditTextEasy4Ip) findViewById(R.id.password_new_text);
        mNewEdit.setFilters(new InputFilter[] { new WordInputFilter(" ") });
        newPwdBar = (PwdStrengthBar) findViewById(R.id.device_new_pwd_strength);
        mNewEdit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                newPwdBar.updateBar(StringHelper.getPwdStrength(s.toString()));
                updateConfirmBtn();
            }
        });
        // The bar starts hidden, although updateBar still runs on each edit of the new password.
        newPwdBar.setVisibility(View.GONE);
    }

    /**
     * Trimmed lengths are used, so a field holding only blanks keeps the button disabled; for
     * example, old "abc" with new "  " leaves it off.
     */
    protected void updateConfirmBtn() {
        if (mOldEdit.getText().toString().trim().length() > 0
                && mNewEdit.getText().toString().trim().length() > 0) {
            mTitleRight.setEnabled(true);
            mTitleRight.setAlpha(1f);
        } else {
            mTitleRight.setEnabled(false);
            mTitleRight.setAlpha(0.5f);
        }
    }

    private void getLocalDevice(int deviceId) {
        mLocalDevice = DeviceManager.instance().getDeviceByID(deviceId);
    }

    private void modifyPassword() {
        String newPd = mNewEdit.getText().toString().trim();
        String conPd = mNewEdit.getText().toString().trim();
        // checkDevPwd returns one of three codes that each select their own message, and any other
        // value counts as passing.
        int res = StringHelper.checkDevPwd(newPd, conPd);
        if (res == 60001) {
            showToastInfo(getResources().getString(R.string.common_msg_pwd_modify_dif_pwd),
                    Toast.LENGTH_SHORT);
        } else if (res == 60002) {
            showToastInfo(getResources().getString(R.string.device_password_rule),
                    Toast.LENGTH_SHORT);
        } else if (res == 60003) {
            showToastInfo(getResources().getString(R.string.common_password_inconformity_rules),
                    Toast.LENGTH_SHORT);
        } else {
            // Any earlier dialog is dismissed before choosing between the error dialog and a new
            // progress dialog.
            hideProgressDialog();
            if (mLocalDevice == null) {
                // Passing true makes the dialog's confirm button close the screen.
                showMyDialog(R.string.common_msg_connect_timeout, true);
            } else {
                // This dialog stays up until onModifyPW or exit hides it.
                showProgressDialog(R.string.common_msg_wait, false);
                AccountModule.instance().modifyPW(mLocalDevice,
                        mOldEdit.getText().toString().trim(),
                        newPd);
            }
        }
    }

    /**
     * Counts UTF-8 bytes, not characters: "pass" is 4 bytes and passes, while 12 characters of 3
     * bytes each make 36 and fail the 32-byte limit; an encoding exception also yields false.
     */
    private boolean checkPasswordLen(String password) {
        try {
            byte[] psdBuffer = password.getBytes("utf-8");
            if (psdBuffer.length <= 32) {
                return true;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void showMyDialog(final int resId, final boolean exit) {
        // Posting to the UI thread lets this be called from any thread, and the isFinishing check
        // avoids showing a dialog on a closing activity.
        runOnUiThread(new Runnable() {
            public void run() {
                if (!isFinishing()) {
                    try {
                        new CommonAlertDialog.Builder(ModifyPasswordActivity.this)
                                .setMessage(resId)
                                .setCancelable(false)
                                .setPositiveButton(R.string.common_confirm,
                                        new CommonAlertDialog.OnClickListener() {
                                            @Override
                                            public void onClick(CommonAlertDialog dialog,
                                                                int which) {
                                                if (exit) {
                                                    exit();
                                                }
                                            }
                                        }).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void refrashUI() {
        // Clearing both fields fires afterTextChanged, which disables the save button again.
        mHandler.post(new Runnable() {
            public void run() {
                mOldEdit.setText("");
                mNewEdit.setText("");
            }
        });
    }

    @Override
    public void onModifyPW(int result) {
        hideProgressDialog();
        if (result == 0) {
            // The new password is read here, before refrashUI queues the clearing of the fields.
            String pwd = mNewEdit.getText().toString().trim();
            mLocalDevice.setPassWord(pwd);
            // The record is persisted and then reloaded, so the logout and event below use the
            // record as DeviceManager now holds it.
            DeviceManager.instance().updateDevice(mLocalDevice);
            getLocalDevice(mDeviceId);
            refrashUI();
            // Ends the login session for this device id now that its stored password has changed.
            LoginModule.instance().logOut(mLocalDevice.getId());
            showToastInfo(R.string.common_msg_pwd_modify_success, 20000);
            // Listeners of DEVICE_PWD_MODIFY receive the id and new password under the deviceId
            // and devPassword keys.
            Bundle bundle = new Bundle();
            bundle.putInt("deviceId", mLocalDevice.getId());
            bundle.putString("devPassword", pwd);
            CommonHelper.notifyDMSSCommonEvent(DMSSCommonEvent.DEVICE_PWD_MODIFY, bundle);
            // 密码修改成功后，关闭此activity
            finish();
        } else if (result == -2147483623) {
            String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(this, result, "");
            showToastInfo(getString(R.string.common_msg_no_permission) + "," + errorInfo, Toast.LENGTH_SHORT);
        } else {
            String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(this, result, "");
            showToastInfo(errorInfo, Toast.LENGTH_SHORT);
        }
    }
}
