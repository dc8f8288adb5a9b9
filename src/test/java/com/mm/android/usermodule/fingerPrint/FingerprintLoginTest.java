package com.mm.android.usermodule.fingerPrint;

import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.android.usermodule.account.NicknameTest;
import com.mm.android.usermodule.login.UserLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Driver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Fingerprint sign-in switched on in account security, then offered and used on the sign-in page. */
@RunWith(RobolectricTestRunner.class)
public class FingerprintLoginTest {

    @Test
    public void switchedOnFingerprintSignsIn() throws Exception {
        Driver d = NicknameTest.signedInSettings();
        for (String line : new String[] {"tap title_left_image", "wait 500", "tap mainmenu_setting", "wait 1000",
                "tap setting_account_safe", "wait 1000", "tap finger_switch", "wait 300", "wait 1500", "tap title#0",
                "wait 500", "tap setting_logout", "wait 1000", "tap setting_account", "wait 1000"}) {
            d.run(line);
        }
        assertFalse(ProviderManager.getAccountProvider().isLogin());
        assertTrue(d.top() instanceof UserLoginActivity);
        d.run("tap user_login_fingerprint");
        // short steps: the identification dialog and the page below it close in turn
        for (int i = 0; i < 30; i++) {
            d.run("wait 100");
        }
        d.run("wait 2000");
        assertFalse(d.top() instanceof UserLoginActivity);
        assertTrue(ProviderManager.getAccountProvider().isLogin());
    }
}
