package com.mm.android.playphone.preview.camera;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import phone.Driver;

import static com.mm.android.direct.gdmssphone.ChannelPickerTest.add;
import static com.mm.android.direct.gdmssphone.ChannelPickerTest.relaunch;
import static com.mm.android.direct.gdmssphone.ChannelPickerTest.windowTitles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A saved device whose password the device has since changed: its window asks for the device password,
 * refuses a wrong one and plays with the right one, which it keeps for the next start. Its own JVM: the device keeps the changed password.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewPasswordTest {

    private static boolean playing(Driver driver) {
        return driver.top().findViewById(com.Clearview.Direct.R.id.start_switch).isSelected();
    }

    /** Picks DVR2's first channel for the live view and starts it. */
    private static void startDvr2(Driver driver) throws Exception {
        for (String line : new String[] {"tap title#3", "wait 800", "tap DVR2", "wait 600", "tap Channel 1",
                "wait 600", "tap start_preview", "wait 2000"}) {
            driver.run(line);
        }
    }

    @Test
    public void windowAsksForTheChangedPassword() throws Exception {
        Driver driver = Driver.toMainScreen();
        for (String line : new String[] {"tap title#0", "wait 500", "tap Devices", "wait 1000"}) {
            driver.run(line);
        }
        add(driver, "DVR1", 37777);
        add(driver, "DVR2", 37779);
        // the recorder's password is changed through DVR1, which keeps the new one; DVR2 keeps the old one
        for (String line : new String[] {"tap DVR1", "wait 800", "tap Remote settings", "wait 1500", "tap Account",
                "wait 800", "tap Change password", "wait 1000", "type password_old_text admin123",
                "type password_new_text Admin4567", "tap title_right_image", "wait 2000"}) {
            driver.run(line);
        }
        relaunch(driver);
        startDvr2(driver);
        assertEquals(Collections.singletonList("Could not sign in to the device.-DVR2-Channel 1"), windowTitles(driver));
        assertFalse(playing(driver));

        driver.run("tap lock_img");
        driver.run("wait 1000");
        assertEquals("Enter the device password", ((TextView) driver.find("enter_pwd_tips")).getText().toString());
        for (String line : new String[] {"type pwd_edit wrong999", "tap pwd_confirm_btn", "wait 2000"}) {
            driver.run(line);
        }
        assertFalse(playing(driver));
        assertNotNull(driver.find("lock_img"));

        for (String line : new String[] {"tap lock_img", "wait 1000", "type pwd_edit Admin4567", "tap pwd_confirm_btn",
                "wait 2000"}) {
            driver.run(line);
        }
        assertTrue(playing(driver));
        assertEquals(Collections.singletonList("DVR2-Channel 1"), windowTitles(driver));

        // the password typed at the lock is kept: after the next start DVR2 plays with no lock
        relaunch(driver);
        startDvr2(driver);
        assertTrue(playing(driver));
        assertEquals(Collections.singletonList("DVR2-Channel 1"), windowTitles(driver));
    }
}
