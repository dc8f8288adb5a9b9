package com.mm.android.direct.cloud.helper;

import com.mm.android.mobilecommon.utils.StringUtility;

/**
 * The rules of the video encryption password: 8 to 32 characters of at least two kinds, no
 * special separators, and the confirmation equal.
 */
public class PasswordCheckRules {
    /** Empty or longer than 32 characters */
    public static final int PASSWORD_INVALID_LENGTH = 59999;

    /**
     * Returns PASSWORD_INVALID_LENGTH or one of StringUtility's PASSWORD_VALID_* codes.
     */
    public static int checkPasswordValidation(String password, String confirm) {
        if (password == null || password.isEmpty() || password.length() > 32) {
            return PASSWORD_INVALID_LENGTH;
        }
        return StringUtility.checkDevPwd(password, confirm);
    }
}
