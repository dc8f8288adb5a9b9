/*
 * Sets the app lock password from the settings page and checks when it is asked for: at the next
 * start, on returning from the home screen, and not at all after a mismatched confirmation. isOpen
 * reads the stored lock flag, and setPassword drives the page that sets it. A separate test
 * chooses the compatible authorization mode.
 */
package com.mm.android.direct.more.view;

import android.content.Context;

import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.view.PwdDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import phone.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app lock: its password is set on the settings page and asked for when the app starts. */
@RunWith(RobolectricTestRunner.class)
public class PasswordProtectionTest {

    /**
     * Reads "isOpen" from the "dss_password" preferences, 0 when absent; after a password is saved
     * the test expects 1.
     */
    private static int isOpen() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("dss_password", Context.MODE_PRIVATE)
                .getInt("isOpen", 0);
    }

    /**
     * Opens the password confirm page, types the two fields and taps save, leaving the driver
     * wherever saving leads.
     */
    private static Driver setPassword(String first, String second) throws Exception {
        Driver driver = Driver.toMainScreen();
        for (String line : new String[] {"tap title#0", "wait 300", "tap mainmenu_setting", "wait 300",
                "tap setting_password", "tap device_arrow"}) {
            driver.run(line);
        }
        assertTrue(driver.top() instanceof PasswordConfirmActivity);
        driver.run("type new_password_edit " + first);
        driver.run("type password_confirm_edit " + second);
        driver.run("tap title_right_text");
        driver.run("wait 300");
        return driver;
    }

    @Test
    public void passwordSetOnSettingsPageIsAskedAtNextStart() throws Exception {
        Driver driver = setPassword("1234", "1234");
        // A matching pair returns to the password settings page with the lock on.
        assertTrue(driver.top() instanceof PasswordSettingActivity);
        assertEquals(1, isOpen());
        driver.run("restart");
        driver.run("wait 2500");
        driver.run("tap Next");
        driver.run("wait 500");
        assertTrue(driver.top() instanceof PwdDialogActivity);
        // A wrong password keeps the dialog on top; only the right one reaches the main activity.
        driver.run("type enter_password_edit 9999");
        driver.run("tap group_confirm");
        assertTrue(driver.top() instanceof PwdDialogActivity);
        driver.run("type enter_password_edit 1234");
        driver.run("tap group_confirm");
        driver.run("wait 1000");
        assertTrue(driver.top() instanceof CCTVMainActivity);
    }

    @Test
    public void returningToTheAppAsksForThePassword() throws Exception {
        Driver driver = setPassword("1234", "1234");
        // Going home and coming back brings up the password dialog; the right password returns to
        // the page that was left.
        driver.run("home");
        driver.run("wait 600");
        assertTrue(driver.top() instanceof PwdDialogActivity);
        driver.run("type enter_password_edit 1234");
        driver.run("tap group_confirm");
        assertTrue(driver.top() instanceof PasswordSettingActivity);
    }

    @Test
    public void compatibleAuthModeChosenAfterConfirmation() throws Exception {
        Driver driver = Driver.toMainScreen();
        for (String line : new String[] {"tap title#0", "wait 300", "tap mainmenu_setting", "wait 300",
                "tap setting_password", "tap authoriztion_mode_layout", "tap compatible_mode_layout"}) {
            driver.run(line);
        }
        assertTrue(driver.top() instanceof ChangeAuthModeActivity);
        // The confirm label comes from the com.mm.logic resources, like the mode's label.
        driver.run("tap " + driver.top().getString(com.mm.logic.R.string.common_confirm));
        driver.run("tap title_left_image");
        assertTrue(driver.top() instanceof PasswordSettingActivity);
        // \S+ matches the size field between the value's id and its quoted text.
        assertTrue(driver.screen().matches("(?s).*authoriztion_mode_value TextView \\S+ \""
                + driver.top().getString(com.mm.logic.R.string.gx_auth_compatible_mode) + "\".*"));
    }

    @Test
    public void differingConfirmationIsRefused() throws Exception {
        // Differing entries keep the confirm page on top and leave isOpen at 0.
        Driver driver = setPassword("1234", "4321");
        assertTrue(driver.top() instanceof PasswordConfirmActivity);
        assertEquals(0, isOpen());
    }
}
