/*
 * Both tests start from openRecorder and its Solar power list. The first taps Garage array and
 * expects SolarSystemActivity to stay on top, then opens Roof array and compares its labels. The
 * second renames Roof array to Shed array, saves, goes back twice and reopens the list to look for
 * the new name.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.solar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Driver;

import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.DeviceSettingsTest.openRecorder;
import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.DeviceSettingsTest.run;
import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.DeviceSettingsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The stand-in recorder's solar power system: its controllers listed, an offline one refused, an online one's readings and name. */
@RunWith(RobolectricTestRunner.class)
public class SolarSystemTest {

    @Test
    public void listsControllersAndShowsReadings() throws Exception {
        Driver d = openRecorder();
        run(d, "tap Solar power", "wait 2000", "tap Garage array", "wait 1000");
        // Still on the list: the page of the offline controller was not opened.
        assertTrue(d.top() instanceof SolarSystemActivity);
        run(d, "tap Roof array", "wait 2000");
        // Labels are looked up by id name; they hold the controller's id, its battery, a reading
        // in watts and the load state, as shown.
        assertEquals("SC2001", text(d, "solar_id"));
        assertEquals("76%", text(d, "solar_battery"));
        assertEquals("86.5 W", text(d, "solar_dqfdgl"));
        assertEquals("Load on", text(d, "solar_fz_gzzt_value"));
    }

    @Test
    public void renamedControllerIsKeptByTheDevice() throws Exception {
        Driver d = openRecorder();
        run(d, "tap Solar power", "wait 2000", "tap Roof array", "wait 2000", "tap title_right_image", "wait 1000",
                "type solar_name_editview Shed array", "tap title_right_image", "wait 2000", "back", "wait 1000", "back",
                "wait 1000", "tap Solar power", "wait 2000");
        assertNotNull(d.find("Shed array"));
        // The old name must be gone, so the rename replaced the entry.
        assertNull(d.find("Roof array"));
    }
}
