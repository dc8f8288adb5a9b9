/*
 * Binds a phone number to the signed-in account. It submits the number, enters the security code
 * that CloudServer.code gives for that number, and then reads the number shown on the account
 * page.
 */
package com.mm.android.usermodule.account;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.CloudServer;
import phone.Driver;

import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.CloudUpgradeTest.run;
import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.CloudUpgradeTest.signInFromSettings;
import static org.junit.Assert.assertEquals;

/** A phone number bound to the account by its security code, then shown on the account page. */
@RunWith(RobolectricTestRunner.class)
public class PhoneBindTest {

    @Test
    public void boundPhoneNumberIsShown() throws Exception {
        Driver d = signInFromSettings();
        // The first submit asks the server to send a code to the number; the following wait lets
        // the code entry page appear.
        run(d, "tap setting_account", "wait 1500", "tap tv_bindphone", "wait 1500", "type account_username 13800138000",
                "tap submit_button", "wait 2500");
        d.run("type input_view " + CloudServer.code("13800138000"));
        d.run("tap submit_button");
        d.run("wait 2500");
        // The page hides the middle digits: 13800138000 is shown as 138****8000, which keeps the
        // first three and the last four.
        assertEquals("138****8000", ((TextView) d.find("tv_phone")).getText().toString());
    }
}
