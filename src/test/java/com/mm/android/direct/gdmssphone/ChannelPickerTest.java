package com.mm.android.direct.gdmssphone;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import phone.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The live view's channel picker: channels of two saved devices picked and played. */
@RunWith(RobolectricTestRunner.class)
public class ChannelPickerTest {

    /**
     * The stand-in recorder saved as DVR1 at its port and as DVR2 at the port the router maps to it,
     * through the device list's "+", then the app started again at its live view.
     */
    public static Driver twoDevices() throws Exception {
        Driver driver = Driver.toMainScreen();
        driver.run("tap title#0");
        driver.run("wait 500");
        driver.run("tap Devices");
        driver.run("wait 1000");
        add(driver, "DVR1", 37777);
        add(driver, "DVR2", 37779);
        return relaunch(driver);
    }

    /** The stand-in recorder saved as DVR1, the app started again and DVR1's first channel picked and played. */
    public static Driver oneChannelPlaying() throws Exception {
        Driver driver = Driver.toMainScreen();
        for (String line : new String[] {"tap title#0", "wait 500", "tap Devices", "wait 1000"}) {
            driver.run(line);
        }
        add(driver, "DVR1", 37777);
        relaunch(driver);
        for (String line : new String[] {"tap title#3", "wait 800", "tap DVR1", "wait 600", "tap Channel 1", "wait 600",
                "tap start_preview", "wait 2000"}) {
            driver.run(line);
        }
        return driver;
    }

    /** Adds a DVR by IP from the device list; the device's live view that opens is closed again. */
    public static void add(Driver driver, String name, int port) throws Exception {
        for (String line : new String[] {"tap title_right_image", "wait 500", "tap device_manager_add_device_type_ip",
                "wait 1000", "tap DVR", "type device_edit_name " + name, "type device_edit_address 127.0.0.1",
                "type device_edit_port " + port, "type device_edit_password admin123", "tap title_right_image",
                "wait 3000", "back", "wait 500"}) {
            driver.run(line);
        }
    }

    /** The app closed and started again from the launcher: its main screen is the live view, which offers to resume. */
    public static Driver relaunch(Driver driver) throws Exception {
        driver.run("restart");
        driver.run("wait 2500");
        driver.run("tap common_alertdialog_cancel");
        return driver;
    }

    /** The play windows' titles that are not empty, in window order. */
    public static List<String> windowTitles(Driver driver) {
        List<String> titles = new ArrayList<>();
        collect(driver.top().getWindow().getDecorView(), titles);
        return titles;
    }

    private static void collect(View v, List<String> titles) {
        if (v.getId() == com.Clearview.Direct.R.id.tool_bar_txt && ((TextView) v).length() > 0) {
            titles.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), titles);
            }
        }
    }

    @Test
    public void picksAChannelOfEachDeviceAndPlaysThem() throws Exception {
        Driver driver = twoDevices();
        // one device open at a time: DVR1's first channel, then DVR2's
        for (String line : new String[] {"tap title#3", "wait 800", "tap DVR1", "wait 600", "tap Channel 1", "wait 600",
                "tap DVR1", "wait 600", "tap DVR2", "wait 600", "tap Channel 1", "wait 600", "tap start_preview",
                "wait 2000"}) {
            driver.run(line);
        }
        assertTrue(driver.top() instanceof CCTVMainActivity);
        assertEquals(Arrays.asList("DVR1-Channel 1", "DVR2-Channel 1"), windowTitles(driver));
        // the selected window, DVR1's channel, plays
        assertTrue(driver.top().findViewById(com.Clearview.Direct.R.id.start_switch).isSelected());
    }
}
