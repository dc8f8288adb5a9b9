/*
 * Signs in through the shared settings helper, follows the add-by-serial flow up to the save, and
 * checks the toast naming the other account.
 */
package com.mm.android.deviceaddphone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.CloudServer;
import phone.Driver;

import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.CloudUpgradeTest.run;
import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.CloudUpgradeTest.signInFromSettings;
import static org.junit.Assert.assertTrue;

/** A cloud camera's serial that another account has bound: refused as bound to that account. */
@RunWith(RobolectricTestRunner.class)
public class CloudAddBoundTest {

    @Test
    public void cameraBoundToAnotherAccountIsRefused() throws Exception {
        // signInFromSettings returns a driver that is already signed in; run takes the remaining
        // steps as varargs instead of a loop.
        Driver d = signInFromSettings();
        // This serial ends in A, not in the 8 that CloudAddBySerialTest adds. Here the refusal
        // comes only after the device type, name and password are saved, while in
        // CloudSerialBoundTest it comes as soon as the serial is entered.
        run(d, "tap title_left_image", "wait 500", "tap Devices", "wait 3000",
                "tap title_right_image", "wait 500", "tap device_manager_add_device_type_scan", "wait 500", "tap Next", "wait 1000",
                "tap input_sn_btn", "wait 500", "type enter_code 6C0A1B2C3D4E5FA", "tap enter_code_next", "wait 1500",
                "tap device_type_guardian", "wait 1500", "type device_edit_name Porch", "type device_edit_password admin123",
                "tap title_right_image", "wait 5000");
        assertTrue(d.screen().contains("toast \"The device is bound to another account (other@example.com).\""));
    }
}
