/*
 * Signs in from Settings and adds a Guardian-type camera by serial. It expects the time zone page
 * after the save, the play screen after its preview button, and the name in the device list after
 * going back.
 */
package com.mm.android.deviceaddphone;

import com.mm.android.deviceaddphone.p_timezone.TimeZoneConfigActivity;
import com.mm.android.playmodule.base.PlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.CloudServer;
import phone.Driver;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Signed in to the cloud, a Wi-Fi camera that is online is added by its serial: bound, its time zone set, listed. */
@RunWith(RobolectricTestRunner.class)
public class CloudAddBySerialTest {

    @Test
    public void cameraAddedBySerialIsBoundAndListed() throws Exception {
        // Started before the driver launches the app; the sign-in below uses its USER and
        // PASSWORD.
        CloudServer.start();
        Driver d = Driver.toMainScreen();
        // Signs in, returns through the left title button to Devices, then enters the serial and
        // fills in the form with the name Garden and a device password.
        for (String line : new String[] {"tap title#0", "wait 500", "tap Settings", "wait 1000", "tap setting_account", "wait 1000",
                "type user_login_name " + CloudServer.USER, "type user_login_password " + CloudServer.PASSWORD, "tap user_login_button",
                "wait 3000", "tap title_left_image", "wait 500", "tap Devices", "wait 3000",
                "tap title_right_image", "wait 500", "tap device_manager_add_device_type_scan", "wait 500", "tap Next", "wait 1000",
                "tap input_sn_btn", "wait 500", "type enter_code 6C0A1B2C3D4E5F8", "tap enter_code_next", "wait 1500",
                "tap device_type_guardian", "wait 1500", "type device_edit_name Garden", "type device_edit_password admin123",
                "tap title_right_image", "wait 5000"}) {
            d.run(line);
        }
        // After binding, the flow stops on the time zone page before the device can be played.
        assertTrue(d.top() instanceof TimeZoneConfigActivity);
        d.run("tap add_device_tiem_zone_preview");
        d.run("wait 3000");
        assertTrue(d.top() instanceof PlayActivity);
        d.run("back");
        d.run("wait 1500");
        // Finding Garden after going back shows that the device was listed, not only played.
        assertNotNull(d.find("Garden"));
    }
}
