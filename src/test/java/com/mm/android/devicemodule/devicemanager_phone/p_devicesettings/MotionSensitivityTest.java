/*
 * Picks sensitivity 3 on a cloud camera's detection page, saves with the title's right button,
 * then goes back and reopens the page so the value is read from a fresh load.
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

/** A cloud camera's motion detection sensitivity, kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class MotionSensitivityTest {

    @Test
    public void sensitivityThreeStillThreeOnReopen() throws Exception {
        // Cam must be a device of the signed-in account.
        Driver d = openCloudDevice("Cam");
        for (String line : new String[] {"tap device_function_area_setting", "wait 2000", "tap device_function_stall_value", "wait 1000",
                "tap device_manager_sensitivity_3", "tap title_right_image", "wait 2000", "back", "wait 1000",
                "tap device_function_area_setting", "wait 2000"}) {
            d.run(line);
        }
        // The stall_value label shows the level that was read back; 3 matches the
        // device_manager_sensitivity_3 option tapped above.
        assertEquals("3", text(d, R.id.stall_value));
    }
}
