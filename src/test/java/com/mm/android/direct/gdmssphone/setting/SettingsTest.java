/*
 * Opens each row of the settings page and checks the activity it leads to. Local settings save the
 * chosen capture mode both on screen and in the preferences provider, help lists topics, about
 * shows the package's version name, and the change-region row opens the region screen in change
 * mode. Each test reaches settings through toSettings.
 */
package com.mm.android.direct.gdmssphone.setting;

import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.direct.commonmodule.commonSpinner.CommonSpinnerActivity;
import com.mm.android.direct.dataProvider.PreferencesProvider.DssConfigPreferencesProvider;
import com.mm.android.direct.gdmssphone.view.SplashCountrySelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import phone.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The settings page of the main menu and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Opens the side menu, then the settings entry.
     */
    private static Driver toSettings() throws Exception {
        Driver driver = Driver.toMainScreen();
        driver.run("tap title#0");
        driver.run("wait 300");
        driver.run("tap mainmenu_setting");
        driver.run("wait 300");
        return driver;
    }

    @Test
    public void localSettingsSaveTheChosenCaptureMode() throws Exception {
        Driver driver = toSettings();
        driver.run("tap setting_local");
        assertTrue(driver.top() instanceof UniLocalSettingActivity);
        driver.run("tap setting_capture_mode");
        assertTrue(driver.top() instanceof CommonSpinnerActivity);
        // Picking Continuous in the spinner activity returns to the local settings page.
        driver.run("tap Continuous");
        driver.run("wait 300");
        assertTrue(driver.top() instanceof UniLocalSettingActivity);
        assertTrue(driver.screen().matches("(?s).*setting_capture_mode_value TextView \\d+x\\d+ \"Continuous\".*"));
        // Continuous is stored as capture mode 1.
        assertEquals(1, DssConfigPreferencesProvider.getProvider(RuntimeEnvironment.getApplication()).getCaptureMode());
    }

    @Test
    public void generalSettingsOpen() throws Exception {
        Driver driver = toSettings();
        driver.run("tap setting_general");
        assertTrue(driver.top() instanceof UniGeneralSettingActivity);
    }

    @Test
    public void helpListsItsTopics() throws Exception {
        Driver driver = toSettings();
        driver.run("tap setting_help");
        assertTrue(driver.top() instanceof UniHelpListActivity);
        // More than zero adapter rows means at least one help topic is listed.
        assertTrue(((ListView) driver.find("list")).getAdapter().getCount() > 0);
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        Driver driver = toSettings();
        driver.run("tap setting_about");
        assertTrue(driver.top() instanceof UniAboutActivity);
        // endsWith allows a label before the version name read from the package manager.
        assertTrue(((TextView) driver.find("version")).getText().toString().endsWith(
                driver.top().getPackageManager().getPackageInfo(driver.top().getPackageName(), 0).versionName));
    }

    @Test
    public void moreFunctionsAndChangeRegionOpen() throws Exception {
        Driver driver = toSettings();
        driver.run("tap setting_more_func");
        assertTrue(driver.top() instanceof UniMoreFuncActivity);
        // back returns to the settings page so the region row can be tapped there.
        driver.run("back");
        driver.run("tap setting_country");
        assertTrue(driver.top() instanceof SplashCountrySelectActivity);
        // The "type" extra "Change" marks the region screen as opened from settings.
        assertEquals("Change", driver.top().getIntent().getStringExtra("type"));
    }
}
