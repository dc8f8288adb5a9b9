package com.mm.android.direct.cloud.utils;

import android.content.Context;
import android.widget.Toast;

import com.mm.android.unifiedapimodule.ProviderManager;

/**
 * Cloud account state for the DMSS screens: whether an account is signed in, signing it out, and
 * sending the user back to sign-in when the token is no longer valid.
 */
public class CommonHelper {

    public static boolean isLogined(Context context) {
        return ProviderManager.getAccountProvider().isLogin();
    }

    /**
     * Forgets the signed-in account on this phone; the devices added directly stay.
     */
    public static void logout(Context context) {
        ProviderManager.getAccountProvider().setLogin(false);
        ProviderManager.getAccountProvider().clearLoginPassword();
    }

    /**
     * Shows tip, signs out and opens the sign-in page over a fresh task. index is the main page the
     * user was on (0 cameras, 1 door, 2 alarm box, -1 unknown).
     */
    public static void backLogin(Context context, String tip, int index) {
        Toast.makeText(context.getApplicationContext(), tip, Toast.LENGTH_SHORT).show();
        logout(context);
        ProviderManager.getAccountProvider().goUserLoginActivityForForceLogout(context);
    }
}
