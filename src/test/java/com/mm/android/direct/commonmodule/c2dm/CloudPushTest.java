package com.mm.android.direct.commonmodule.c2dm;

import com.mm.android.devicemodule.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Driver;

import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.CloudUpgradeTest.openCloudDevice;
import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.CloudUpgradeTest.run;
import static com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.CloudUpgradeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The cloud's pushes (JSON in the collapse key): an upgrade completed ends the upgrade page's wait; an alarm is notified. */
@RunWith(RobolectricTestRunner.class)
public class CloudPushTest {

    @Test
    public void upgradeCompleteAndAlarmPushesHandled() throws Exception {
        Driver d = openCloudDevice("Cam");
        run(d, "tap device_function_cloud_upgrade", "wait 1500", "tap upgrade", "tap OK", "wait 1000",
                "push collapse_key={\"alarmtype\":\"upgrade_complete\",\"msgType\":\"upgradeSuccess\",\"did\":\"6C0A1B2C3D4E5F6\",\"cid\":\"0\"}",
                "wait 500");
        assertEquals("2.820.0000000.0.R.20261201", text(d, R.id.current_version));
        run(d, "push collapse_key={\"dname\":\"Cam\",\"did\":\"6C0A1B2C3D4E5F6\",\"cid\":\"0\",\"alarmtype\":\"videoMotion\","
                + "\"time\":1765900000000,\"msgId\":\"31\"}");
        assertTrue(d.screen().contains("notification \"Video motion     Cam_ch1\""));
        // the same camera's alarm in the device push format, on a channel without a push item of its own
        run(d, "push msg=Cam::6C0A1B2C3D4E5F6::0::VideoMotion::2026-12-17 03:00:00");
        assertTrue(d.screen().contains("notification \"Video motion     Cam_ch1\" \"2026-12-17 03:00:00\""));
    }
}
