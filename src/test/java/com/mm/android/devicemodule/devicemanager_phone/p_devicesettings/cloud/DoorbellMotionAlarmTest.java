/*
 * Leaves the doorbell's settings, opens Messages from the side drawer and then the cloud tab, and
 * switches on the device's push in the subscribe list. It then goes back and reopens that list, so
 * the switch state is read from a new load.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Driver;

import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.CloudUpgradeTest.openCloudDevice;
import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.CloudUpgradeTest.run;
import static org.junit.Assert.assertTrue;

/** A doorbell's motion alarm: switched on in the push list and read back from the cloud. */
@RunWith(RobolectricTestRunner.class)
public class DoorbellMotionAlarmTest {

    @Test
    public void doorbellMotionAlarmIsReadBackOn() throws Exception {
        Driver d = openCloudDevice("Doorbell");
        run(d, "back", "wait 1000", "swipe main_drawer_layout right", "wait 500", "tap Messages", "wait 2000", "tap cloud",
                "wait 2000", "tap title_subscribe", "wait 2000", "tap device_push_switch", "wait 2000", "back", "wait 1000",
                "tap title_subscribe", "wait 2500");
        // Selected means the push switch came back on.
        assertTrue(d.find("device_push_switch").isSelected());
    }
}
