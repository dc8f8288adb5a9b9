/*
 * Lets a signed-in user change the account password from three password fields. The Done button
 * stays disabled until the old field has non-blank text and the new field has at least 8
 * characters after trimming, and this is re-checked whenever either of those two fields changes.
 * On tap, the new password is checked against StringHelper rules, and all three entries are passed
 * through StringUtils.getAccountPasswd. The new and confirm results are then compared, and
 * modifyPassword is called on the account provider only when they match. A successful reply shows
 * a toast and raises a re-login event, and other replies show a toast where one can be built.
 */
package com.mm.android.usermodule.account;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.businesstip.UniBusinessErrorTip;
import com.mm.android.mobilecommon.eventbus.event.account.ReLoginEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.StringHelper;
import com.mm.android.mobilecommon.utils.StringUtils;
import com.mm.android.mobilecommon.utils.WordInputFilter;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.handler.LCBusinessHandler;

/*
 * 修改密码界面
 */
public class UpdatePasswordActivity extends BaseFragmentActivity implements CommonTitle.OnTitleClickListener, ClearPasswordEditText.ITextChangeListener {

    private CommonTitle mTitle;
    private ClearPasswordEditText mOldPassword_et;
    private ClearPasswordEditText mNewPassword_et;
    private ClearPasswordEditText mConfirmPassword_et;
    private Button mDoneBtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_module_activity_setting_update_password);
        initView();
    }

    private void initView(){
        mOldPassword_et = (ClearPasswordEditText) findViewById(R.id.user_module_modify_passwd_old_et);
        mOldPassword_et.setCopyAble(true);
        mOldPassword_et.setNeedEye(true);
        mNewPassword_et = (ClearPasswordEditText) findViewById(R.id.user_module_modify_passwd_new_et);
        mNewPassword_et.setCopyAble(true);
        mNewPassword_et.setNeedEye(true);
        mConfirmPassword_et = (ClearPasswordEditText) findViewById(R.id.user_module_modify_passwd_conform_et);
        mConfirmPassword_et.setCopyAble(true);
        mConfirmPassword_et.setNeedEye(true);
        mDoneBtn = (Button)findViewById(R.id.user_module_modify_passwd_done_btn);
        mDoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validate() shows its own toast when the new password breaks the rules, so
                // nothing more is shown here when it fails.
                if (validate()) {
                    // The dialog opens before the match check, which is why the mismatch branch
                    // below has to dismiss it again.
                    showProgressDialog(R.layout.user_module_progress_dialog);
                    String oldPasswdCipher = StringUtils.getAccountPasswd(mOldPassword_et.getText().toString());
                    String newPasswdCipher = StringUtils.getAccountPasswd(mNewPassword_et.getText().toString());
                    String confirmPasswdCipher = StringUtils.getAccountPasswd(mConfirmPassword_et.getText().toString());

                    // Only the transformed new and confirm values are compared, never the raw
                    // field text.
                    if (!newPasswdCipher.equals(confirmPasswdCipher)) {
                        dissmissProgressDialog();
                        toast(getString(R.string.user_account_modify_pwd_not_match));
                    } else {
                        ProviderManager.getAccountProvider().modifyPassword(oldPasswdCipher,
                                newPasswdCipher, new LCBusinessHandler() {

                                    @Override
                                    public void handleBusiness(Message msg) {
                                        // The reply may arrive after the screen is gone, and
                                        // dismissing the dialog and toasting are skipped then.
                                        if (!isActivityDestory()) {
                                            dissmissProgressDialog();
                                            // Success needs what == 1 and arg1 == 0, and obj then
                                            // holds a Boolean saying whether the change was
                                            // accepted. Any other reply shows a tip only if obj is
                                            // a BusinessException; otherwise the dialog just
                                            // closes.
                                            if (msg.what == 1 && msg.arg1 == 0) {
                                                Boolean result = (Boolean) msg.obj;

                                                if (result) {
                                                    toast(R.string.user_account_safe_modify_password_success);

                                                    // After an accepted change the user is pushed
                                                    // through re-login via the event built in
                                                    // sendLoginOutEvent.
                                                    sendLoginOutEvent();
                                                } else {
                                                    toast(R.string.user_account_safe_modify_password_faild);
                                                }
                                            } else if (msg.obj instanceof BusinessException) {
                                                BusinessException e = (BusinessException) msg.obj;
                                                toast(UniBusinessErrorTip.getErrorTip(e, UpdatePasswordActivity.this));
                                            }
                                        }
                                    }

                                });
                    }
                }
            }
        });

        initListener();
        initTitle();
        // Sets the button state once at start, because afterChanged fires only on later edits.
        // With both fields empty the button starts disabled.
        mDoneBtn.setEnabled(isSubmitEnabled());
    }

    /**
     * Only the old and new fields report changes, so edits in the confirm field never change the
     * button state. Both fields get a pattern matching anything outside letters, digits and the
     * listed symbols, plus a 32-character cap.
     */
    private void initListener() {
        mNewPassword_et.setTextChangeListener(this);
        mOldPassword_et.setTextChangeListener(this);
        mNewPassword_et.setFilters(new InputFilter[]{new WordInputFilter("[^a-zA-Z0-9\\!\\#\\$\\%\\(\\)\\*\\+\\,\\-\\.\\/\\<\\=\\>\\?\\@\\[\\\\\\]\\^\\_\\`\\{\\|\\}\\~]*"), new InputFilter.LengthFilter(32)});
        mOldPassword_et.setFilters(new InputFilter[]{new WordInputFilter("[^a-zA-Z0-9\\!\\#\\$\\%\\(\\)\\*\\+\\,\\-\\.\\/\\<\\=\\>\\?\\@\\[\\\\\\]\\^\\_\\`\\{\\|\\}\\~]*"), new InputFilter.LengthFilter(32)});
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this activity from the new-password field's change callbacks.
        mNewPassword_et.setTextChangeListener(null);
    }

    private void initTitle() {
        mTitle = (CommonTitle) findViewById(R.id.title);
        mTitle.initView(R.drawable.user_module_title_back, 0,
                R.string.user_account_safe_modify_password);
        mTitle.setOnTitleClickListener(this);
    }

    /**
     * Used by title button id 2. After validate() it passes the field text as typed to
     * requeestUpdatePassword, and the confirm field is not read on this path.
     */
    private void UpdatePassword() {
        String newPassword = mNewPassword_et.getText().toString();
        String oldPassword = mOldPassword_et.getText().toString();
        if (validate()) {
            requeestUpdatePassword(oldPassword, newPassword);
        }
    }

    /**
     * Returns false and toasts a rules message when StringHelper.checkPassword rejects the new
     * password. The old and confirm fields are not checked here.
     */
    private boolean validate() {
        boolean isSucceeded = true;
        String pwd_new = mNewPassword_et.getText().toString();
        if (!StringHelper.checkPassword(pwd_new)) {
            toast(R.string.common_password_inconformity_rules);
            isSucceeded = false;
        }
        return isSucceeded;
    }

    /**
     * Shows the progress dialog and sends modifyPassword. Reply handling matches the Done flow,
     * except that for any non-success reply obj is cast to BusinessException to build the tip.
     */
    private void requeestUpdatePassword(String pwdOld, String pwdNew) {
        showProgressDialog(R.layout.user_module_progress_dialog);
        ProviderManager.getAccountProvider().modifyPassword(pwdOld,
                pwdNew, new LCBusinessHandler() {

                    @Override
                    public void handleBusiness(Message msg) {
                        if (!isActivityDestory()) {
                            dissmissProgressDialog();
                            if (msg.what == 1 && msg.arg1 == 0) {
                                Boolean result = (Boolean) msg.obj;

                                if (result) {
                                    toast(R.string.user_account_safe_modify_password_success);

                                    sendLoginOutEvent();
                                } else {
                                    toast(R.string.user_account_safe_modify_password_faild);
                                }
                            } else {
                                toast(UniBusinessErrorTip.getErrorTip((BusinessException)msg.obj, UpdatePasswordActivity.this));
                            }
                        }
                    }
                });
    }

    /**
     * Raises a ReLoginEvent with code "0" and a bundle whose NoInvalidToast flag is true. The flag
     * travels with the event to its handler.
     */
    private void sendLoginOutEvent() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("NoInvalidToast", true);
        ReLoginEvent evt = new ReLoginEvent("0", bundle);
        evt.notifyEvent();
    }


    @Override
    public void onCommonTitleClick(int id) {
        // Id 0 closes the screen and id 2 starts the update; other ids are ignored.
        switch (id) {
            case 0:
                finish();
                break;
            case 2:
                UpdatePassword();
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeChanged(EditText v, CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(EditText v, CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterChanged(EditText v, Editable s) {
        mDoneBtn.setEnabled(isSubmitEnabled());
    }

    /**
     * Trims before measuring, so whitespace alone does not count. An old value of three spaces
     * gives length 0 and keeps the button off. A new value of 7 letters plus a space trims to 7,
     * which is below 8.
     */
    private boolean isSubmitEnabled(){
        return mOldPassword_et.getText().toString().trim().length() > 0
                && mNewPassword_et.getText().toString().trim().length() >= 8;
    }
}
