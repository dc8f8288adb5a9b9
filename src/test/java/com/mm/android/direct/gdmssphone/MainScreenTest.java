/*
 * Robolectric tests that drive the app with a Driver's text commands from launch to the main
 * activity, and check which fragment fills its content container, what the side menu lists, and
 * that each menu item opens its page. They also check that the chosen region survives a restart,
 * and that a start with neither mobile nor Wi-Fi shows the no-network warning, whose cancel lands
 * on the region selection screen. Each test builds its own driver and asserts on the top activity,
 * the fragment manager and the driver's text dump of the screen.
 */
package com.mm.android.direct.gdmssphone;

import android.app.Activity;
import android.view.View;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;

import com.mm.android.direct.gdmssphone.setting.UniSettingFragment;
import com.mm.android.direct.gdmssphone.view.SplashCountrySelectActivity;
import com.mm.android.playphone.preview.camera.PreviewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import phone.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: launcher, first-run steps, then the main screen with its side menu and pages. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Reads the fragment in the main activity's fragment_content container; the cast throws
     * ClassCastException unless CCTVMainActivity is on top, so it is only called while the main
     * screen is shown.
     */
    private static Object page(Driver driver) {
        return ((CCTVMainActivity) driver.top()).getSupportFragmentManager()
                .findFragmentById(com.Clearview.Direct.R.id.fragment_content);
    }

    @Test
    public void launcherLeadsToMainScreenWithMenuAndLiveView() throws Exception {
        // toMainScreen hands back a driver already past the start steps, so the main activity with
        // the live view page is expected straight away.
        Driver driver = Driver.toMainScreen();
        assertTrue(driver.top() instanceof CCTVMainActivity);
        assertTrue(page(driver) instanceof PreviewFragment);
        // Opens the side menu; the wait lets the drawer settle before the screen dump is read.
        driver.run("tap title#0");
        driver.run("wait 500");
        // The dump is searched as plain text, and each title must appear in it inside quotes.
        String screen = driver.screen();
        for (String title : new String[] {"Live view", "Playback", "Devices", "Local files", "Favorites",
                "Messages", "Cloud storage", "Door station", "Alarm box"}) {
            // The two contains checks are separate, so they prove the title is somewhere on screen
            // next to at least one menu row, not that it sits in that row; the title as message
            // names a missing entry.
            assertTrue(title, screen.contains("menu_child_name TextView") && screen.contains("\"" + title + "\""));
        }
    }

    @Test
    public void settingsEntryOpensSettingsPage() throws Exception {
        Driver driver = Driver.toMainScreen();
        driver.run("tap title#0");
        driver.run("wait 500");
        // The settings entry sits in the drawer, so the menu must be open before it is tapped.
        driver.run("tap mainmenu_setting");
        driver.run("wait 500");
        assertTrue(page(driver) instanceof UniSettingFragment);
    }

    @Test
    public void eachMenuItemOpensItsPage() throws Exception {
        Driver driver = Driver.toMainScreen();
        driver.run("tap title#0");
        driver.run("wait 300");
        // Each pair is a menu title and the simple class name of the fragment expected first in
        // the top activity's fragment manager afterwards.
        String[][] pages = {{"Live view", "PreviewFragment"}, {"Playback", "PlayParentFragment"},
                {"Devices", "DeviceListFragment"}, {"Local files", "LocalFileFragment"},
                {"Favorites", "FavoriteListFragment"}, {"Messages", "PushCenterFragment"},
                {"Door station", "DoorPreviewFragment"}, {"Alarm box", "AlarmBoxFragment"},
                // last: without an account, the cloud page asks for the sign-in again each time it resumes
                {"Cloud storage", "CloudStorageLoginFragment"}};
        for (int i = 0; i < pages.length; i++) {
            driver.run("tap " + pages[i][0]);
            driver.run("wait 300");
            Activity top = driver.top();
            // The top activity's first fragment is read rather than page(), because an item may
            // open an activity other than the main one; get(0) throws if that activity holds no
            // fragment.
            Object shown = ((FragmentActivity) top).getSupportFragmentManager().getFragments().get(0);
            assertEquals(pages[i][0], pages[i][1], shown.getClass().getSimpleName());
            // When the item opened a separate activity, back returns to the main screen so the
            // drawer can be swiped open there.
            if (!(top instanceof CCTVMainActivity)) {
                driver.run("back");
            }
            // Reopens the side menu before the next title is tapped.
            driver.run("swipe main_drawer_layout right");
            driver.run("wait 300");
        }
    }

    @Test
    public void chosenRegionIsKeptAtNextStart() throws Exception {
        Driver driver = Driver.toMainScreen();
        // After a restart and the launch wait, one Next tap with no region step must reach the
        // main activity, which shows the earlier region was kept.
        driver.run("restart");
        driver.run("wait 2500");
        driver.run("tap Next");
        driver.run("wait 500");
        assertTrue(driver.top() instanceof CCTVMainActivity);
    }

    @Test
    public void withoutNetworkStartWarnsThenGoesOn() throws Exception {
        Driver driver = Driver.launch();
        // Both mobile and Wi-Fi are reported disconnected after launch but before the start wait,
        // so the connectivity check at the Next step sees no network.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, false, NetworkInfo.State.DISCONNECTED));
        }
        driver.run("wait 2500");
        driver.run("tap Next");
        driver.run("wait 500");
        // The warning and the cancel label are read from string resources, so the taps and
        // searches follow the app's own texts.
        String warning = driver.top().getString(com.Clearview.Direct.R.string.common_msg_no_network);
        assertTrue(driver.find(warning) != null);
        driver.run("tap " + driver.top().getString(com.Clearview.Direct.R.string.common_cancel));
        // Cancel on the warning leads to the region selection activity, not to the main screen.
        assertTrue(driver.top() instanceof SplashCountrySelectActivity);
    }
}
