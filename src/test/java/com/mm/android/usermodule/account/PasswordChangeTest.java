package com.mm.android.usermodule.account;

import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.android.usermodule.login.CloudAccountTest;
import com.mm.android.usermodule.login.UserLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.CloudServer;
import phone.Driver;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The password changed in account security signs in next time, to the main screen; the old one is refused. */
@RunWith(RobolectricTestRunner.class)
public class PasswordChangeTest {

    @Test
    public void changedPasswordSignsInOldRefused() throws Exception {
        Driver d = NicknameTest.signedInSettings();
        for (String line : new String[] {"tap title_left_image", "wait 500", "tap mainmenu_setting",
                "wait 1000", "tap setting_account_safe", "wait 1000", "tap setting_modify_password", "wait 1000",
                "type user_module_modify_passwd_old_et " + CloudServer.PASSWORD,
                "type user_module_modify_passwd_new_et New45678", "type user_module_modify_passwd_conform_et New45678",
                "tap user_module_modify_passwd_done_btn", "wait 2000"}) {
            d.run(line);
        }
        // the changed password asks to sign in again
        assertTrue(d.top() instanceof UserLoginActivity);
        CloudAccountTest.signIn(d, CloudServer.PASSWORD);
        assertTrue(d.top() instanceof UserLoginActivity);
        CloudAccountTest.signIn(d, "New45678");
        assertTrue(ProviderManager.getAccountProvider().isLogin());
        // the forced sign-in closed the app's pages: the main screen opens and the app goes on
        assertTrue(d.top() instanceof CCTVMainActivity);
        d.run("tap title#0");
        d.run("wait 500");
        assertNotNull(d.find("mainmenu_setting"));
    }
}
