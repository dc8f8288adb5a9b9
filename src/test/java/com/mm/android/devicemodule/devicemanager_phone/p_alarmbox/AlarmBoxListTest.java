/*
 * Starts with a first alarm box already added and adds a second one from the box list's add row,
 * using the same QR-picture flow. It then picks the new box in the list and checks that the main
 * screen's page switches to it.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_alarmbox;

import com.mm.android.direct.gdmssphone.CCTVMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import phone.Driver;

import static com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.AlarmBoxTest.addByQr;
import static com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.AlarmBoxTest.homeBoxAdded;
import static com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.AlarmBoxTest.qr;
import static org.junit.Assert.assertTrue;

/** The alarm box page's device list: a second box added from its "+" and picked there. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlarmBoxListTest {

    @Test
    public void secondBoxAddedFromTheBoxListIsSwitchedTo() throws Exception {
        Driver d = homeBoxAdded();
        // The first tap answers the start-page question left open after adding, and back leaves
        // the box's page. The later taps open the box list and its add row, which must leave the
        // scan page open as addByQr expects.
        for (String line : new String[] {"tap title_right_image", "wait 3000", "back", "wait 1000",
                "tap title_right_image", "wait 1000", "tap add_parent", "wait 1000"}) {
            d.run(line);
        }
        addByQr(d, qr("{SN:7A0B1C2D3E4F5B7,DT:ARC5402}"), "Shop box");
        for (String line : new String[] {"back", "wait 1000", "tap Shop box", "wait 3000"}) {
            d.run(line);
        }
        assertTrue(d.top() instanceof CCTVMainActivity);
        assertTrue(d.screen().contains("title_center TextView 176x19 \"Shop box\""));
        assertTrue(d.screen().contains("state_text TextView 320x19 \"Away\""));
    }
}
