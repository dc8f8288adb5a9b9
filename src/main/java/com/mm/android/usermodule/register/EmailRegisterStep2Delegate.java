/*
 * Marks the second verification step as email registration. It sets the register title and starts
 * the inherited countdown as soon as the view is set up.
 */
package com.mm.android.usermodule.register;

import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.usermodule.R;

public class EmailRegisterStep2Delegate extends UserVerificationStep2Delegate {

    @Override
    public UniAccountUniversalInfo.AccountType getAccountType() {
        return UniAccountUniversalInfo.AccountType.Email;
    }

    @Override
    public UniAccountUniversalInfo.Usage getUsage() {
        return UniAccountUniversalInfo.Usage.Register;
    }

    @Override
    public void initView() {
        setTitle(R.string.user_register_register_account);
        startTimeCount();
    }

}
