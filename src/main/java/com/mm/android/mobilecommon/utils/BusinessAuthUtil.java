/*
 * Recognizes authentication failures by error code and maps each one to a second set of integer
 * codes. errorCodesString and errorCodesInt are parallel arrays in which each index of one pairs
 * with the same index of the other, so both must keep the same length and order.
 */
package com.mm.android.mobilecommon.utils;

import android.text.TextUtils;

/**
 * 用户鉴权失效工具类
 */

public class BusinessAuthUtil {


    /**
     * 未鉴权，备注401
     */
    public static final int Unauthorized = 401;
    /**
     * 用户被冻结rc为1107
     */
    public static final int USER_FREEZE = 1107;

    /**
     * third token无效
     */
    public static final int THIRD_TOKEN_INVALID = 2004;

    /**
     * 用户单点登录失败 1112
     */
    public static final int USER_SINGLE_SIGN_ERROR = 1112;

    /**
     * 鉴权不通过
     */
    public static final int REQUEST_PARAMS_ERROR_CONTENT_MD5_ERROR = 11006;
    public static final int REQUEST_PARAMS_ERROR_ILLEGAL_CLIENT_INTERVERTION = 11007;
    public static final int REQUEST_PARAMS_ERROR_REQUEST_USERNAME_ERROR = 11010;
    public static final int REQUEST_PARAMS_ERROR_SIGNATURE_FORMAT_ERROR = 11012;

    /**
     * 登录异常
     */
    public static final int REQUEST_USERNAME_OR_PSW_ERROR = 12000;
    public static final int REQUEST_LOGIN_EXPIRED = 12001;
    public static final int REQUEST_TOKEN_INVALID = 12002;

    /**
     * Eleven server codes as strings, matched exactly against codes from the SDK.
     */
    private static String[] errorCodesString = {
            String.valueOf(Unauthorized),
            String.valueOf(USER_FREEZE),
            String.valueOf(THIRD_TOKEN_INVALID),
            String.valueOf(USER_SINGLE_SIGN_ERROR),
            String.valueOf(REQUEST_PARAMS_ERROR_CONTENT_MD5_ERROR),
            String.valueOf(REQUEST_PARAMS_ERROR_ILLEGAL_CLIENT_INTERVERTION),
            String.valueOf(REQUEST_PARAMS_ERROR_REQUEST_USERNAME_ERROR),
            String.valueOf(REQUEST_PARAMS_ERROR_SIGNATURE_FORMAT_ERROR),
            String.valueOf(REQUEST_USERNAME_OR_PSW_ERROR),
            String.valueOf(REQUEST_LOGIN_EXPIRED),
            String.valueOf(REQUEST_TOKEN_INVALID)
    };

    /**
     * Several mapped codes are shared: "401" and "11006" both map to 3, and "2004" and "12001"
     * both map to 13.
     */
    private static int[] errorCodesInt = {
            3,
            2008,
            13,
            2027,
            3,
            3,
            3,
            3,
            3,
            13,
            2027,
    };

    /**
     * Exact string match, so null or padded input such as " 401" returns false.
     */
    public static boolean isAuthFailed(String codeFromLCSDK) {
        boolean findCode = false;
        for (String errorCode : errorCodesString) {
            if (TextUtils.equals(codeFromLCSDK, errorCode)) {
                findCode = true;
                break;
            }
        }
        return findCode;
    }

    /**
     * Checks the mapped values, not the server codes: 3 returns true, but 401 returns false.
     */
    public static boolean isAuthFailed(int codeFromHandle) {
        boolean findCode = false;
        for (int errorCode : errorCodesInt) {
            if (codeFromHandle == errorCode) {
                findCode = true;
                break;
            }
        }
        return findCode;
    }

    /**
     * Returns the mapped value for a listed code, so "12002" at index 10 gives 2027. An unlisted
     * code leaves the index at 0 and also gives 3, which is why isAuthFailed must be checked first
     * to tell the two apart.
     */
    public static int getAuthIntCode(String codeFromLCSDK) {
        int foundIndex = 0;
        for (int i = 0; i < errorCodesString.length; i++) {
            if (TextUtils.equals(codeFromLCSDK, errorCodesString[i])) {
                foundIndex = i;
            }
        }
        return errorCodesInt[foundIndex];
    }

}
