package com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.wired_alarm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import phone.Driver;

import static com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.AlarmBoxTest.addByQr;
import static com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.AlarmBoxTest.qr;
import static org.junit.Assert.assertTrue;

/** A wired alarm host added by the picture of its QR code: its areas and zones, its PGM outputs, one switched. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WiredAlarmHostTest {

    /** From the start: the host added from the alarm box page's add prompt, its security page open. */
    static Driver hostAdded() throws Exception {
        Driver d = Driver.toMainScreen();
        for (String line : new String[] {"tap title#0", "wait 500", "tap Alarm box", "wait 1000", "tap alarmbox_add_img",
                "wait 1000"}) {
            d.run(line);
        }
        addByQr(d, qr("{SN:8B0C1D2E3F4A5B6,DT:ZL2016}"), "Shop host");
        d.run("tap title_right_image");
        d.run("wait 3000");
        return d;
    }

    @Test
    public void hostAddedByQrShowsZonesAndSwitchesPgmOutput() throws Exception {
        Driver d = hostAdded();
        d.run("tap Area name 1");
        d.run("wait 500");
        String zones = d.screen();
        assertTrue(zones.contains("\"Alarm input 3\"") && zones.contains("\"Bypassed\""));
        assertTrue(zones.contains("\"Alarm input 4 is offline.\""));
        for (String line : new String[] {"tap PGM", "wait 2000", "tap Output 1", "wait 1000", "tap switch_btn", "wait 1500",
                "tap title_left_image", "wait 2000"}) {
            d.run(line);
        }
        assertTrue(d.screen().matches("(?s).*\"Output 1\"\\s+siren_output_state TextView \\S+ \"open\".*\"Output 2\"\\s+"
                + "siren_output_state TextView \\S+ \"close\".*"));
    }
}
