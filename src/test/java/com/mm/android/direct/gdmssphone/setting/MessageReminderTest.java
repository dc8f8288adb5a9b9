/*
 * Signed in, switches on the alarm message reminder in the general settings, leaves and reopens
 * that page, and checks that the switch is still on with the full-day period shown.
 */
package com.mm.android.direct.gdmssphone.setting;

import com.mm.android.usermodule.account.NicknameTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Driver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Signed in, the general settings offer the alarm message reminder, which the cloud keeps. */
@RunWith(RobolectricTestRunner.class)
public class MessageReminderTest {

    @Test
    public void reminderSwitchedOnIsShownOnAtTheNextVisit() throws Exception {
        // signedInSettings from the account tests returns a driver on the settings page with an
        // account signed in.
        Driver driver = NicknameTest.signedInSettings();
        driver.run("tap setting_general");
        driver.run("wait 2000");
        // The switch starts off, so finding it on later shows the change was kept.
        assertFalse(driver.find("remind_switch").isSelected());
        for (String line : new String[] {"tap remind_switch", "wait 2000", "back", "wait 500", "tap setting_general", "wait 2000"}) {
            driver.run(line);
        }
        assertTrue(driver.top() instanceof UniGeneralSettingActivity);
        assertTrue(driver.find("remind_switch").isSelected());
        // (?s) lets .* span the dump's lines, and \d+x\d+ matches the view's size field between
        // the id and the quoted text.
        assertTrue(driver.screen().matches("(?s).*time_section_value TextView \\d+x\\d+ \"00:00-23:59\".*"));
    }
}
