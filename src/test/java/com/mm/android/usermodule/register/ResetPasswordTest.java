/*
 * Resets a forgotten password from the sign-in page by the code sent for the account name. The
 * test checks that the new password signs in and the old one no longer does.
 */
package com.mm.android.usermodule.register;

import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.android.usermodule.login.CloudAccountTest;
import com.mm.android.usermodule.login.UserLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.CloudServer;
import phone.Driver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Forgotten password reset by email code from the sign-in page; the old password is then refused. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

    @Test
    public void passwordResetByCodeSignsInOldRefused() throws Exception {
        Driver d = CloudAccountTest.signInPage();
        // change_method switches the reset form to the other way of identifying the account. The
        // new password is given together with the name, before the code is asked for.
        for (String line : new String[] {"tap user_login_forget", "wait 1000", "tap change_method", "wait 500",
                "type account_username " + CloudServer.USER, "type account_password Reset789x", "tap submit_button",
                "wait 1500"}) {
            d.run(line);
        }
        // The code that the server issued for the account name is entered to finish the reset.
        d.run("type input_view " + CloudServer.code(CloudServer.USER));
        d.run("tap submit_button");
        d.run("wait 2000");
        assertTrue(d.top() instanceof UserLoginActivity);
        d.run("type user_login_name " + CloudServer.USER);
        // The old password is tried first; the account staying signed out shows the reset replaced
        // it.
        CloudAccountTest.signIn(d, CloudServer.PASSWORD);
        assertFalse(ProviderManager.getAccountProvider().isLogin());
        CloudAccountTest.signIn(d, "Reset789x");
        assertTrue(ProviderManager.getAccountProvider().isLogin());
    }
}
