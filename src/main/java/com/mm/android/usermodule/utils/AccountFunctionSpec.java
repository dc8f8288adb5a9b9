package com.mm.android.usermodule.utils;

import android.text.TextUtils;

/**
 * Packs the account type and the account function of the verification screens into one int: bit
 * 30 holds the type (0 phone, 1 &lt;&lt; 30 email), the bits below it the function (0 register,
 * 1 forget password, 2 bind, 3 third-party bind, 4 unbind, 5 change account, 6 change, 7 export,
 * 8 cancellation).
 */
public class AccountFunctionSpec {
    private static final int TYPE_MASK = 1 << 30;

    /** Status of an account field: not bound, so it can be bound. */
    private static final int STATUS_BIND = 2;
    /** Status of an account field of a third-party account with neither phone nor email. */
    private static final int STATUS_THIRD_BIND = 3;
    /** Status of a bound field that may be unbound, as another field remains to log in with. */
    private static final int STATUS_UNBIND = 4;
    /** Status of a bound field that can be changed. */
    private static final int STATUS_CHANGE = 5;

    public static int makeAccountFunctionSpec(int accountType, int accountFunction) {
        return (accountType & TYPE_MASK) | (accountFunction & ~TYPE_MASK);
    }

    public static int getAccountType(int spec) {
        return spec & TYPE_MASK;
    }

    public static int getAccountFunction(int spec) {
        return spec & ~TYPE_MASK;
    }

    /** Phone becomes email and email phone; the function stays. */
    public static int switchAccountType(int spec) {
        return spec ^ TYPE_MASK;
    }

    public static int getPhoneStatus(String phone, String email) {
        if (!TextUtils.isEmpty(phone)) {
            return STATUS_CHANGE;
        }
        return TextUtils.isEmpty(email) ? STATUS_THIRD_BIND : STATUS_BIND;
    }

    /**
     * An email may be unbound only in app type 0, where the phone is the account's name, and only
     * while a phone is bound.
     */
    public static int getEmailStatus(String email, String phone, int appType) {
        if (!TextUtils.isEmpty(email)) {
            return appType == 0 && !TextUtils.isEmpty(phone) ? STATUS_UNBIND : STATUS_CHANGE;
        }
        return TextUtils.isEmpty(phone) ? STATUS_THIRD_BIND : STATUS_BIND;
    }
}
