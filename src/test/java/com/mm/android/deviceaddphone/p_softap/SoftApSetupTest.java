package com.mm.android.deviceaddphone.p_softap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Driver;

import static org.junit.Assert.assertNotNull;

/** A doorbell put on the home Wi-Fi through its own hotspot, then saved and listed. */
@RunWith(RobolectricTestRunner.class)
public class SoftApSetupTest {

    @Test
    public void doorbellSetUpThroughItsHotspotIsSavedAndListed() throws Exception {
        Driver driver = Driver.toMainScreen();
        for (String line : new String[] {"swipe main_drawer_layout right", "wait 500", "tap Devices", "wait 1000",
                "tap title_right_image", "wait 500", "tap device_manager_add_device_type_scan", "wait 500",
                "tap Next", "wait 1000", "tap input_sn_btn", "wait 500", "type enter_code 6C0A1B2C3D4E5F6",
                "tap enter_code_next", "wait 1500", "tap Doorbell", "wait 1000",
                "tap deivce_soft_ap_step_prepare_next", "wait 1000",
                // the phone joins the doorbell's hotspot; the page goes on when its wait for the join ends
                "wifi Doorbell-6C0A1B2C3D4E5F6", "wait 16000",
                "type deivce_soft_ap_step3_editinfo_edit_password admin123",
                "tap deivce_soft_ap_step3_editinfo_next_btn", "wait 3000", "tap HomeNetwork", "wait 1500",
                "type deivce_soft_ap_step6_edit_ssid_password wifi1234", "tap deivce_soft_ap_step6_edit_ssid_next_btn",
                "wait 8000", "tap deivce_soft_ap_step7_confirm_net_yes", "wait 5000",
                "type device_edit_name Door1", "tap title_right_image", "wait 3000",
                // the start-page question, then the live view of the new doorbell
                "tap title_right_image", "wait 3000", "back", "wait 1000"}) {
            driver.run(line);
        }
        assertNotNull(driver.find("Door1"));
    }
}
