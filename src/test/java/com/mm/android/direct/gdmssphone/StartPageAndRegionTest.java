/*
 * Tests the region chosen on first run, the region changed from settings, and the start page
 * picked in the general settings. The helper run feeds command lines to one driver and returns it,
 * so the steps chain, and toSettings builds on it to reach the settings page. Results are checked
 * through the top activity, the stored country code and the fragment shown after a restart.
 */
package com.mm.android.direct.gdmssphone;

import android.view.View;
import android.view.ViewGroup;

import com.mm.android.direct.commonmodule.utility.SharedPreferUtility;
import com.mm.android.direct.gdmssphone.view.SplashCountrySelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The first run's region, changing it from the settings, and the start page chosen in the general settings. */
@RunWith(RobolectricTestRunner.class)
public class StartPageAndRegionTest {

    /**
     * Runs the lines in order on the same driver and returns that driver; with no lines it is
     * returned unchanged.
     */
    private static Driver run(Driver driver, String... lines) throws Exception {
        for (String line : lines) {
            driver.run(line);
        }
        return driver;
    }

    /**
     * Opens the side menu, then the settings entry, leaving the settings page shown on the main
     * activity.
     */
    private static Driver toSettings() throws Exception {
        return run(Driver.toMainScreen(), "tap title#0", "wait 300", "tap mainmenu_setting", "wait 300");
    }

    @Test
    public void firstRunRegionIsChosenByTapAndDone() throws Exception {
        // On a fresh launch the start wait, Next and an OK lead to the region selection screen.
        Driver driver = run(Driver.launch(), "wait 2500", "tap Next", "wait 500", "tap OK");
        assertTrue(driver.top() instanceof SplashCountrySelectActivity);
        // Done is dimmed and takes no taps until a region is chosen
        run(driver, "tap splash_country_select_complete", "wait 500");
        assertTrue(driver.top() instanceof SplashCountrySelectActivity);
        // Choosing France and then Done leaves the screen and stores the code "FR".
        run(driver, "tap France", "tap splash_country_select_complete", "wait 1000");
        assertTrue(driver.top() instanceof CCTVMainActivity);
        assertEquals("FR", SharedPreferUtility.getIsFirstSelectCountry(driver.top()));
    }

    @Test
    public void regionChangedInSettingsIsShownChosenOnReopen() throws Exception {
        // From settings the region screen asks for an OK after Done before returning to the main
        // activity.
        Driver driver = run(toSettings(), "tap setting_country", "wait 300", "tap France",
                "tap splash_country_select_complete", "wait 300", "tap OK", "wait 500");
        assertTrue(driver.top() instanceof CCTVMainActivity);
        assertEquals("FR", SharedPreferUtility.getIsFirstSelectCountry(driver.top()));
        run(driver, "tap setting_country", "wait 300");
        // The parent of a country's label is its row; only the chosen row shows its
        // country_select_image.
        View france = (View) driver.find("France").getParent();
        assertEquals(View.VISIBLE, france.findViewById(com.Clearview.Direct.R.id.country_select_image).getVisibility());
        View australia = (View) driver.find("Australia").getParent();
        assertEquals(View.GONE, australia.findViewById(com.Clearview.Direct.R.id.country_select_image).getVisibility());
    }

    @Test
    public void startPageAlarmBoxOpensAtNextStart() throws Exception {
        // The start page picked is shown in default_preview_text once back returns to the general
        // settings.
        Driver driver = run(toSettings(), "tap setting_general", "wait 300", "tap default_preview_layout", "wait 300",
                "tap Alarm box", "wait 300", "back", "wait 300");
        assertEquals("Alarm box", driver.top().<android.widget.TextView>findViewById(
                com.Clearview.Direct.R.id.default_preview_text).getText().toString());
        // next is the same driver object as driver, since run returns its argument.
        Driver next = run(driver, "restart", "wait 2500", "tap Next", "wait 500");
        assertTrue(next.top() instanceof CCTVMainActivity);
        Object page = ((CCTVMainActivity) next.top()).getSupportFragmentManager()
                .findFragmentById(com.Clearview.Direct.R.id.fragment_content);
        assertEquals("AlarmBoxFragment", page.getClass().getSimpleName());
        // Door access, the main screen's access-control page, with its button to the list of its devices
        run(next, "swipe main_drawer_layout right", "wait 500", "tap mainmenu_setting", "wait 300", "tap setting_general", "wait 300",
                "tap default_preview_layout", "wait 300", "tap Door access", "wait 300", "back", "wait 300", "restart", "wait 2500");
        // After the second restart no Next is tapped; the cast expects the main activity on top
        // after the launch wait.
        page = ((CCTVMainActivity) next.top()).getSupportFragmentManager().findFragmentById(com.Clearview.Direct.R.id.fragment_content);
        assertEquals("AccessControlFragment", page.getClass().getSimpleName());
        assertNotNull(next.find("title_right_image"));
    }
}
