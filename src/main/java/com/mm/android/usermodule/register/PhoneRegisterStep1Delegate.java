/*
 * Sets up the shared step-one form for phone registration. The country tip and protocol box are
 * shown, the switch to email is hidden, and the account field takes digits only. Submit stays
 * disabled until an 11-character number, a long-enough password and a ticked protocol are all
 * present.
 */
package com.mm.android.usermodule.register;

import android.text.Editable;

import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.widget.SimpleTextChangedListener;
import com.mm.android.usermodule.R;

public class PhoneRegisterStep1Delegate extends UserVerificationStep1Delegate {

    @Override
    public UniAccountUniversalInfo.AccountType getAccountType() {
        return UniAccountUniversalInfo.AccountType.Phone;
    }

    @Override
    public UniAccountUniversalInfo.Usage getUsage() {
        return UniAccountUniversalInfo.Usage.Register;
    }

    @Override
    public void initView() {
        setTitle(R.string.user_register_register_account);
        showAccountUsernameCountryTip(true);
        showAccountTypeChange(false);
        showProtocolLayout(true);

        setAccountUsernameHint(R.string.user_register_or_forget_pwd_please_input_phone);
        setAccountTypeChangeTip(R.string.user_forget_pwd_get_password_by_email);

        initPhoneInputRule(listener);
        initPasswordInputRule(listener);
        setSubmitEnable(false);
    }

    @Override
    public void toggleProtocol() {
        super.toggleProtocol();
        // super must run first so that checkProtocolParameter reads the flipped tag, not the old
        // one.
        setSubmitEnable(checkPhoneParameter() && checkPasswordParameter() && checkProtocolParameter());
    }

    private SimpleTextChangedListener listener = new SimpleTextChangedListener() {
        @Override
        public void afterTextChanged(Editable s) {
            // The protocol state is rechecked on every edit too, so an unticked box keeps submit
            // off while the user types.
            setSubmitEnable(checkPhoneParameter() && checkPasswordParameter() && checkProtocolParameter());
        }
    };
}
