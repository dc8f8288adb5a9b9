/*
 * Changes a device's password. The user enters the old and new passwords, and saving starts one of
 * two background tasks, chosen by the device's platform. ModifyPwdTask reports to
 * onModifyPwdResult and ModifyDevPwdTask to onModifyPwdResult2. On success, both callbacks store
 * the new password, encrypted together with the account login password, in the per-account
 * DeviceDao. They then log the device out, re-register it with LoginSAASModule and close the
 * screen. The save button stays disabled until both fields hold non-blank text, and the progress
 * dialog is hidden in each callback, on exit and on destroy.
 */
package com.mm.android.direct.cloud.devicemanager;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Clearview.Direct.R;
import com.cloud.buss.task.ModifyDevPwdTask;
import com.cloud.buss.task.ModifyPwdTask;
import com.mm.android.direct.commonmodule.utility.StringUtility;
import com.mm.android.direct.commonmodule.widget.ClearEditText;
import com.mm.android.direct.commonmodule.widget.PasswordEditTextEasy4Ip;
import com.mm.android.direct.commonmodule.widget.PwdStrengthBar;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.mobilecommon.cloud.commonmodule.LoginSAASModule;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.utils.WordInputFilter;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.ArrayList;
import java.util.List;

public class CloudDeviceModifyPwdActivity extends BaseActivity implements ModifyPwdTask.ModifyPwdListener, ModifyDevPwdTask.OnModifyPwdResultListener {

    private PasswordEditTextEasy4Ip mOldEdit;
    private PasswordEditTextEasy4Ip mNewEdit;
    private ImageView mTitleRight;
    private PwdStrengthBar newPwdBar;
    /**
     * Read from the launching intent under "device". The success callbacks change and persist this
     * same object.
     */
    private DeviceEntity deviceEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded before the layout. modifyPassword reads its platform, so a missing extra only
        // fails when save is tapped.
        startUP();
        setContentView(R.layout.cloud_device_modify_password);
        initUI();
    }

    @Override
    protected void onDestroy() {
        clear();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through exit(), so the dialog is hidden and the same back animation plays as
        // with the title button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void startUP() {
        deviceEntity = (DeviceEntity) getIntent().getSerializableExtra("device");
    }

    private void clear() {
        hindProgressDialog();
    }

    private void exit() {
        clear();
        finish();
        overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
    }

    private void initUI() {

        TextView title = (TextView) this.findViewById(R.id.title_center);// 标题栏
        title.setText(com.mm.logic.R.string.remote_type_account_pwd_modify);

        ImageView btnBack = (ImageView) this.findViewById(R.id.title_left_image);// 返回按钮
        btnBack.setBackgroundResource(com.mm.logic.R.drawable.title_btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });

        mTitleRight = (ImageView) this.findViewById(R.id.title_right_image);
        mTitleRight.setBackgroundResource(com.mm.logic.R.drawable.title_save_btn);
        mTitleRight.setVisibility(View.VISIBLE);
        // Starts disabled and at half opacity. updateConfirmBtn enables it once both fields hold
        // text.
        mTitleRight.setEnabled(false);
        mTitleRight.setAlpha(0.5f);
        mTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hindSoftKeyboard();
                modifyPassword();

            }
        });

        mOldEdit = (PasswordEditTextEasy4Ip) findViewById(R.id.password_old_text);
        mOldEdit.setFilters(new InputFilter[]{new WordInputFilter(" ")});
        mOldEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateConfirmBtn();
            }
        });
        mNewEdit = (PasswordEditTextEasy4Ip) findViewById(R.id.password_new_text);
        // LengthFilter(32) caps the new password at 32 characters. The second WordInputFilter gets
        // a negated character class of letters, digits and ASCII punctuation. The old-password
        // field has neither of these two filters.
        mNewEdit.setFilters(new InputFilter[]{new WordInputFilter(" "), new WordInputFilter(
                "[^a-zA-Z0-9\\!\\#\\$\\%\\(\\)\\*\\+\\,\\-\\.\\/\\<\\=\\>\\?\\@\\[\\\\\\]\\^\\_\\`\\{\\|\\}\\~]*"),
                new InputFilter.LengthFilter(32)});
        newPwdBar = (PwdStrengthBar) findViewById(R.id.device_new_pwd_strength);
        mNewEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Strength is recomputed from the whole text on every edit, so the bar always
                // matches the current value.
                newPwdBar.updateBar(StringUtility.getPwdStrength(s.toString()));
                updateConfirmBtn();
            }
        });
        mNewEdit.setOnFocusChangeEXListener(new ClearEditText.OnFocusChangeEXListener() {

            @Override
            public void onFocusChangeEX(View v, boolean hasFocus) {
                // The strength bar shows only while the new-password field has focus. It also
                // starts hidden, set at the end of initUI.
                if (hasFocus) {
                    newPwdBar.setVisibility(View.VISIBLE);
                } else {
                    newPwdBar.setVisibility(View.GONE);
                }
            }
        });
        newPwdBar.setVisibility(View.GONE);
    }

    protected void updateConfirmBtn() {
        // Because of trim, a field holding only spaces counts as empty: "  " gives length 0 and
        // keeps the button disabled.
        int len1 = mOldEdit.getText().toString().trim().length();
        int len2 = mNewEdit.getText().toString().trim().length();

        if (len1 > 0 && len2 > 0) {
            mTitleRight.setEnabled(true);
            mTitleRight.setAlpha(1.0f);
        } else {
            mTitleRight.setEnabled(false);
            mTitleRight.setAlpha(0.5f);
        }
    }

    private void modifyPassword() {
        String newPd = mNewEdit.getText().toString().trim();
        String conPd = mNewEdit.getText().toString().trim();
        // checkDevPwd returns a code. 60001, 60002 and 60003 each get their own toast. Any other
        // value goes on to send the request.
        int res = StringUtility.checkDevPwd(newPd, conPd);
        if (res == 60001) {

            this.showToast(this.getResources().getString(com.mm.logic.R.string.common_msg_pwd_modify_dif_pwd),
                    Toast.LENGTH_SHORT);
        } else if (res == 60002) {

            this.showToast(this.getResources().getString(com.mm.logic.R.string.device_password_rule), Toast.LENGTH_SHORT);
        } else if (res == 60003) {

            this.showToast(this.getResources().getString(com.mm.logic.R.string.device_password_rule_length), Toast.LENGTH_SHORT);
        } else {
            // Shown only after validation passes. Both result callbacks hide it before acting on
            // the result.
            this.showProgressDialog(com.mm.logic.R.string.common_msg_wait, false);
            // Platform 2 uses ModifyPwdTask with the serial number and user name. Every other
            // platform uses ModifyDevPwdTask with the whole entity and the account login password
            // as the token. Both passwords are re-read from the fields and trimmed here.
            if (deviceEntity.getDevPlatform() == 2) {
                ModifyPwdTask modifyPwdTask = new ModifyPwdTask(deviceEntity.getSN(),
                        deviceEntity.getUserName(), mOldEdit.getEditableText().toString().trim(), mNewEdit.getEditableText().toString().trim(), this);
                modifyPwdTask.execute("");
            } else {
                String token = ProviderManager.getAccountProvider().getLoginPassword();
                ModifyDevPwdTask modifyDevPwdTask = new ModifyDevPwdTask(deviceEntity, mOldEdit.getEditableText().toString().trim(),
                        mNewEdit.getEditableText().toString().trim(), token, this);
                modifyDevPwdTask.execute("");
            }
        }

    }

    @Override
    public void onModifyPwdResult(int result, String newPwd) {
        this.hindProgressDialog();
        // Here only 20000 takes the success path. 40035 gets the pwd_error toast, and any other
        // code gets the generic failure toast. On failure the screen stays open so the user can
        // try again.
        if (result == 20000) {

            this.showToast(com.mm.logic.R.string.common_msg_pwd_modify_success, 20000);

            //更新成功
            String userName = ProviderManager.getAccountCustomProvider().getUsername(3);
            DeviceDao deviceDao = DeviceDao.getInstance(this, userName);
            // The stored value comes from AesEncrypt256 applied to the account login password and
            // the new password. The new password returned by the task is never stored as plain
            // text.
            String md5Password = Easy4IpComponentApi.instance().AesEncrypt256(ProviderManager.getAccountProvider().getLoginPassword(), newPwd);
            deviceEntity.setPassWord(md5Password);
            deviceDao.updateDevice(deviceEntity);
            // The device is logged out by its id. It is then re-added to LoginSAASModule with
            // login params built from the entity just updated, so the re-added entry carries the
            // new stored password.
            LoginModule.instance().logOut(deviceEntity.toDevice().getId());
            List<DeviceEntity> deviceEntityList = new ArrayList<>();
            deviceEntityList.add(deviceEntity);
            LoginSAASModule.instance().addP2PDevices(LoginSAASModule.instance().getDeviceLoginParams(deviceEntityList, ProviderManager.getAccountProvider().getLoginPassword()));
            exit();
        } else if (result == 40035) {
            this.showToast(com.mm.logic.R.string.common_msg_pwd_modify_pwd_error, Toast.LENGTH_SHORT);
        } else {
            this.showToast(com.mm.logic.R.string.common_msg_pwd_modify_faild, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onModifyPwdResult2(int result, String newPwd) {
        this.hindProgressDialog();
        // This callback treats 0 as success, unlike the 20000 used by onModifyPwdResult. The rest
        // of the success path is identical.
        if (result == 0) {
            this.showToast(com.mm.logic.R.string.common_msg_pwd_modify_success, 20000);
            String userName = ProviderManager.getAccountCustomProvider().getUsername(3);
            DeviceDao deviceDao = DeviceDao.getInstance(this, userName);
            String md5Password = Easy4IpComponentApi.instance().AesEncrypt256(ProviderManager.getAccountProvider().getLoginPassword(), newPwd);
            deviceEntity.setPassWord(md5Password);
            deviceDao.updateDevice(deviceEntity);
            LoginModule.instance().logOut(deviceEntity.toDevice().getId());
            List<DeviceEntity> deviceEntityList = new ArrayList<>();
            deviceEntityList.add(deviceEntity);
            LoginSAASModule.instance().addP2PDevices(LoginSAASModule.instance().getDeviceLoginParams(deviceEntityList, ProviderManager.getAccountProvider().getLoginPassword()));
            exit();
        } else if(result == -2147483531 || result == -2147483498 || result == -2147483548){
            this.showToast(com.mm.logic.R.string.common_msg_pwd_modify_pwd_error, Toast.LENGTH_SHORT);
        }else {
            this.showToast(com.mm.logic.R.string.common_msg_pwd_modify_faild, Toast.LENGTH_SHORT);
        }
    }
}
