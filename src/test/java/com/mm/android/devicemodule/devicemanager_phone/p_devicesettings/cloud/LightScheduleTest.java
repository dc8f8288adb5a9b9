/*
 * Moves the floodlight's mode with three increments and confirms; the Light schedule entry is then
 * tapped and the schedule list opened. The test checks that the first Sunday period is on and the
 * second is off, switches the second on, saves with title_right_image, and reopens the list to
 * check it stayed on.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud;

import android.widget.CheckedTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Driver;

import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.CloudUpgradeTest.openCloudDevice;
import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.CloudUpgradeTest.run;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The searchlight's light schedule: a second period of Sunday switched on, saved on the cloud and read back. */
@RunWith(RobolectricTestRunner.class)
public class LightScheduleTest {

    @Test
    public void periodSwitchedOnIsReadBack() throws Exception {
        Driver d = openCloudDevice("Floodlight");
        run(d, "tap device_function_searchlight_setting", "wait 2000", "tap device_function_searchlight_mode", "wait 1000",
                "tap increment", "wait 300", "tap increment", "wait 300", "tap increment", "wait 300", "tap confirm_btn",
                "wait 2000", "tap Light schedule", "wait 2000", "tap title_right_image2", "wait 1000");
        assertTrue(((CheckedTextView) d.find("Sun 1   18:00:00-23:59:59")).isChecked());
        // The row found as text1@2 starts unchecked, so the later check shows a change.
        assertFalse(((CheckedTextView) d.find("text1@2")).isChecked());
        // Back leaves the list, title_right_image saves, and the list is then reopened.
        run(d, "tap text1@2", "back", "wait 1000", "tap title_right_image", "wait 2000",
                "tap Light schedule", "wait 2000", "tap title_right_image2", "wait 1000");
        assertTrue(((CheckedTextView) d.find("text1@2")).isChecked());
    }
}
