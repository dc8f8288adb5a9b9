/*
 * Starts from first launch, picks Australia as the country, signs in, and enters a serial bound to
 * another account. It checks that the serial page itself shows the refusal.
 */
package com.mm.android.deviceaddphone;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.CloudServer;
import phone.Driver;

import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.CloudUpgradeTest.run;
import static org.junit.Assert.assertEquals;

/** Outside North America, a cloud camera's serial that another account has bound is refused as soon as it is entered. */
@RunWith(RobolectricTestRunner.class)
public class CloudSerialBoundTest {

    @Test
    public void boundSerialIsRefusedWhenEntered() throws Exception {
        CloudServer.start();
        // launch instead of toMainScreen, so the first-run pages appear and a country can be
        // picked.
        Driver d = Driver.launch();
        // Australia is chosen on the country page before the main screen. The script ends right
        // after enter_code_next, with no device type, name or password.
        run(d, "wait 2500", "tap Next", "wait 500", "tap OK", "tap Australia", "tap splash_country_select_complete", "wait 1000",
                "tap title#0", "wait 500", "tap Settings", "wait 1000", "tap setting_account", "wait 1000",
                "type user_login_name " + CloudServer.USER, "type user_login_password " + CloudServer.PASSWORD, "tap user_login_button",
                "wait 3000", "tap title_left_image", "wait 500", "tap Devices", "wait 3000",
                "tap title_right_image", "wait 500", "tap device_manager_add_device_type_scan", "wait 500", "tap Next", "wait 1000",
                "tap input_sn_btn", "wait 500", "type enter_code 6C0A1B2C3D4E5FA", "tap enter_code_next", "wait 2500");
        // The message is read from the bind_text view on the serial page, not from a toast.
        assertEquals("The device is bound to another account (other@example.com).", ((TextView) d.find("bind_text")).getText().toString());
    }
}
