/*
 * Chooses Tokyo's zone and switches on daylight saving on a cloud camera, saves through the
 * preview button, then reopens the time zone page and reads the zone label, the switch and the end
 * of the period.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud;

import com.mm.android.devicemodule.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Driver;

import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.CloudUpgradeTest.openCloudDevice;
import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.CloudUpgradeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A cloud camera's time zone and daylight saving: set, saved on the cloud and read back from it. */
@RunWith(RobolectricTestRunner.class)
public class CloudDeviceTimeZoneTest {

    @Test
    public void timeZoneAndDaylightSavingAreReadBack() throws Exception {
        Driver d = openCloudDevice("Cam");
        for (String line : new String[] {"tap device_function_cloud_time_zone", "wait 2000", "tap add_device_time_zone", "wait 1000",
                "tap (GMT+09:00)Tokyo", "wait 1000", "tap add_device_summer_time_switch", "tap add_device_tiem_zone_preview", "wait 2000",
                "tap device_function_cloud_time_zone", "wait 2000"}) {
            d.run(line);
        }
        // The label shows the zone's whole list entry, just as it was tapped.
        assertEquals("(GMT+09:00)Tokyo", text(d, R.id.add_device_timezone_utc));
        assertTrue(d.find("add_device_summer_time_switch").isSelected());
        // The end of the summer period reads back as 11-01 00:00; the script never sets it, so the
        // value comes from what the device returns.
        assertEquals("11-01 00:00", text(d, R.id.add_device_date_time_to));
    }
}
