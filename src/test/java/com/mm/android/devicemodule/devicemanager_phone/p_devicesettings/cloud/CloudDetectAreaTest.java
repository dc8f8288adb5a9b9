/*
 * Reads a cloud camera's motion area grid through MotionAreaView.getAreas, clears it, saves, and
 * reopens it to check that every cell is 0.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud;

import com.mm.android.playmodule.views.MotionAreaView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Driver;

import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.CloudUpgradeTest.openCloudDevice;
import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.CloudUpgradeTest.run;
import static org.junit.Assert.assertEquals;

/** A cloud camera's detection area: cleared, saved on the cloud and read back. */
@RunWith(RobolectricTestRunner.class)
public class CloudDetectAreaTest {

    @Test
    public void clearedDetectionAreaIsReadBack() throws Exception {
        Driver d = openCloudDevice("Cam");
        run(d, "tap device_function_area_setting", "wait 1500", "tap device_function_motion_area", "wait 2000");
        byte[][] areas = ((MotionAreaView) d.find("new_motion_areaView")).getAreas();
        // The first and last cells are 1, so the area starts filled at both corners and clearing
        // has something to remove.
        assertEquals(1, areas[0][0]);
        assertEquals(1, areas[areas.length - 1][areas[0].length - 1]);
        // Clearing asks for confirmation; the save button then stores the empty grid before the
        // page is reopened.
        run(d, "tap motion_clear", "wait 300", "tap common_alertdialog_confirm", "wait 300", "tap motion_area_setting_save_btn",
                "wait 2000", "tap device_function_motion_area", "wait 2000");
        // The view is fetched again from the reopened page, so the loop checks the loaded grid and
        // not the one just cleared.
        for (byte[] row : ((MotionAreaView) d.find("new_motion_areaView")).getAreas()) {
            for (byte cell : row) {
                assertEquals(0, cell);
            }
        }
    }
}
