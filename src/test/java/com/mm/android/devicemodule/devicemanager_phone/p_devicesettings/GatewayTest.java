/*
 * Opens the recorder through DeviceSettingsTest.openRecorder and walks its gateway list, checking
 * which accessories appear under each gateway.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Driver;

import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.DeviceSettingsTest.openRecorder;
import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.DeviceSettingsTest.run;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The stand-in recorder's IoT gateways: the camera's and the USB one listed, and the accessories of each. */
@RunWith(RobolectricTestRunner.class)
public class GatewayTest {

    @Test
    public void listsGatewaysAndTheirAccessories() throws Exception {
        Driver d = openRecorder();
        run(d, "tap Gateway information", "wait 2000");
        // Camera01 must be listed before it can be tapped below.
        assertNotNull(d.find("Camera01"));
        // The camera's gateway holds the PIR and the water detector.
        run(d, "tap Camera01", "wait 2000");
        assertNotNull(d.find("Garden PIR"));
        assertNotNull(d.find("Water detector(1)"));
        run(d, "back", "wait 1000", "tap USB01", "wait 2000");
        assertNotNull(d.find("Hall door"));
        assertNotNull(d.find("Kitchen smoke"));
        // The camera's accessory must be gone once the USB gateway is shown, so each gateway lists
        // its own accessories.
        assertNull(d.find("Garden PIR"));
    }
}
