/*
 * Starting from the main screen, adds an XVR by IP, then toggles its protection switch and its
 * flashlight alarm. Each time it leaves and reopens the page, so the selected state comes back
 * from the device. Both checks find their views through ids from com.Clearview.Direct.R, not from
 * the module's R.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Driver;

import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.DeviceSettingsTest.run;
import static org.junit.Assert.assertTrue;

/** The second recorder (XVR): its digital channel protection and its flash light, set and read back from it. */
@RunWith(RobolectricTestRunner.class)
public class XvrRecorderTest {

    @Test
    public void protectionAndFlashLightKeptByTheRecorder() throws Exception {
        Driver d = Driver.toMainScreen();
        run(d, "tap title#0", "wait 500", "tap Devices", "wait 1000", "tap title_right_image", "wait 500",
                "tap device_manager_add_device_type_ip", "wait 1000", "tap XVR", "type device_edit_name XVR1",
                "type device_edit_address 127.0.0.1", "type device_edit_port 37794", "type device_edit_password admin123",
                "tap title_right_image", "wait 3000", "back", "wait 1000", "tap XVR1", "wait 2000",
                "tap xvr_protect_switch", "wait 2000", "back", "wait 1000", "tap XVR1", "wait 4000");
        assertTrue(d.top().findViewById(com.Clearview.Direct.R.id.xvr_protect_switch).isSelected());
        run(d, "tap Remote settings", "wait 2000", "tap Alarm", "wait 2000", "tap Flashlight", "wait 2000",
                "tap enable_btn", "tap title_right_image", "wait 2000", "back", "wait 1000", "tap Flashlight", "wait 2000");
        // A selected enable_btn means the flashlight setting was read back as on.
        assertTrue(d.top().findViewById(com.Clearview.Direct.R.id.enable_btn).isSelected());
    }
}
