package com.mm.android.mobilecommon.utils;

/**
 * Login error codes of the P2P login (the codes ErrorHelper shows as a login error).
 */
public class P2PLoginHelper {

    /** wrong user name or password */
    private static final int ERROR_PASSWORD = 101;
    /** wrong password, the device has locked the user */
    private static final int ERROR_LOCKED = 201;
    /** wrong password reported by the device over P2P */
    private static final int ERROR_P2P_PASSWORD = 217;

    public static boolean isDevPwdError(int errorCode) {
        return errorCode == ERROR_PASSWORD || errorCode == ERROR_LOCKED || errorCode == ERROR_P2P_PASSWORD;
    }

    /**
     * A password error on a device that has not locked the user.
     */
    public static boolean isDevPwdErrorWithoutUnlock(int errorCode) {
        return errorCode == ERROR_PASSWORD || errorCode == ERROR_P2P_PASSWORD;
    }
}
