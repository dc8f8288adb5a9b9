/*
 * Opens the cloud device Dome, starts its live view, and captures standard output while it drives
 * the PTZ controls, first in portrait and then in landscape. Each move must appear as a printed
 * cloud command, and the console stream is put back in finally so that a failed check can't
 * swallow later output.
 */
package com.mm.android.playphone.preview.camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import phone.Driver;

import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.CloudUpgradeTest.openCloudDevice;
import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.CloudUpgradeTest.run;
import static org.junit.Assert.assertTrue;

/** A cloud speed dome's live view: its rudder and zoom reach the camera through the cloud, in portrait and landscape. */
@RunWith(RobolectricTestRunner.class)
public class CloudPtzTest {

    @Test
    public void rudderAndZoomReachTheCamera() throws Exception {
        Driver d = openCloudDevice("Dome");
        run(d, "tap device_function_start_preview", "wait 3000");
        PrintStream console = System.out;
        ByteArrayOutputStream cloud = new ByteArrayOutputStream();
        // Autoflush sends each printed line to the buffer at once, so it can be read straight
        // after the steps.
        System.setOut(new PrintStream(cloud, true));
        try {
            run(d, "tap menu_cloud", "wait 500", "drag rudder_view up", "wait 500", "tap zoom_img", "wait 300",
                    "tap child_plus", "wait 500");
            // The rudder drag gives a vertical-only move and the zoom plus gives a zoom-only move;
            // both are matched as substrings, since other lines land in the same buffer.
            assertTrue(cloud.toString().contains("cloud: Dome channel 0 PTZ move horizontal 0.0 vertical 0.625 zoom 0.0"));
            assertTrue(cloud.toString().contains("cloud: Dome channel 0 PTZ move horizontal 0.0 vertical 0.0 zoom 0.5"));
            // Cleared so the landscape checks can't pass on lines printed in portrait.
            cloud.reset();
            run(d, "tap close_btn", "wait 500", "rotate", "wait 500", "tap ptz_btn", "wait 500", "drag hor_rudder left",
                    "wait 500", "tap menu_hor_ptz_zoom", "wait 500", "tap child_plus", "wait 500");
            assertTrue(cloud.toString().contains("cloud: Dome channel 0 PTZ move horizontal -0.625 vertical 0.0 zoom 0.0"));
            assertTrue(cloud.toString().contains("cloud: Dome channel 0 PTZ move horizontal 0.0 vertical 0.0 zoom 0.5"));
        } finally {
            System.setOut(console);
        }
    }
}
