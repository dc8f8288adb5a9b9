/*
 * Opens a help topic and a legal text from the settings page and checks that the web view activity
 * shows the right title and that the loaded HTML asset carries the matching heading. shownPage
 * maps the web view's last loaded URL back to the asset file and reads it whole, so the test
 * checks the file's content rather than the rendered page.
 */
package com.mm.android.direct.gdmssphone.setting;

import android.webkit.WebView;
import android.widget.TextView;

import com.mm.android.direct.more.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.Scanner;

import phone.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The help topics and the legal texts of the about page, shipped as the app's HTML assets. */
@RunWith(RobolectricTestRunner.class)
public class HelpPagesTest {

    /**
     * Opens the side menu, then settings.
     */
    private static Driver toSettings() throws Exception {
        Driver driver = Driver.toMainScreen();
        for (String line : new String[] {"tap title#0", "wait 300", "tap mainmenu_setting", "wait 300"}) {
            driver.run(line);
        }
        return driver;
    }

    /** The text of the asset page that the shown web view loaded. */
    public static String shownPage(Driver driver) throws Exception {
        // shownPage only works with the web view activity on top, so this is asserted first for a
        // clear failure.
        assertTrue(driver.top() instanceof WebViewActivity);
        String url = shadowOf((WebView) driver.find("myWebView")).getLastLoadedUrl();
        try (InputStream in = driver.top().getAssets().open(url.substring("file:///android_asset/".length()))) {
            // The "\\A" delimiter makes next() return the whole stream as one token; an empty
            // asset throws NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void helpPlaybackShowsItsPage() throws Exception {
        Driver driver = toSettings();
        driver.run("tap setting_help");
        driver.run("tap Playback");
        driver.run("wait 300");
        assertEquals("Playback", ((TextView) driver.find("title_center")).getText().toString());
        // The h3 heading ties the loaded asset to the chosen topic.
        assertTrue(shownPage(driver).contains("<h3>Playback</h3>"));
    }

    @Test
    public void aboutOpensTheDisclaimer() throws Exception {
        Driver driver = toSettings();
        driver.run("tap setting_about");
        driver.run("tap Disclaimer");
        driver.run("wait 300");
        assertEquals("Disclaimer", ((TextView) driver.find("title_center")).getText().toString());
        assertTrue(shownPage(driver).contains("<h3>Disclaimer</h3>"));
    }
}
