package com.mm.android.deviceaddphone.p_scan;

import com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.AlarmBoxTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import phone.Driver;

import static org.junit.Assert.assertNotNull;

/** The scan page's album button: a QR picture picked in the gallery is read by the app's own decoder and goes on as a scan. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddScanPickTest {

    /** A picture of a camera's QR code (serial and device type), picked with the scan page's album button. */
    @Test
    public void pickedDeviceQrAddsTheDevice() throws Exception {
        File picture = AlarmBoxTest.qr("{SN:6C0A1B2C3D4E5F6,DT:IPC-HFW1230S}");
        Driver driver = Driver.toMainScreen();
        for (String line : new String[] {"tap title#0", "wait 500", "tap Devices", "wait 1000", "tap title_right_image",
                "wait 500", "tap device_manager_add_device_type_scan", "wait 500", "tap Next", "wait 1000",
                "pick " + picture, "tap title_right_image", "wait 2000",
                // the code goes on as a camera scan of it does: its serial, then the wired camera's steps
                "tap enter_code_next", "wait 1000", "tap wired_step1_next", "wait 500", "tap wired_step2_next", "wait 1000",
                "type device_edit_name Porch", "type device_edit_password admin123", "tap title_right_image", "wait 3000",
                "back", "wait 1000"}) {
            driver.run(line);
        }
        // saved, played, and listed on return
        assertNotNull(driver.find("Porch"));
    }
}
