/*
 * Adds an alarm box, opens its page and reads its part list from the screen dump. It then renames
 * one part and turns its alarm off on the edit page, and deletes another part before refreshing
 * the list from the box.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_alarmbox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import phone.Driver;

import static com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.AlarmBoxTest.homeBoxAdded;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The alarm box's parts: its inputs and wireless parts listed, a part renamed and its alarm switched off. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlarmBoxPartsTest {

    @Test
    public void partListedIsRenamedAndDisabled() throws Exception {
        Driver d = homeBoxAdded();
        d.run("tap title_right_image");
        d.run("wait 3000");
        String list = d.screen();
        assertTrue(list.contains("\"Detection area 8\""));
        // The dump gives each view as id, class, size and quoted text, then flags such as
        // selected; the detector's row carries that flag.
        assertTrue(list.contains("location_text TextView 185x19 \"Infrared detector\" selected"));
        assertTrue(list.contains("\"Door contact\""));
        for (String line : new String[] {"tap Infrared detector", "wait 2000", "type part_edit_name Hall PIR",
                "tap part_edit_alarm_enable", "wait 2000", "tap title_right_image", "wait 3000"}) {
            d.run(line);
        }
        assertTrue(d.screen().contains("\"Hall PIR\""));
        assertFalse(d.screen().contains("\"Infrared detector\""));
        d.run("tap Hall PIR");
        d.run("wait 2000");
        assertTrue(d.screen().contains("part_edit_name ClearPasswordEditText 224x46 \"Hall PIR\""));
        // The line ends right after the size, with no selected or checked flag, so the alarm
        // switch reads back as off.
        assertTrue(d.screen().contains("part_edit_alarm_enable ImageView 40x24\n"));

        // the door contact deleted: gone from the list, also when the list is read from the box again
        for (String line : new String[] {"back", "wait 2000", "tap Door contact", "wait 2000", "tap part_edit_delete", "wait 500",
                "tap common_alertdialog_confirm", "wait 3000", "swipe refresh_layout down", "wait 3000"}) {
            // The pull-down refresh reads the list again, so the deleted part must also stay
            // absent after that, not only in the list changed on the page.
            d.run(line);
        }
        assertTrue(d.screen().contains("\"Hall PIR\""));
        assertFalse(d.screen().contains("\"Door contact\""));
    }
}
