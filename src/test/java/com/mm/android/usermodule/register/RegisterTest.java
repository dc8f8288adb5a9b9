/*
 * Reaches sign-up from the sign-in page. One test registers a new phone number, enters the code
 * that the cloud sends for it, and signs in with the new account. The other opens the terms link
 * and checks that the privacy policy and the user agreement each load their own page.
 */
package com.mm.android.usermodule.register;

import com.mm.android.direct.gdmssphone.PrivacyActivity;
import com.mm.android.direct.gdmssphone.setting.HelpPagesTest;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.android.usermodule.login.CloudAccountTest;
import com.mm.android.usermodule.login.UserLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.CloudServer;
import phone.Driver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Sign-up from the sign-in page by phone number and the code that the cloud sends, then sign-in; its terms link. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Test
    public void newAccountRegisteredWithCodeSignsIn() throws Exception {
        Driver d = CloudAccountTest.signInPage();
        // The first submit sends the number and password and asks for a code; the following wait
        // lets the code entry step appear.
        for (String line : new String[] {"tap user_login_register", "wait 1000", "type account_username 13800001111",
                "type account_password Abcd1234", "tap submit_button", "wait 1500"}) {
            d.run(line);
        }
        // CloudServer.code gives the code that the server issued for this number, so the test
        // enters what a user would receive.
        d.run("type input_view " + CloudServer.code("13800001111"));
        d.run("tap submit_button");
        d.run("wait 2000");
        // A finished sign-up returns to the sign-in page, where the new number must be typed as
        // the name before signing in.
        assertTrue(d.top() instanceof UserLoginActivity);
        d.run("type user_login_name 13800001111");
        CloudAccountTest.signIn(d, "Abcd1234");
        assertFalse(d.top() instanceof UserLoginActivity);
        assertTrue(ProviderManager.getAccountProvider().isLogin());
    }

    @Test
    public void termsLinkOpensTheTermsPage() throws Exception {
        Driver d = CloudAccountTest.signInPage();
        for (String line : new String[] {"tap user_login_register", "wait 1000", "tap protocol_url", "wait 1000"}) {
            d.run(line);
        }
        assertTrue(d.top() instanceof PrivacyActivity);
        // The terms page has a link to the user agreement and a link to the privacy policy, and
        // each opens its own document.
        assertNotNull(d.find("user_arguement"));
        // its two documents, shipped where the page names them
        d.run("tap privacy_text");
        d.run("wait 1000");
        // shownPage gives the content that the page displays, and each document is recognised by
        // its heading.
        assertTrue(HelpPagesTest.shownPage(d).contains("<h3>Privacy policy</h3>"));
        d.run("back");
        d.run("wait 500");
        d.run("tap user_arguement");
        d.run("wait 1000");
        assertTrue(HelpPagesTest.shownPage(d).contains("<h3>User agreement</h3>"));
    }
}
