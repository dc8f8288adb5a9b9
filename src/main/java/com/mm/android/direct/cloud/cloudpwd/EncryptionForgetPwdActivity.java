/*
 * Checks that the user controls the account email with an emailed code before opening the
 * password-confirm screen. The email comes from the account provider and is shown masked. Tapping
 * the countdown label requests a code through the controller's getValidCodeAsync and, on success,
 * starts a 60-second countdown. The next button is enabled once a code is typed. It sends the code
 * through checkValidCodeAsync and, on success, opens EncryptionConfirmPwdActivity for a result.
 * The activity implements EncryptionForgetPwdInterface so the controller can drive its dialog,
 * toasts, countdown and navigation.
 */
package com.mm.android.direct.cloud.cloudpwd;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.cloud.helper.TextViewCountDownHelper;
import com.mm.android.direct.commonmodule.widget.ClearEditText;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.mobilecommon.businesstip.UniBusinessErrorTip;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.StringHelper;
import com.mm.android.mobilecommon.utils.WordInputFilter;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.android.usermodule.handler.LCBusinessHandler;

public class EncryptionForgetPwdActivity extends BaseActivity implements View.OnClickListener, EncryptionForgetPwdInterface {
    /**
     * Not used on this screen; it is only passed to the confirm screen as "devSN".
     */
    private String mDeviceSN;
    private String mEmail;

    private TextView mAccountText;
    private TextView mCountDownView;
    private ClearEditText mEmailCode;
    private Button mNext;

    private EncryptionForgetPwdController mEncryptionForgetPwdController;
    private TextViewCountDownHelper mTextViewCountDownHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.encryption_step_code);
        initData();
        initUI();
    }

    @Override
    protected void onDestroy() {

        // Stops the countdown so it does not keep updating the label after the activity is gone.
        if (mTextViewCountDownHelper != null) {
            mTextViewCountDownHelper.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes a successful password change on with the same code and data, so this screen
        // closes together with the confirm screen. Any other result leaves this screen open.
        if (resultCode == 163) {
            if (data != null) {
                String result = data.getStringExtra("success");
                if ("success".equals(result)) {
                    setResult(163, data);
                    finish();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initData() {
        // The activity is given as both the Context and the callback interface.
        mEncryptionForgetPwdController = new EncryptionForgetPwdController(this, this);
        Intent intent = getIntent();
        if (intent != null) {
            mDeviceSN = intent.getStringExtra("devSN");
            mEmail = ProviderManager.getAccountProvider().getAccountEmail();
        }
    }

    private void initUI() {
        ImageView titleBack = (ImageView) findViewById(R.id.title_back);
        titleBack.setOnClickListener(this);
        mAccountText = (TextView) findViewById(R.id.account_username);
        mAccountText.setText(StringHelper.getSecretEmail(mEmail));
        mNext = (Button) findViewById(R.id.register_code_next);
        mNext.setOnClickListener(this);

        mCountDownView = (TextView) findViewById(R.id.register_code_count_down);
        // The same view is the "send code" label and the countdown display, and tapping it
        // requests a code.
        mCountDownView.setText(com.mm.logic.R.string.cloud_valid_code_send);
        mCountDownView.setOnClickListener(this);
        mEmailCode = (ClearEditText) findViewById(R.id.register_code);
        // The first filter is built from a pattern that matches any character other than ASCII
        // letters and digits, and input is capped at 12 characters.
        mEmailCode.setFilters(new InputFilter[]{new WordInputFilter("[^0-9A-Za-z]"), new InputFilter.LengthFilter(12)});
        mEmailCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    mNext.setAlpha(1f);
                    mNext.setEnabled(true);
                } else {
                    mNext.setAlpha(0.5f);
                    mNext.setEnabled(false);
                }
            }
        });

    }


    @Override
    public void startCountDown(int time) {
        // time is in seconds and the helper counts in milliseconds with a 1000 ms tick, so
        // startCountDown(60) runs for 60000 ms. Each call builds a new helper, and onDestroy
        // cancels only the latest one.
        mTextViewCountDownHelper = new TextViewCountDownHelper(EncryptionForgetPwdActivity.this, mCountDownView, time * 1000, 1000);
        mTextViewCountDownHelper.start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.register_code_next:
                showProgressDialog(com.mm.logic.R.string.common_msg_wait, false);
                UniAccountUniversalInfo info = new UniAccountUniversalInfo();
                info.setAccountType(UniAccountUniversalInfo.AccountType.Email);
                info.setUsage(UniAccountUniversalInfo.Usage.CloudStorage);
                info.setAccount(mEmail);
                // The typed code is trimmed; the account, type and usage match those sent when the
                // code was requested.
                info.setValideCode(mEmailCode.getText().toString().trim());
                mEncryptionForgetPwdController.checkValidCodeAsync(info, new LCBusinessHandler() {
                    @Override
                    public void handleBusiness(Message msg) {
                        // Returns early if the activity is already closing, so no dialog or toast
                        // is touched.
                        if (isFinishing()) {
                            return;
                        }
                        hindProgressDialog();
                        // what 1 is the success message posted by the controller's task. Any other
                        // what is handled as a failure carrying a BusinessException in obj.
                        if (msg.what == 1) {
                            goPwdConfirm();
                        } else {
                            BusinessException e = (BusinessException) msg.obj;
                            showToast(UniBusinessErrorTip.getErrorTip(e, EncryptionForgetPwdActivity.this), 0);
                        }
                    }
                });
                break;
            case R.id.register_code_count_down:
                showProgressDialog(com.mm.logic.R.string.common_msg_wait, false);
                UniAccountUniversalInfo infoCheck = new UniAccountUniversalInfo();
                infoCheck.setAccountType(UniAccountUniversalInfo.AccountType.Email);
                infoCheck.setUsage(UniAccountUniversalInfo.Usage.CloudStorage);
                infoCheck.setAccount(mEmail);
                mEncryptionForgetPwdController.getValidCodeAsync(infoCheck, new LCBusinessHandler() {
                    @Override
                    public void handleBusiness(Message msg) {
                        if (isFinishing()) {
                            return;
                        }
                        hindProgressDialog();
                        if (msg.what == 1) {
                            showToastInfo(com.mm.logic.R.string.user_verify_valid_code_valid_code_sent, 20000);
                            // The countdown is fixed at 60 seconds here.
                            startCountDown(60);
                        } else {
                            BusinessException e = (BusinessException) msg.obj;
                            // Error 2026 gets the specific "limit reached" text; every other error
                            // gets the generic business error tip.
                            if (e.errorCode == 2026) {
                                showToast(com.mm.logic.R.string.mobile_common_bec_user_valid_is_limit, 0);
                            } else {
                                showToast(UniBusinessErrorTip.getErrorTip(e, EncryptionForgetPwdActivity.this), 0);
                            }

                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * These two interface methods only forward to BaseActivity's showToast and hindProgressDialog.
     */
    @Override
    public void showToastInfo(int resId, int errorCode) {
        showToast(resId, errorCode);
    }

    @Override
    public void hideProgressDialog() {
        hindProgressDialog();
    }

    @Override
    public void goPwdConfirm() {
        Intent intent = new Intent();
        intent.putExtra("devSN", mDeviceSN);
        intent.setClass(EncryptionForgetPwdActivity.this, EncryptionConfirmPwdActivity.class);
        // Request code 99 is not checked; onActivityResult reacts to the result code 163 alone.
        startActivityForResult(intent, 99);
    }
}
