/*
 * Lets the user enter a new recording-encryption password twice and sets it on the device whose
 * serial arrives in the "devSN" extra. The confirm button is enabled only while both fields hold
 * text. A click runs valid(), shows a wait dialog and hands recordCryptSubscribe (the device call)
 * and recordCrypt (the result handler) to RxThread. When the device call returns 20000, the
 * password is also stored in the local device record, provided the login token and the password
 * are both non-empty. The activity then finishes with result code 163 and a "success" extra, which
 * EncryptionForgetPwdActivity passes on to its own caller.
 */
package com.mm.android.direct.cloud.cloudpwd;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.mm.android.direct.cloud.helper.EncryptionPasswordFilter;
import com.mm.android.direct.cloud.helper.PasswordCheckRules;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.thread.RxThread;
import com.mm.android.mobilecommon.utils.JsonUtil;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.logic.R;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class EncryptionConfirmPwdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Replaced in initData by the "devSN" extra, which is null when the extra is absent; in that
     * case the serial check in valid() can never match.
     */
    private String mDeviceSN = "";
    private ClearPasswordEditText mNewPassword_et;
    private ClearPasswordEditText mNewPasswordConfirm_et;
    private Button mConfirmBtn;

    private RxThread mRxThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.Clearview.Direct.R.layout.encryption_step_password);
        initData();
        initUI();
    }

    private void initData() {
        // Created before initUI so it already exists when the confirm button is clicked.
        mRxThread = new RxThread();
        Intent intent = getIntent();
        if (intent != null) {
            mDeviceSN = intent.getStringExtra("devSN");
        }
    }

    private void initUI() {
        ImageView titleBack = (ImageView) findViewById(com.Clearview.Direct.R.id.title_back);
        titleBack.setOnClickListener(this);

        mNewPassword_et = (ClearPasswordEditText) findViewById(com.Clearview.Direct.R.id.et_input_psw);
        mNewPassword_et.setNeedEye(true);
        mNewPassword_et.setCopyAble(true);
        // Both fields get the same filter chain, EncryptionPasswordFilter followed by a
        // 32-character cap, so the two entries are limited in the same way and can match.
        mNewPassword_et.setFilters(new InputFilter[]{new EncryptionPasswordFilter(), new InputFilter.LengthFilter(32)});
        mNewPassword_et.setTextChangeListener(mTextChangedListener);
        mNewPassword_et.requestFocus();

        mNewPasswordConfirm_et = (ClearPasswordEditText) findViewById(com.Clearview.Direct.R.id.et_input_psw_again);
        mNewPasswordConfirm_et.setNeedEye(true);
        mNewPasswordConfirm_et.setCopyAble(true);
        mNewPasswordConfirm_et.setFilters(new InputFilter[]{new EncryptionPasswordFilter(), new InputFilter.LengthFilter(32)});
        mNewPasswordConfirm_et.setTextChangeListener(mTextChangedListener);

        mConfirmBtn = (Button) findViewById(com.Clearview.Direct.R.id.encryption_confirm);
        mConfirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.Clearview.Direct.R.id.title_back:
                finish();
                break;
            case com.Clearview.Direct.R.id.encryption_confirm:
                if (valid()) {
                    showProgressDialog(R.string.common_msg_wait, false);
                    // RxThread runs recordCryptSubscribe and passes the result code it emits to
                    // recordCrypt, which hides the dialog opened just above.
                    mRxThread.createThreadWithThreadPool(recordCrypt, recordCryptSubscribe);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks the untrimmed text, so a field holding only spaces counts as filled here even though
     * the getters below trim it to empty.
     */
    private boolean isEditTextEnable() {
        if (TextUtils.isEmpty(mNewPassword_et.getText().toString())
                || TextUtils.isEmpty(mNewPasswordConfirm_et.getText().toString())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Trimmed on each call; recordCryptSubscribe calls this again while the request runs, so it
     * sends whatever the field holds at that moment.
     */
    public String getEncryptionPassword() {
        return mNewPassword_et.getText().toString().trim();
    }

    public String getConfirmPassword() {
        return mNewPasswordConfirm_et.getText().toString().trim();
    }

    private ClearPasswordEditText.ITextChangeListener mTextChangedListener = new ClearPasswordEditText.ITextChangeListener() {
        @Override
        public void beforeChanged(EditText v, CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(EditText v, CharSequence text, int start, int lengthBefore, int lengthAfter) {
        }

        @Override
        public void afterChanged(EditText v, Editable s) {
            // Runs after every edit of either field, keeping the button's enabled state and alpha
            // (1 or 0.5) in step with both fields.
            if (isEditTextEnable()) {
                mConfirmBtn.setAlpha(1f);
                mConfirmBtn.setEnabled(true);
            } else {
                mConfirmBtn.setAlpha(0.5f);
                mConfirmBtn.setEnabled(false);
            }
        }
    };


    /**
     * Maps the code from PasswordCheckRules: 59999, 60002 and 60003 show the length-rule toast,
     * 60001 shows the mismatch toast, 60000 passes, and any other code also leaves res true. The
     * serial check runs afterwards no matter what that code was. For example, a mismatched pair
     * whose first entry equals the serial shows two toasts and returns false.
     */
    private boolean valid() {
        String mNewPwd = getEncryptionPassword();
        String conPwd = getConfirmPassword();
        int result = PasswordCheckRules.checkPasswordValidation(mNewPwd, conPwd);
        boolean res = true;
        switch (result) {
            case 59999:
            case 60002:
            case 60003:
                showToast(R.string.device_password_rule_length, 0);
                res = false;
                break;
            case 60000:
                res = true;
                break;
            case 60001:
                showToast(R.string.common_msg_pwd_modify_dif_pwd, 0);
                res = false;
                break;
            default:
                break;
        }
        // Rejects a password equal to the device serial even when every rule check passed.
        if (mNewPwd.equals(mDeviceSN)) {
            showToast(R.string.device_modify_password_rule_no_sn, 0);
            return false;
        }
        return res;
    }

    Action1<Integer> recordCrypt = new Action1<Integer>() {

        @Override
        public void call(Integer integer) {
            hindProgressDialog();
            // 20000 is the success code parsed from the device response; any other code, including
            // one from a failed parse, gets the generic failure toast.
            if (integer == 20000) {
                showToast(R.string.common_msg_pwd_modify_success, 20000);
                Intent intent = new Intent();
                intent.putExtra("success", "success");
                // Result code 163 with "success" is exactly what
                // EncryptionForgetPwdActivity.onActivityResult looks for before it forwards the
                // result and closes.
                setResult(163, intent);
                finish();
            } else {
                showToast(R.string.common_msg_pwd_modify_faild, 0);
            }
        }
    };

    Observable.OnSubscribe<Integer> recordCryptSubscribe = new Observable.OnSubscribe<Integer>() {
        @Override
        public void call(Subscriber<? super Integer> subscriber) {
            String newPwdResult = Easy4IpComponentApi.instance().SetRecordCryptKey(mDeviceSN, getEncryptionPassword());
            // Reduces the JSON reply to its integer result code, which is emitted below.
            int result = JsonUtil.parseJSONToResult(newPwdResult);

            if (result == 20000) {
                // The local copy is saved only when the account's login password and the new
                // password are both non-empty.
                String token = ProviderManager.getAccountProvider().getLoginPassword();
                if (!(token == null || token.length() == 0 || getEncryptionPassword() == null || getEncryptionPassword().length() == 0)) {
                    // The device table is opened per user, keyed by the name returned for argument
                    // 3.
                    DeviceDao deviceDao = DeviceDao.getInstance(EncryptionConfirmPwdActivity.this, ProviderManager.getAccountCustomProvider().getUsername(3));
                    DeviceEntity deviceEntity = deviceDao.getDeviceBySN(mDeviceSN);
                    deviceEntity.setCloudFreePwd(getEncryptionPassword());
                    deviceDao.updateDevice(deviceEntity);
                }
            }
            // Emits the code on success and on failure, so recordCrypt always runs and always
            // dismisses the dialog.
            subscriber.onNext(result);
        }
    };
}
