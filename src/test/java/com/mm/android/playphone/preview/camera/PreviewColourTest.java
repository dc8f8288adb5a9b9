/*
 * Starts one channel playing and rotates to landscape, where the full-screen bar replaces the
 * window titles. It then raises the brightness twice from the image adjustment panel. The result
 * is checked on the device: a separate SDK login reads the channel's VideoColor config.
 */
package com.mm.android.playphone.preview.camera;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_DEVICEINFO_Ex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Driver;

import static com.mm.android.direct.gdmssphone.ChannelPickerTest.oneChannelPlaying;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Full screen: the landscape control bar, and the channel's brightness raised twice on the device. */
@RunWith(RobolectricTestRunner.class)
public class PreviewColourTest {

    @Test
    public void brightnessRaisedInLandscape() throws Exception {
        Driver driver = oneChannelPlaying();
        driver.run("rotate");
        driver.run("wait 1500");
        assertNull(driver.find("title#1"));
        assertNotNull(driver.find("imageadjustment_btn"));
        // each step reads the colour from the device and writes it back 10 brighter: 50, 60, 70
        for (String line : new String[] {"tap imageadjustment_btn", "wait 1000", "tap horizontal_brightness", "wait 1000",
                "tap child_plus", "wait 1500", "tap child_plus", "wait 1500"}) {
            driver.run(line);
        }
        // This second login, apart from the app's own session, lets the check see what the device
        // stored and not what the screen shows.
        long device = INetSDK.LoginEx2("127.0.0.1", 37777, "admin", "admin123", 0, null, new NET_DEVICEINFO_Ex(), null);
        char[] colour = new char[1024];
        // The config comes back as text in a char buffer; trim is used only for the failure
        // message, because contains doesn't need the unused tail removed.
        assertTrue(INetSDK.GetNewDevConfig(device, "VideoColor", 0, colour, colour.length, null, 3000));
        assertTrue(new String(colour).trim(), new String(colour).contains("\"nBrightness\":70"));
    }
}
