package com.mm.android.deviceaddphone.p_scan;

import com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.AlarmBoxTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import phone.Driver;

import static org.junit.Assert.assertTrue;

/** The scan page's album button: a QR picture picked in the gallery is read by the app's own decoder. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddScanPickTest {

    @Test
    public void pickedSerialQrFillsTheSerial() throws Exception {
        File picture = AlarmBoxTest.qr("6C0A1B2C3D4E5F6");
        Driver driver = Driver.toMainScreen();
        for (String line : new String[] {"tap title#0", "wait 500", "tap Devices", "wait 1000", "tap title_right_image",
                "wait 500", "tap device_manager_add_device_type_scan", "wait 500", "tap Next", "wait 1000",
                "pick " + picture, "tap title_right_image", "wait 3000"}) {
            driver.run(line);
        }
        // the picture is read as a camera scan of the code is: the serial is filled in on the next page
        assertTrue(driver.screen().matches("(?s).*enter_code \\w+ \\S+ \"6C0A1B2C3D4E5F6\".*"));
    }
}
