/*
 * Sets two cloud camera options one after the other and reads each back after leaving and
 * reopening its page: the white light level goes to 4 and the siren sound to Dog bark. The second
 * script starts with back, to return from the light page to the device settings page before the
 * bell page is opened.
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

/** A cloud camera's white light level and siren sound, kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class LightSirenTest {

    @Test
    public void whiteLightLevelAndSirenSoundReadBack() throws Exception {
        Driver d = openCloudDevice("Cam");
        for (String line : new String[] {"tap device_function_whitelight_setting", "wait 2000", "tap whitelight_value_setting", "wait 1000",
                "tap device_manager_value_4", "tap title_right_image", "wait 2000", "back", "wait 1000",
                "tap device_function_whitelight_setting", "wait 2000"}) {
            d.run(line);
        }
        // The level chosen with device_manager_value_4 shows as 4 after the reload.
        assertEquals("4", text(d, R.id.whitelight_value));
        for (String line : new String[] {"back", "wait 1000", "tap device_function_bell_setting", "wait 2000", "tap siren_sound_setting",
                "wait 1500", "touch Dog bark", "tap title_right_image", "wait 2000", "back", "wait 1000",
                "tap device_function_bell_setting", "wait 2000"}) {
            d.run(line);
        }
        // The chosen sound's name, read from the reopened bell page.
        assertEquals("Dog bark", text(d, R.id.ring_name));
    }
}
