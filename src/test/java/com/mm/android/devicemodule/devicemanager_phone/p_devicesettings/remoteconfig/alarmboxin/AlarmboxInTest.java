/*
 * Starting from the main screen, adds a recorder by IP, choosing the DVR type but naming it XVR1,
 * then opens input 02 of its alarm box under Remote settings. It switches the input on, saves, and
 * reopens the input to read the switch again. switchedOn looks up the alarm_startup id by name at
 * run time, through Resources.getIdentifier in the top activity's package.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.alarmboxin;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Driver;

import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.DeviceSettingsTest.run;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * An input of the extension alarm box on the second stand-in recorder, a device without flash light:
 * switched on, saved, and read back from the device.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmboxInTest {

    @Test
    public void inputSwitchIsKeptByTheDevice() throws Exception {
        Driver d = Driver.toMainScreen();
        run(d, "tap title#0", "wait 500", "tap Devices", "wait 1000", "tap title_right_image", "wait 500",
                "tap device_manager_add_device_type_ip", "wait 1000", "tap DVR", "type device_edit_name XVR1",
                "type device_edit_address 127.0.0.1", "type device_edit_port 37794", "type device_edit_password admin123",
                "tap title_right_image", "wait 3000", "back", "wait 1000", "tap XVR1", "wait 1000",
                "tap Remote settings", "wait 2000", "tap Alarm box", "wait 500", "tap Alarm box input", "wait 1000",
                "tap Alarm box input 02", "wait 2000");
        // The input starts off, so a true result later can come only from the saved change.
        assertFalse(switchedOn(d));
        run(d, "tap alarm_startup", "tap title_right_image", "wait 2000", "back", "wait 1000",
                "tap Alarm box input", "wait 1000", "tap Alarm box input 02", "wait 2000");
        assertTrue(switchedOn(d));
    }

    /**
     * getIdentifier returns 0 when the top activity's package has no alarm_startup id.
     */
    private static boolean switchedOn(Driver d) throws Exception {
        Activity a = d.top();
        return a.findViewById(a.getResources().getIdentifier("alarm_startup", "id", a.getPackageName())).isSelected();
    }
}
