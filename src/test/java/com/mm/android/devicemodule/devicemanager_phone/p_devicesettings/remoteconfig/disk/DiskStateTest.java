/*
 * Opens the recorder's Storage page and compares its disk labels with the name, state, total size
 * and free size the device reports. The labels are read by view id name through
 * DeviceSettingsTest.text.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.disk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Driver;

import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.DeviceSettingsTest.openRecorder;
import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.DeviceSettingsTest.run;
import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.DeviceSettingsTest.text;
import static org.junit.Assert.assertEquals;

/** The stand-in recorder's storage entry: the disk's state and sizes as the device reports them. */
@RunWith(RobolectricTestRunner.class)
public class DiskStateTest {

    @Test
    public void showsTheDisksStateAndSizes() throws Exception {
        Driver d = openRecorder();
        run(d, "tap Storage", "wait 2000");
        // Here text takes the id's name as a string, not an R field.
        assertEquals("Disk 01", text(d, "disk_item_name_value"));
        assertEquals("Running", text(d, "disk_item_status_value"));
        // Sizes show two decimals and a G suffix: 931.51 G total and 783.31 G free.
        assertEquals("931.51 G", text(d, "disk_item_total_value"));
        assertEquals("783.31 G", text(d, "disk_item_free_value"));
    }
}
