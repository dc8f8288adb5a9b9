package com.mm.android.usermodule.bind;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.CloudServer;
import phone.Driver;

import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.CloudUpgradeTest.run;
import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.CloudUpgradeTest.signInFromSettings;
import static com.mm.android.usermodule.register.VerificationTest.wrongCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The account's email changed to a phone number: the old address verified by its code (a wrong one refused), the number by
 * its own; the number signs in and is shown, the old address no more.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailChangeTest {

    @Test
    public void emailChangedToVerifiedPhoneNumber() throws Exception {
        Driver d = signInFromSettings();
        run(d, "tap setting_account", "wait 1500", "tap tv_bind_email", "wait 500", "tap button1", "wait 1500");
        // a wrong code is refused on the verify step itself
        String code = CloudServer.code(CloudServer.USER);
        run(d, "type input_view " + wrongCode(code), "tap submit_button", "wait 2000");
        assertEquals("Invalid security code.", ((TextView) d.find("error_tip")).getText().toString());
        assertNotNull(d.find("Verify email address"));
        run(d, "type input_view " + code, "tap submit_button", "wait 2000",
                "type account_username 13900139000", "tap submit_button", "wait 2000");
        // the account is now named by the number: signed out, the old email refused, signed in with the number
        run(d, "type input_view " + CloudServer.code("13900139000"), "tap submit_button", "wait 2500",
                "tap setting_logout", "wait 1000", "tap setting_account", "wait 1000", "type user_login_name " + CloudServer.USER,
                "type user_login_password " + CloudServer.PASSWORD, "tap user_login_button", "wait 3000");
        assertTrue(d.screen().contains("toast \"Login failed.\""));
        run(d, "type user_login_name 13900139000",
                "type user_login_password " + CloudServer.PASSWORD, "tap user_login_button", "wait 3000",
                "tap setting_account", "wait 1500");
        assertEquals("139****9000", ((TextView) d.find("tv_phone")).getText().toString());
        assertNull(d.find("rl_bind_email"));
    }
}
