package com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.wired_alarm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import phone.Driver;

import static com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.wired_alarm.WiredAlarmHostTest.hostAdded;
import static org.junit.Assert.assertTrue;

/** An area of the wired alarm host armed from its page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WiredAlarmAreaTest {

    /** The area's page arms it with the device's password, which the first device saved reads under its own id. */
    @Test
    public void areaArmedFromItsPageIsReadBack() throws Exception {
        Driver d = hostAdded();
        for (String line : new String[] {"longtap Area name 1", "wait 1000", "tap title_right_image", "wait 1000",
                "tap p1_btn", "wait 1500", "back", "wait 500", "back", "wait 1500"}) {
            d.run(line);
        }
        assertTrue(d.screen().matches("(?s).*\"Area name 1\".*arming_state TextView \\S+ \"Partial arm 1\".*\"Area name 2\".*"));
    }
}
