/*
 * Turns on fingerprint sign-in in account security, signs out and signs in again from the sign-in
 * page with the fingerprint button. The checks show that the switch left the account security page
 * on top, and that the fingerprint tap both signs in and leaves the sign-in page.
 */
package com.mm.android.usermodule.fingerPrint;

import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.android.usermodule.account.NicknameTest;
import com.mm.android.usermodule.account.AccountPasswordActivity;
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
        // Turning on the switch starts a fingerprint read; the two-second wait lets it finish and
        // the dialog close.
        for (String line : new String[] {"tap title_left_image", "wait 500", "tap mainmenu_setting", "wait 1000",
                "tap setting_account_safe", "wait 1000", "tap finger_switch", "wait 2000"}) {
            d.run(line);
        }
        // the finger is read: the identification dialog has closed over the account page
        assertTrue(d.top() instanceof AccountPasswordActivity);
        // Signing out and then tapping the account row opens the sign-in page. There the
        // fingerprint button is offered only because the switch was turned on before.
        for (String line : new String[] {"tap title#0", "wait 500", "tap setting_logout", "wait 1000", "tap setting_account",
                "wait 1000"}) {
            d.run(line);
        }
        assertFalse(ProviderManager.getAccountProvider().isLogin());
        assertTrue(d.top() instanceof UserLoginActivity);
        d.run("tap user_login_fingerprint");
        // A long wait, since sign-in by fingerprint reads the finger and then signs in with the
        // cloud.
        d.run("wait 5000");
        assertFalse(d.top() instanceof UserLoginActivity);
        assertTrue(ProviderManager.getAccountProvider().isLogin());
    }
}
