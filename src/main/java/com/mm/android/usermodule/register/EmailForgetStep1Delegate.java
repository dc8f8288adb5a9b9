/*
 * Sets up the shared step-one form for resetting a password by email. It sets the title and hints
 * and hides the country tip and protocol box. Submit is enabled only once both the email and the
 * password pass their checks.
 */
package com.mm.android.usermodule.register;

import android.text.Editable;

import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.widget.SimpleTextChangedListener;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.android.usermodule.R;

public class EmailForgetStep1Delegate extends UserVerificationStep1Delegate {


    @Override
    public UniAccountUniversalInfo.AccountType getAccountType() {
        return UniAccountUniversalInfo.AccountType.Email;
    }

    @Override
    public UniAccountUniversalInfo.Usage getUsage() {
        return UniAccountUniversalInfo.Usage.ResetPassword;
    }

    @Override
    public void initView() {
        setTitle(R.string.user_forget_pwd_forget_pwd);
        showAccountUsernameCountryTip(false);
        // app type 1 is Easy4ip, which hides the account type switch
        showAccountTypeChange(ProviderManager.getAppProvider().getAppType() != 1);
        showProtocolLayout(false);

        setAccountUsernameHint(R.string.user_register_or_forget_pwd_please_input_email);
        setAccountTypeChangeTip(R.string.user_forget_pwd_get_password_by_phone);

        // Both fields share one listener, so editing either one re-runs the full check.
        initEmailInputRule(listener);
        initPasswordInputRule(listener);
        setSubmitEnable(false);

    }

    private SimpleTextChangedListener listener = new SimpleTextChangedListener() {
        @Override
        public void afterTextChanged(Editable s) {
            // There is no protocol check because the protocol layout is hidden for password reset.
            setSubmitEnable(checkEmailParameter() && checkPasswordParameter());
        }
    };
}
