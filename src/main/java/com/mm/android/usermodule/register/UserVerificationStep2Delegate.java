/*
 * Defines the base view for the second verification step, where the user enters the code sent to
 * them. initWidget looks up the title, tip, code field, submit button and error tip, then calls
 * the abstract initView so subclasses can configure them. The static getDelegate maps a
 * verification spec to one of four concrete subclasses, and subclasses also report the account
 * type and usage that the fragment uses to decide what to submit.
 */
package com.mm.android.usermodule.register;

import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.base.view.AppDelegate;
import com.mm.android.usermodule.utils.AccountFunctionSpec;
import com.mm.android.usermodule.widget.ValidEditTextView;

public abstract class UserVerificationStep2Delegate extends AppDelegate {

    private TextView mTitle;
    private TextView mSendCodeTipTv;
    private ValidEditTextView mValidCodeEdt;
    private TextView mSubmitBtn;
    private TextView mErrorTip;

    @Override
    public int getRootLayoutId() {
        return R.layout.dmss_user_module_user_verification_step_2_fragment;
    }


    @Override
    public void initWidget() {
        super.initWidget();
        mTitle = get(R.id.title_name);
        mSendCodeTipTv = get(R.id.valide_code_tip);
        mValidCodeEdt = get(R.id.et_valid_code);
        mSubmitBtn = get(R.id.submit_button);
        mErrorTip = get(R.id.error_tip);
        // Runs after every field lookup, so subclass initView code can call setTitle and the other
        // setters safely.
        initView();
    }


    public abstract void initView();

    public void hideErrorTip() {
        // INVISIBLE rather than GONE keeps the tip's space in the layout, so showing an error does
        // not shift the views below it.
        mErrorTip.setVisibility(View.INVISIBLE);
    }

    public void setErropTip(String error) {
        mErrorTip.setVisibility(View.VISIBLE);
        mErrorTip.setText(error);
    }


    public void startTimeCount() {
        mValidCodeEdt.startTimeCount();
    }


    public void setRequestValidDataListener(ValidEditTextView.ValidViewOnclick listener) {
        mValidCodeEdt.setValidCodeOnclickListener(listener);
    }


    public String getValidCode() {
        return mValidCodeEdt.getValidCode();
    }


    public void setSubmitEnable(boolean enable) {
        mSubmitBtn.setEnabled(enable);
        if (enable) {
            // Full opacity when enabled and half opacity when disabled, so the button also looks
            // inactive.
            mSubmitBtn.setAlpha(1.0F);
        } else {
            mSubmitBtn.setAlpha(0.5F);
        }
    }


    public void setSendCodeTip(String tip) {
        mSendCodeTipTv.setText(tip);
    }


    public void setTitle(int id) {
        mTitle.setText(id);
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        mValidCodeEdt.addTextWatcher(textWatcher);
    }

    /**
     * 根据账号类型和操作类型返回不同的代表类
     */
    public static Class<? extends UserVerificationStep2Delegate> getDelegate(int spec) {
        // The spec packs an account type and a function; AccountFunctionSpec pulls each one out.
        int accountType = AccountFunctionSpec.getAccountType(spec);
        int accountFunc = AccountFunctionSpec.getAccountFunction(spec);

        // Type 0 selects the Phone delegates and type 1073741824 the Email ones; function 0 is
        // register and function 1 is forgot password.
        if (accountType == 0) {
            if (accountFunc == 0) {
                // 手机注册
                return PhoneRegisterStep2Delegate.class;
            } else if (accountFunc == 1) {
                // 手机忘记密码
                return PhoneForgetStep2Delegate.class;
            }
        } else if (accountType == 1073741824) {
            if (accountFunc == 0) {
                // 邮箱注册
                return EmailRegisterStep2Delegate.class;
            } else if (accountFunc == 1) {
                // 邮箱忘记密码
                return EmailForgetStep2Delegate.class;
            }
        }
        // Any other type or function falls back to phone registration, so this method never
        // returns null.
        return PhoneRegisterStep2Delegate.class;
    }

    public abstract UniAccountUniversalInfo.AccountType getAccountType();

    public abstract UniAccountUniversalInfo.Usage getUsage();
}
