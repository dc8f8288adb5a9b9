/*
 * Tries to add a cloud camera while signed out, expects a dialog asking to sign in, signs in
 * through it, and checks that the add then continues to the time zone page and the device list.
 */
package com.mm.android.deviceaddphone;

import com.mm.android.deviceaddphone.p_timezone.TimeZoneConfigActivity;
import com.mm.android.unifiedapimodule.ProviderManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.CloudServer;
import phone.Driver;

import static org.junit.Assert.assertTrue;

/** Signed out, a camera that only a cloud account can add: the add page asks to sign in, and after it the add goes on. */
@RunWith(RobolectricTestRunner.class)
public class CloudAddSignInTest {

    @Test
    public void cameraAddedAfterTheSignInThatItAsksFor() throws Exception {
        CloudServer.start();
        Driver d = Driver.toMainScreen();
        // There is no sign-in step before the add. Unlike CloudAddBySerialTest, the script goes
        // straight to Devices, with the same serial and form values.
        for (String line : new String[] {"tap title#0", "wait 500", "tap Devices", "wait 2000", "tap title_right_image", "wait 500",
                "tap device_manager_add_device_type_scan", "wait 500", "tap Next", "wait 1000", "tap input_sn_btn", "wait 500",
                "type enter_code 6C0A1B2C3D4E5F8", "tap enter_code_next", "wait 1500", "tap device_type_guardian", "wait 1500",
                "type device_edit_name Garden", "type device_edit_password admin123", "tap title_right_image", "wait 4000"}) {
            d.run(line);
        }
        // The save stops at a dialog, so the screen is searched for the quoted message instead of
        // a toast line.
        assertTrue(d.screen().contains("\"Sign in to add this device.\""));
        // Confirming the dialog leads to the sign-in fields; no add step is repeated after the
        // login.
        for (String line : new String[] {"tap common_alertdialog_confirm", "wait 1000", "type user_login_name " + CloudServer.USER,
                "type user_login_password " + CloudServer.PASSWORD, "tap user_login_button", "wait 5000"}) {
            d.run(line);
        }
        // Both are needed: the account is now signed in, and the flow went on to the time zone
        // page without the serial being entered again.
        assertTrue(ProviderManager.getAccountProvider().isLogin());
        assertTrue(d.top() instanceof TimeZoneConfigActivity);
        for (String line : new String[] {"tap add_device_tiem_zone_preview", "wait 3000", "back", "wait 1500"}) {
            d.run(line);
        }
        // The quoted name on the screen after going back shows that the device reached the list.
        assertTrue(d.screen().contains("\"Garden\""));
    }
}
