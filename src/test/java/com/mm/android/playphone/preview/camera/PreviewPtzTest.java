/*
 * Adds DVR1 and drives the live view's PTZ panel while standard output is captured. In portrait it
 * drags the rudder, opens zoom, confirms a preset and closes the panel; in landscape it confirms a
 * preset from the locate menu. Each step is checked against the command the device prints, and the
 * console stream is put back in finally.
 */
package com.mm.android.playphone.preview.camera;

import com.mm.android.deviceaddphone.AddDeviceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import phone.Driver;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The live view's PTZ panel: the rudder and a preset reach the device; zoom, close; the preset in landscape. */
@RunWith(RobolectricTestRunner.class)
public class PreviewPtzTest {

    @Test
    public void rudderAndPresetReachTheDevice() throws Exception {
        Driver d = AddDeviceTest.addByIp("DVR1", "admin123");
        PrintStream console = System.out;
        ByteArrayOutputStream device = new ByteArrayOutputStream();
        System.setOut(new PrintStream(device, true));
        try {
            for (String line : new String[] {"tap menu_cloud", "wait 500", "drag rudder_view up", "wait 500",
                    "tap zoom_img", "wait 300"}) {
                d.run(line);
            }
            // Only the start of the upward move is matched, and any other lines the same steps
            // print are ignored.
            assertTrue(device.toString().contains("device: channel 1 PTZ up start"));
            // zoom: the window's plus and minus controls
            assertNotNull(d.find("child_plus"));
            for (String line : new String[] {"tap preset_img", "wait 300", "tap conform", "wait 500", "tap close_btn", "wait 500"}) {
                d.run(line);
            }
            assertTrue(device.toString().contains("device: channel 1 PTZ go to preset 0 start"));
            // closed: the bottom bar is back
            assertNotNull(d.find("menu_cloud"));
            // Cleared so the landscape check can only match the preset sent after rotating, not
            // the one from portrait.
            device.reset();
            for (String line : new String[] {"rotate", "wait 500", "tap ptz_btn", "wait 500", "tap menu_hor_ptz_locate",
                    "wait 500", "tap conform_hor", "wait 500"}) {
                d.run(line);
            }
            assertTrue(device.toString().contains("device: channel 1 PTZ go to preset 0 start"));
        } finally {
            System.setOut(console);
        }
    }
}
