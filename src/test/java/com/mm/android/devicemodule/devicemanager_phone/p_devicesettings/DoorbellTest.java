/*
 * Runs two command scripts against the doorbell's cloud settings, and each ends by reopening the
 * page it changed, so the checks read what was loaded back. The first links the chime to the door
 * station and expects it listed under the ring entry. The second goes back to the device list,
 * opens the door station itself, picks the high ring volume, saves and reopens the volume page.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.view.View;

import com.mm.android.devicemodule.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Driver;

import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.CloudUpgradeTest.openCloudDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The doorbell's chime linked to the door station, and the door station's ring volume, kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class DoorbellTest {

    @Test
    public void chimeLinkedToDoorStationAndVolumeSet() throws Exception {
        Driver d = openCloudDevice("Doorbell");
        for (String line : new String[] {"tap device_function_about_ring", "wait 2000", "tap device_function_ring_add_ring", "wait 1000",
                "touch Door station", "tap title_right_text", "wait 2000", "back", "wait 1000", "tap device_function_about_ring", "wait 2000"}) {
            d.run(line);
        }
        assertNotNull(d.find("Door station"));
        for (String line : new String[] {"back", "wait 500", "back", "wait 1000", "tap Door station", "wait 2000", "tap device_function_volume",
                "wait 2000", "tap device_function_ring_volume_high", "tap title_right_image", "wait 2000", "tap device_function_volume",
                "wait 2000"}) {
            d.run(line);
        }
        // A visible image on the high option marks it as the level that was read back.
        assertEquals(View.VISIBLE, d.top().findViewById(R.id.device_function_ring_volume_high_img).getVisibility());
    }
}
