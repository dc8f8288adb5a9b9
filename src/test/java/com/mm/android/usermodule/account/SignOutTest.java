/*
 * Signs in from settings, signs out from the same page, and then checks that the messages page's
 * cloud tab offers sign-in. The test taps that offer to confirm it opens the sign-in page.
 */
package com.mm.android.usermodule.account;

import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.android.usermodule.login.UserLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Driver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Signed out from the settings page, the messages page's cloud tab asks to sign in. */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest {

    @Test
    public void signedOutMessagesAskToSignIn() throws Exception {
        Driver d = NicknameTest.signedInSettings();
        d.run("tap title_left_image");
        d.run("wait 500");
        d.run("tap mainmenu_setting");
        d.run("wait 500");
        d.run("tap setting_logout");
        d.run("wait 1000");
        // The provider reports signed out, and the logout row is gone from settings, so both the
        // account state and the page changed.
        assertFalse(ProviderManager.getAccountProvider().isLogin());
        assertNull(d.find("setting_logout"));
        // The cloud tab shows request_login_tv only when no account is signed in.
        for (String line : new String[] {"tap title_left_image", "wait 500", "tap Messages", "wait 1000", "tap cloud",
                "wait 1000"}) {
            d.run(line);
        }
        assertNotNull(d.find("request_login_tv"));
        d.run("tap request_login_tv");
        d.run("wait 500");
        assertTrue(d.top() instanceof UserLoginActivity);
    }
}
