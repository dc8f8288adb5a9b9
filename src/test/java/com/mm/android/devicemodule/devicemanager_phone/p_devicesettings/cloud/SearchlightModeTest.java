/*
 * Moves the floodlight's light mode one step with increment and confirms, then leaves and reopens
 * the searchlight page to read the mode label as loaded again.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud;

import com.mm.android.devicemodule.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Driver;

import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.CloudUpgradeTest.openCloudDevice;
import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.CloudUpgradeTest.run;
import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.CloudUpgradeTest.text;
import static org.junit.Assert.assertEquals;

/** A searchlight's light mode: changed, saved on the cloud and read back. */
@RunWith(RobolectricTestRunner.class)
public class SearchlightModeTest {

    @Test
    public void searchlightModeIsReadBack() throws Exception {
        // Floodlight must be a device of the signed-in account.
        Driver d = openCloudDevice("Floodlight");
        run(d, "tap device_function_searchlight_setting", "wait 2000", "tap device_function_searchlight_mode", "wait 1000",
                "tap increment", "wait 300", "tap confirm_btn", "wait 2000", "back", "wait 1000",
                "tap device_function_searchlight_setting", "wait 2000");
        // One increment from the starting mode gives Dusk to dawn; LightScheduleTest uses three
        // increments to reach a mode that has a schedule.
        assertEquals("Dusk to dawn", text(d, R.id.searchlight_mode));
    }
}
