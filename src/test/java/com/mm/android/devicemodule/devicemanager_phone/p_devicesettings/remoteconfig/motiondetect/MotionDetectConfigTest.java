/*
 * Sets Channel 1's motion detection on the recorder: level 4 goes through the delay_setting_value
 * field of the level dialog, and an area is set by touching motion_areaView and saving it. The
 * channel is then saved and reopened. The level label is checked first, then the area page is
 * opened again and its grid read through MotionAreaView.getAreas.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.motiondetect;

import com.mm.android.playmodule.views.MotionAreaView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Driver;

import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.DeviceSettingsTest.openRecorder;
import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.DeviceSettingsTest.run;
import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.DeviceSettingsTest.text;
import static org.junit.Assert.assertEquals;

/** Motion detection of the stand-in recorder: sensitivity and area set, left and read back from the device. */
@RunWith(RobolectricTestRunner.class)
public class MotionDetectConfigTest {

    @Test
    public void sensitivityAndAreaAreKeptByTheDevice() throws Exception {
        Driver d = openRecorder();
        run(d, "tap Remote settings", "wait 2000", "tap Video detection", "wait 500", "tap Motion detection", "wait 1000",
                "tap Channel 1", "wait 2000", "tap level_layout", "wait 500", "type delay_setting_value 4", "tap OK", "wait 500",
                "tap region_layout", "wait 2000", "touch motion_areaView", "tap motion_area_setting_save_btn", "wait 500",
                "tap title_right_image", "wait 2000", "back", "wait 1000",
                "tap Motion detection", "wait 1000", "tap Channel 1", "wait 2000");
        assertEquals("4", text(d, "level_text"));
        run(d, "tap region_layout", "wait 2000");
        byte[][] areas = ((MotionAreaView) d.find("motion_areaView")).getAreas();
        // Cell [9][11] is 1 after the touch while [0][0] stays 0, so the saved area is not simply
        // all on.
        assertEquals(1, areas[9][11]);
        assertEquals(0, areas[0][0]);
    }
}
