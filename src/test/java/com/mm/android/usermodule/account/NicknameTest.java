/*
 * Signs in from the settings page's account row and changes the nickname on the account
 * information page. The test checks that the page shows the new nickname and still shows it after
 * leaving and reopening the page. signedInSettings is shared with the password, sign-out and
 * fingerprint tests.
 */
package com.mm.android.usermodule.account;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.CloudServer;
import phone.Driver;

import static org.junit.Assert.assertEquals;

/** The nickname changed on the account information page is kept by the cloud and shown. */
@RunWith(RobolectricTestRunner.class)
public class NicknameTest {

    /** Signs in from the settings page's account row; back on the settings page. */
    public static Driver signedInSettings() throws Exception {
        // The cloud server must be running before the app starts, so that sign-in has something to
        // answer it.
        CloudServer.start();
        Driver d = Driver.toMainScreen();
        // The account row opens the sign-in page while signed out. The two-second wait after the
        // login tap lets the app return to the settings page.
        for (String line : new String[] {"tap title#0", "wait 500", "tap mainmenu_setting", "wait 1000",
                "tap setting_account", "wait 1000", "type user_login_name " + CloudServer.USER,
                "type user_login_password " + CloudServer.PASSWORD, "tap user_login_button", "wait 2000"}) {
            d.run(line);
        }
        return d;
    }

    @Test
    public void nicknameChangedAndShown() throws Exception {
        Driver d = signedInSettings();
        // The title bar button at index 3 saves the typed nickname; the wait covers the server
        // round trip.
        for (String line : new String[] {"tap setting_account", "wait 1500", "tap nickname_layout", "wait 1000",
                "type acc_modify_nickname_confirm Porch", "tap title#3", "wait 2000"}) {
            d.run(line);
        }
        assertEquals("Porch", ((TextView) d.top().findViewById(com.Clearview.Direct.R.id.nickname_tv)).getText().toString());
        // Leaving and reopening the page makes it load the nickname again, which shows that the
        // change was kept.
        d.run("back");
        d.run("tap setting_account");
        d.run("wait 1500");
        assertEquals("Porch", ((TextView) d.top().findViewById(com.Clearview.Direct.R.id.nickname_tv)).getText().toString());
    }
}
