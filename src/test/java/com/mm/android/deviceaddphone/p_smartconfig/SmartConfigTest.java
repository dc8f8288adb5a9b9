/*
 * Goes through the same serial entry and wireless-camera screens as the help test, stops after the
 * confirm dialog, and reads the network name shown on the Wi-Fi page.
 */
package com.mm.android.deviceaddphone.p_smartconfig;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Driver;

import static org.junit.Assert.assertEquals;

/** A Wi-Fi camera's setup offers the Wi-Fi network that the phone is on. */
@RunWith(RobolectricTestRunner.class)
public class SmartConfigTest {

    @Test
    public void wifiSetupOffersThePhonesNetwork() throws Exception {
        Driver driver = Driver.toMainScreen();
        for (String line : new String[] {"swipe main_drawer_layout right", "wait 500", "tap Devices", "wait 1000",
                "tap title_right_image", "wait 500", "tap device_manager_add_device_type_scan", "wait 500",
                "tap Next", "wait 1000", "tap input_sn_btn", "wait 500", "type enter_code 1A2B3C4D5E6F708",
                "tap enter_code_next", "wait 1500", "tap Wireless camera", "wait 1500", "tap wifi_step0_next", "wait 1000",
                "tap common_alertdialog_confirm", "wait 1000"}) {
            driver.run(line);
        }
        // The ssid view is read as a TextView. The expected name is the network the phone is on in
        // this test run, so the page shows it without any typing.
        assertEquals("home", ((TextView) driver.find("ssid")).getText().toString());
    }
}
