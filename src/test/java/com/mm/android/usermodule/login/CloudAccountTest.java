/*
 * Checks the cloud account's sign-in and sign-out against CloudServer. signInPage starts the
 * server, opens the sign-in page from the cloud storage page and types the user name. signIn then
 * types a password and submits, so callers must call signInPage first. Several other tests reuse
 * both helpers.
 */
package com.mm.android.usermodule.login;

import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.android.unifiedapimodule.user.IAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.CloudServer;
import phone.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The cloud account against the stand-in server: sign-in from the cloud storage page, refusal, sign-out. */
@RunWith(RobolectricTestRunner.class)
public class CloudAccountTest {

    /**
     * Leaves the app on the sign-in page with CloudServer.USER already typed as the name, ready
     * for signIn.
     */
    public static Driver signInPage() throws Exception {
        CloudServer.start();
        Driver d = Driver.toMainScreen();
        for (String line : new String[] {"tap title#0", "wait 500", "tap Cloud storage", "wait 1000", "tap request_login_tv",
                "wait 500", "type user_login_name " + CloudServer.USER}) {
            d.run(line);
        }
        return d;
    }

    /**
     * Submits the given password for whatever name is typed and waits two seconds for the reply. A
     * refused password leaves the sign-in page on top.
     */
    public static void signIn(Driver d, String password) throws Exception {
        d.run("type user_login_password " + password);
        d.run("tap user_login_button");
        d.run("wait 2000");
    }

    @Test
    public void wrongPasswordRefusedRightOneSignsInThenOut() throws Exception {
        Driver d = signInPage();
        IAccount account = ProviderManager.getAccountProvider();
        // A wrong password keeps the sign-in page open and leaves the account signed out.
        signIn(d, "wrong");
        assertTrue(d.top() instanceof UserLoginActivity);
        assertFalse(account.isLogin());
        signIn(d, CloudServer.PASSWORD);
        assertFalse(d.top() instanceof UserLoginActivity);
        assertTrue(account.isLogin());
        // The shown user name comes from the server's account info, not from the name typed at
        // sign-in.
        assertEquals("Cloud user", account.getShowUsername());
        // No handler is given; the wait and the isLogin check alone confirm the sign-out.
        account.logoutAsync(null);
        d.run("wait 1000");
        assertFalse(account.isLogin());
    }
}
