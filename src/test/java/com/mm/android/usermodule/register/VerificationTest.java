/*
 * Goes through the password reset flow, enters a wrong code and then the right one. The check is
 * that a refusal keeps the code page open with the invalid-code toast, and that the code sent
 * stays valid afterwards. wrongCode is shared with the email change test.
 */
package com.mm.android.usermodule.register;

import com.mm.android.usermodule.login.CloudAccountTest;
import com.mm.android.usermodule.login.UserLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import phone.CloudServer;
import phone.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A wrong verification code is refused as such and the code that was sent stays good for the next try. */
@RunWith(RobolectricTestRunner.class)
public class VerificationTest {

    /** A code of six digits that is not the code sent. */
    public static String wrongCode(String code) {
        // Always returns six digits that differ from the code: "000000" gives "111111", and any
        // other code gives "000000".
        return "000000".equals(code) ? "111111" : "000000";
    }

    @Test
    public void wrongCodeRefusedThenRightOneAccepted() throws Exception {
        Driver d = CloudAccountTest.signInPage();
        for (String line : new String[] {"tap user_login_forget", "wait 1000", "tap change_method", "wait 500",
                "type account_username " + CloudServer.USER, "type account_password Reset789x", "tap submit_button",
                "wait 1500"}) {
            d.run(line);
        }
        // The correct code is read once and kept, so that the same code can be entered after the
        // refusal.
        String code = CloudServer.code(CloudServer.USER);
        d.run("type input_view " + wrongCode(code));
        d.run("tap submit_button");
        d.run("wait 2000");
        // A refused code leaves the app on the code page instead of going back to sign-in.
        assertFalse(d.top() instanceof UserLoginActivity);
        assertEquals(d.top().getString(com.mm.android.mobilecommon.R.string.mobile_common_bec_user_valid_error),
                ShadowToast.getTextOfLatestToast());
        // The code sent before the refusal still finishes the reset, which shows a wrong try does
        // not cancel it.
        d.run("type input_view " + code);
        d.run("tap submit_button");
        d.run("wait 2000");
        assertTrue(d.top() instanceof UserLoginActivity);
    }
}
