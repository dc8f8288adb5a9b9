package com.mm.android.devicemodule.devicemanager_phone.p_alarmbox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import phone.Driver;

import static com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.AlarmBoxTest.homeBoxAdded;
import static org.junit.Assert.assertTrue;

/** The alarm box's settings page (the settings icon of its page): the box edited, its arming schedule and sound set. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlarmBoxSettingsTest {

    @Test
    public void boxEditedAndItsScheduleAndSoundAreReadBack() throws Exception {
        Driver d = homeBoxAdded();
        for (String line : new String[] {"tap title_right_image", "wait 3000", "back", "wait 1000", "tap title_right_image",
                "wait 1000", "tap Home box", "wait 3000", "tap title_right_image2", "wait 2000",
                "tap device_function_edit", "wait 2000", "type alarmbox_edit_name Villa box",
                "tap alarmbox_start_preview_text", "wait 3000"}) {
            d.run(line);
        }
        assertTrue(d.screen().contains("device_function_edit_value TextView 68x19 \"Villa box\""));
        for (String line : new String[] {"tap device_function_alarmbox_time_set", "wait 3000",
                "tap Mon 1   00:00:00-00:00:00", "tap Save", "wait 2000", "back", "wait 1000",
                "tap device_function_alarmbox_time_set", "wait 3000"}) {
            d.run(line);
        }
        assertTrue(d.screen().contains("\"Sun 1   22:00:00-23:59:59\" checked"));
        assertTrue(d.screen().contains("\"Mon 1   00:00:00-00:00:00\" checked"));
        for (String line : new String[] {"back", "wait 1000", "tap device_function_alarmbox_sound_set", "wait 3000"}) {
            d.run(line);
        }
        String sound = d.screen();
        assertTrue(sound.indexOf("device_arrow") < sound.indexOf("\"Medium\""));
        for (String line : new String[] {"tap High", "wait 2000", "tap device_function_alarmbox_sound_set", "wait 3000"}) {
            d.run(line);
        }
        sound = d.screen();
        assertTrue(sound.indexOf("device_arrow") > sound.indexOf("\"Medium\""));
        assertTrue(sound.indexOf("device_arrow") < sound.indexOf("\"High\""));
        for (String line : new String[] {"back", "wait 1000", "tap device_function_edit", "wait 2000"}) {
            d.run(line);
        }
        assertTrue(d.screen().contains("alarmbox_edit_name ClearPasswordEditText 224x46 \"Villa box\""));
    }
}
