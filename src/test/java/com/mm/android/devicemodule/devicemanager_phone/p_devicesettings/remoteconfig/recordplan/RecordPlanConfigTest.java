package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.recordplan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Driver;

import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.DeviceSettingsTest.openRecorder;
import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.DeviceSettingsTest.run;
import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.DeviceSettingsTest.text;
import static org.junit.Assert.assertEquals;

/** The record plan of the stand-in recorder: a period's record type and time set, left and read back from the device. */
@RunWith(RobolectricTestRunner.class)
public class RecordPlanConfigTest {

    @Test
    public void planIsKeptByTheDevice() throws Exception {
        Driver d = openRecorder();
        run(d, "tap Remote settings", "wait 2000", "tap Storage", "wait 500", "tap Record schedule", "wait 1000",
                "tap Channel 1", "wait 2000", "tap title_right_image", "wait 1000",
                "tap time1_motion",
                // the first period from 08:00 to 18:00, in the time picker's keyboard mode
                "tap detect_time1_layout", "wait 500", "tap toggle_mode", "type input_hour 8", "type input_minute 00",
                "tap OK", "wait 300", "tap toggle_mode", "type input_hour 18", "type input_minute 00", "tap OK", "wait 500",
                "tap title_right_image", "wait 2000", "back", "wait 1000", "back", "wait 1000",
                "tap Record schedule", "wait 1000", "tap Channel 1", "wait 2000", "tap title_right_image", "wait 1000");
        // Sunday's first period now records on motion: its check is on
        assertEquals("on", d.find("time1_motion").getTag());
        assertEquals("08:00:00-18:00:59", text(d, "detect_time1"));
    }
}
