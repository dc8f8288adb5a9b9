/*
 * Builds a password-protected QR code for a device list passed in the intent. The user types the
 * password twice, and confirm is enabled only while both trimmed fields are non-empty. On confirm,
 * checkPwd validates the pair with StringUtility.checkDevPwd and shows a toast for each failure
 * code. If the pair passes, creatQRCodeString encodes the devices with the password and
 * QRCodeActivity shows it under request code 88. When that child returns, onActivityResult decides
 * whether this screen closes too.
 */
package com.mm.android.direct.cctv.devicemanager.view;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.cctv.devicemanager.QRCodeActivity;
import com.mm.android.direct.commonmodule.utility.StringUtility;
import com.mm.android.direct.commonmodule.widget.PasswordEditTextEasy4Ip;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.utils.WordInputFilter;
import com.mm.buss.commonmodule.device.DeviceModule;

import java.util.ArrayList;

public class DeviceManagerDeviceCardPwdActivity extends BaseMvpActivity implements View.OnClickListener {
    private PasswordEditTextEasy4Ip mPwd;
    private PasswordEditTextEasy4Ip mConfirmPwd;
    private TextView mTitleRight;

    /**
     * Read from the serializable intent extra "allDevice" in initData and used only when encoding
     * the QR string.
     */
    private ArrayList<Device> mAllDevice;

    @Override
    protected void initLayout() {
        setContentView(R.layout.device_manager_devicecard_pwd);
    }

    @Override
    protected void initView() {
        findViewById(R.id.title_left_image).setOnClickListener(this);
        mTitleRight = (TextView) findViewById(R.id.title_right_text);
        // Both fields start empty, so confirm starts disabled and dimmed, as updateConfirmBtn
        // would set it.
        mTitleRight.setEnabled(false);
        mTitleRight.setAlpha(0.5f);
        mTitleRight.setOnClickListener(this);
        mPwd = (PasswordEditTextEasy4Ip) findViewById(R.id.password_old_text);
        mConfirmPwd = (PasswordEditTextEasy4Ip) findViewById(R.id.password_new_text);
        mPwd.setFilters(new InputFilter[]{new WordInputFilter(" "), new InputFilter.LengthFilter(32)});
        mConfirmPwd.setFilters(new InputFilter[]{new WordInputFilter(" "), new InputFilter.LengthFilter(32)});
        // Both fields share one rule, so a change in either one re-evaluates the confirm state.
        mPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateConfirmBtn();
            }
        });
        mConfirmPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateConfirmBtn();
            }
        });
    }
    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initData() {
        mAllDevice = (ArrayList<Device>) getIntent().getSerializableExtra("allDevice");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so any child returning RESULT_CANCELED, such as
        // QRCodeActivity on back, also closes this screen.
        if (resultCode == RESULT_CANCELED){
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_image:
                finish();
                break;
            case R.id.title_right_text:
                if (checkPwd()){
                    // The text from the second field is used as the password; checkPwd has already
                    // confirmed it matches the first.
                    String encodeResult = DeviceModule.instance().creatQRCodeString(mAllDevice, mConfirmPwd.getText().toString().trim());
                    Intent intent = new Intent(this, QRCodeActivity.class);
                    intent.putExtra("encodeResult", encodeResult);
                    startActivityForResult(intent, 88);
                }
                break;
        }
    }

    protected void updateConfirmBtn(){
        // Both fields must be non-blank after trimming; for example, "abc" and "" keeps confirm
        // disabled.
        if (mPwd.getText().toString().trim().length() > 0 && mConfirmPwd.getText().toString().trim().length() > 0){
            mTitleRight.setEnabled(true);
            mTitleRight.setAlpha(1);
        } else {
            mTitleRight.setEnabled(false);
            mTitleRight.setAlpha(0.5f);
        }
    }

    protected boolean checkPwd(){
        String pwd = mPwd.getText().toString();
        String conPwd = mConfirmPwd.getText().toString();
        // The raw text is validated without trimming, unlike the trimmed checks in
        // updateConfirmBtn and the encode call.
        int res = StringUtility.checkDevPwd(pwd,conPwd);
        // 60001: 两次密码不一致, 60002: 不符合密码规则, 60003: 密码长度不符
        if (res == 60001){
            this.showToastInfo(com.mm.logic.R.string.common_msg_pwd_modify_dif_pwd, 0);
        } else if (res == 60002){
            this.showToastInfo(com.mm.logic.R.string.device_password_rule, 0);
        } else if (res == 60003){
            this.showToastInfo(com.mm.logic.R.string.device_password_rule_length, 0);
        } else {
            // Any result other than the three listed codes counts as valid.
            return true;
        }
        return false;
    }

}
