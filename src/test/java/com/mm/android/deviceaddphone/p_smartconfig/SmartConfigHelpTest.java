/*
 * Drives the add-by-serial flow for a wireless camera up to its Wi-Fi password, then waits out the
 * search for the device. With no device joining, the page shows its failure text. Its Help link
 * then opens the FAQ, whose question and answer are found by their exact text.
 */
package com.mm.android.deviceaddphone.p_smartconfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Driver;

import static org.junit.Assert.assertNotNull;

/** Wi-Fi setup that finds no device: its Help opens the FAQ at the Wi-Fi question, with its answer. */
@RunWith(RobolectricTestRunner.class)
public class SmartConfigHelpTest {

    @Test
    public void helpAnswersTheWifiQuestion() throws Exception {
        Driver driver = Driver.toMainScreen();
        // The last wait runs over two minutes of device time so that the search ends without a
        // device; a shorter wait leaves the page still searching and the failure text absent.
        for (String line : new String[] {"swipe main_drawer_layout right", "wait 500", "tap Devices", "wait 1000",
                "tap title_right_image", "wait 500", "tap device_manager_add_device_type_scan", "wait 500",
                "tap Next", "wait 1000", "tap input_sn_btn", "wait 500", "type enter_code 1A2B3C4D5E6F708",
                "tap enter_code_next", "wait 1500", "tap Wireless camera", "wait 1500", "tap wifi_step0_next", "wait 1000",
                "tap common_alertdialog_confirm", "wait 1000", "type wifi_pwd secret12", "tap next", "wait 121000"}) {
            driver.run(line);
        }
        // not found: the page says so and what to check
        assertNotNull(driver.find("The device did not join the Wi-Fi network. Check that it is powered on and near the router, and that the Wi-Fi password is right."));
        driver.run("tap check_help");
        driver.run("wait 1500");
        assertNotNull(driver.find("Why can't the device join the Wi-Fi?"));
        assertNotNull(driver.find("Use a 2.4 GHz network, check its password, and keep the phone and the device close to the router."));
    }
}
