package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.recordplan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Driver;

import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.DeviceSettingsTest.openRecorder;
import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.DeviceSettingsTest.run;
import static org.junit.Assert.assertEquals;

/** The record plan of the stand-in recorder: a period's record type set, left and read back from the device. */
@RunWith(RobolectricTestRunner.class)
public class RecordPlanConfigTest {

    @Test
    public void planIsKeptByTheDevice() throws Exception {
        Driver d = openRecorder();
        run(d, "tap Remote settings", "wait 2000", "tap Storage", "wait 500", "tap Record schedule", "wait 1000",
                "tap Channel 1", "wait 2000", "tap title_right_image", "wait 1000",
                "tap time1_motion", "tap title_right_image", "wait 2000", "back", "wait 1000", "back", "wait 1000",
                "tap Record schedule", "wait 1000", "tap Channel 1", "wait 2000", "tap title_right_image", "wait 1000");
        // Sunday's first period now records on motion: its check is on
        assertEquals("on", d.find("time1_motion").getTag());
    }
}
