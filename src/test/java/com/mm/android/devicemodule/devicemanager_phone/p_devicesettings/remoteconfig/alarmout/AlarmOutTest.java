/*
 * Opens the alarm output page of the recorder from openRecorder and switches an output from off to
 * manual. It then leaves and reopens the page, and checks that the manual trigger is selected and
 * off is not.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.alarmout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Driver;

import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.DeviceSettingsTest.openRecorder;
import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.DeviceSettingsTest.run;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Alarm outputs of the stand-in recorder: an output's trigger mode set, left and read back from the device. */
@RunWith(RobolectricTestRunner.class)
public class AlarmOutTest {

    @Test
    public void triggerModeIsKeptByTheDevice() throws Exception {
        Driver d = openRecorder();
        run(d, "tap Alarm output", "wait 2000");
        assertTrue(d.find("device_alarm_trigger_off").isSelected());
        // The change is made with touch on the Manual label; going back and reopening makes the
        // checks read the state as loaded again.
        run(d, "touch Manual", "wait 2000", "back", "wait 1000", "tap Alarm output", "wait 2000");
        assertTrue(d.find("device_alarm_trigger_manual").isSelected());
        assertFalse(d.find("device_alarm_trigger_off").isSelected());
    }
}
