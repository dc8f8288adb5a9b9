package com.mm.android.mobilecommon.utils;

import java.util.regex.Pattern;

/**
 * Input checks and masking; the device password and byte helpers come from StringUtility.
 */
public class StringHelper extends StringUtility {

    /** characters a name may not hold */
    private static final String NAME_FORBIDDEN = "[`~!#$%^&*()+=|{}\\[\\]':;\",.<>/?\\\\！￥…（）—【】‘；：”“’。，、？]";
    /** characters a password may not hold */
    private static final String PASSWORD_FORBIDDEN = "[\\s'\";:&\\u4e00-\\u9fa5]";

    /**
     * @return true when the name holds none of the forbidden characters
     */
    public static boolean stringFilter(String str) {
        return !Pattern.compile(NAME_FORBIDDEN).matcher(str).find();
    }

    /**
     * The name with its forbidden characters removed
     */
    public static String strDeviceNameFilter(String str) {
        return str.replaceAll(NAME_FORBIDDEN, "");
    }

    public static CharSequence strPsswordFilter(String str) {
        return str.replaceAll(PASSWORD_FORBIDDEN, "");
    }

    public static boolean isEmail(String str) {
        return str != null && checkEmail(str);
    }

    /**
     * Account password: 8 to 32 characters with at least two of letters, digits and symbols
     */
    public static boolean checkPassword(String pwd) {
        if (pwd == null || pwd.length() < 8 || pwd.length() > 32 || Pattern.compile(PASSWORD_FORBIDDEN).matcher(pwd).find()) {
            return false;
        }
        int kinds = (pwd.matches(".*[a-zA-Z].*") ? 1 : 0) + (pwd.matches(".*[0-9].*") ? 1 : 0)
                + (pwd.matches(".*[^a-zA-Z0-9].*") ? 1 : 0);
        return kinds >= 2;
    }

    /**
     * "abcdef@mail.com" -> "ab****@mail.com"
     */
    public static String getSecretEmail(CharSequence email) {
        if (email == null) {
            return "";
        }
        String str = email.toString();
        int at = str.indexOf('@');
        if (at <= 2) {
            return str;
        }
        return str.substring(0, 2) + "****" + str.substring(at);
    }

    /**
     * "13812345678" -> "138****5678"
     */
    public static String getSecretPhone(CharSequence phone) {
        if (phone == null) {
            return "";
        }
        String str = phone.toString();
        if (str.length() < 7) {
            return str;
        }
        return str.substring(0, 3) + "****" + str.substring(str.length() - 4);
    }
}
