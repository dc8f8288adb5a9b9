package com.mm.android.direct.cloud.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings kept per cloud account, in a preference file named after the account. init picks the
 * account at login; before it nothing is stored.
 */
public class SharedPreferAccountUtility {
    private static final String SEND_SERVICE = "isSendService";

    private static SharedPreferences mPreferences;

    public static void init(String account, Context context) {
        mPreferences = context.getSharedPreferences("account_" + account, Context.MODE_PRIVATE);
    }

    /**
     * Whether the push id has been sent to the push service for this account.
     */
    public static void setIsSendService(boolean isSend) {
        if (mPreferences != null) {
            mPreferences.edit().putBoolean(SEND_SERVICE, isSend).apply();
        }
    }

    public static boolean isSendService() {
        return mPreferences != null && mPreferences.getBoolean(SEND_SERVICE, false);
    }
}
