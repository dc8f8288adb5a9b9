/*
 * Adds DVR1, rotates to landscape and opens the alarm output panel, then switches the second
 * output and then the first to manual; both manual choices must end up selected.
 */
package com.mm.android.playphone.preview.camera;

import com.mm.android.deviceaddphone.AddDeviceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Driver;

import static org.junit.Assert.assertTrue;

/** The live view's alarm outputs (landscape): each of the recorder's two outputs switched by its word. */
@RunWith(RobolectricTestRunner.class)
public class PreviewAlarmOutTest {

    @Test
    public void bothOutputsSwitchedToManual() throws Exception {
        Driver d = AddDeviceTest.addByIp("DVR1", "admin123");
        // A wait follows each switch so that its answer arrives before the next tap or the checks.
        for (String line : new String[] {"rotate", "wait 1000", "tap alarmout_btn", "wait 2000", "tap Manual@2", "wait 1500",
                "tap Manual@1", "wait 1500"}) {
            d.run(line);
        }
        assertTrue(d.find("device_alarm_trigger_manual@1").isSelected());
        assertTrue(d.find("device_alarm_trigger_manual@2").isSelected());
    }
}
