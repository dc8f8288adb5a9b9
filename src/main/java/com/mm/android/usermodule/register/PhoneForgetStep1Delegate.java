/*
 * Sets up the shared step-one form for a phone password reset. The country tip and the switch to
 * email are shown and the protocol box is hidden. The account field uses the digits-only phone
 * rule.
 */
package com.mm.android.usermodule.register;

import android.text.Editable;

import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.widget.SimpleTextChangedListener;
import com.mm.android.usermodule.R;

public class PhoneForgetStep1Delegate extends UserVerificationStep1Delegate {

    @Override
    public UniAccountUniversalInfo.AccountType getAccountType() {
        return UniAccountUniversalInfo.AccountType.Phone;
    }

    @Override
    public UniAccountUniversalInfo.Usage getUsage() {
        return UniAccountUniversalInfo.Usage.ResetPassword;
    }

    @Override
    public void initView() {
        setTitle(R.string.user_forget_pwd_forget_pwd);
        showAccountUsernameCountryTip(true);
        showAccountTypeChange(true);
        showProtocolLayout(false);

        setAccountUsernameHint(R.string.user_register_or_forget_pwd_please_input_phone);
        setAccountTypeChangeTip(R.string.user_forget_pwd_get_password_by_email);

        initPhoneInputRule(listener);
        initPasswordInputRule(listener);
        setSubmitEnable(false);
    }

    private SimpleTextChangedListener listener = new SimpleTextChangedListener() {
        @Override
        public void afterTextChanged(Editable s) {
            // Submit turns on once the number has 11 characters and the password at least 8, for
            // example "12345678901" with "abcd1234". No protocol tick is needed.
            setSubmitEnable(checkPhoneParameter() && checkPasswordParameter());
        }
    };
}
