package com.mm.android.deviceaddphone.p_scan;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import phone.Driver;

import static org.junit.Assert.assertTrue;

/** The scan page's album button: a QR picture picked in the gallery is read by the app's own decoder. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddScanPickTest {

    @Test
    public void pickedSerialQrFillsTheSerial() throws Exception {
        BitMatrix code = new QRCodeWriter().encode("6C0A1B2C3D4E5F6", BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                image.setRGB(x, y, code.get(x, y) ? 0x000000 : 0xffffff);
            }
        }
        File picture = File.createTempFile("serial", ".png");
        ImageIO.write(image, "png", picture);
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
