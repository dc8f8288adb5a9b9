package com.mm.android.deviceaddphone.p_init;

import com.mm.android.playmodule.base.PlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Driver;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A new camera, not initialised yet, gets the password that the user chooses; then it is added and plays with it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInitTest {

    @Test
    public void newCameraInitialisedAddedAndPlayed() throws Exception {
        Driver d = Driver.toMainScreen();
        for (String line : new String[] {"swipe main_drawer_layout right", "wait 500", "tap Devices", "wait 1000",
                "tap title_right_image", "wait 500", "tap device_manager_add_device_type_scan", "wait 500", "tap Next",
                "wait 1000", "tap input_sn_btn", "wait 500", "type enter_code 6C0A1B2C3D4E5F9", "tap enter_code_next",
                "wait 1500", "tap Wired camera", "wait 1500", "tap wired_step1_next", "wait 1000", "tap wired_step2_next",
                "wait 3000", "type device_init_password Garage2026", "tap device_init_sure", "wait 3000"}) {
            d.run(line);
        }
        // initialised: the flow goes on to the camera's cloud update choice
        assertTrue(d.screen().contains("title_center TextView 272x19 \"Cloud update\""));
        for (String line : new String[] {"tap confirm", "wait 3000", "type device_edit_name Garage", "tap title_right_image",
                "wait 4000"}) {
            d.run(line);
        }
        assertTrue(d.top() instanceof PlayActivity);
        assertNotNull(d.find("Garage-Channel 1"));
        assertTrue(d.find("start_switch").isSelected());
    }
}
