/*
 * Checks that a cloud camera's Wi-Fi row follows a network change: it reads the row, picks the
 * second listed network and types its password, then leaves and reopens the device so the row is
 * read again after the join.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import com.mm.android.devicemodule.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Driver;

import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.CloudUpgradeTest.openCloudDevice;
import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.CloudUpgradeTest.text;
import static org.junit.Assert.assertEquals;

/** A cloud camera's Wi-Fi: the device lists the networks it sees and joins the second one. */
@RunWith(RobolectricTestRunner.class)
public class DeviceWifiTest {

    @Test
    public void changedToSecondNetwork() throws Exception {
        Driver d = openCloudDevice("Cam");
        // The starting network, so the final check can pass only if the value changed.
        assertEquals("Home", text(d, R.id.device_function_wifi_setting_value));
        for (String line : new String[] {"tap device_function_wifi_setting", "wait 3000", "tap Garden", "wait 1000",
                "type set_wifi_pwd Garden123", "tap title_right_join", "wait 2500", "back", "wait 1000", "tap Cam", "wait 2500"}) {
            d.run(line);
        }
        assertEquals("Garden", text(d, R.id.device_function_wifi_setting_value));
    }
}
