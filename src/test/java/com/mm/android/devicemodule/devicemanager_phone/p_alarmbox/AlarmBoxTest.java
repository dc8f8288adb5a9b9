package com.mm.android.devicemodule.devicemanager_phone.p_alarmbox;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import phone.Driver;

import static org.junit.Assert.assertTrue;

/** The alarm box page from the side menu, and an alarm box added there by the picture of its QR code. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlarmBoxTest {

    /** A picture of the QR code on a device (serial and type), as the phone's gallery holds it. */
    public static File qr(String text) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                image.setRGB(x, y, code.get(x, y) ? 0x000000 : 0xffffff);
            }
        }
        File picture = File.createTempFile("qrcode", ".png");
        ImageIO.write(image, "png", picture);
        return picture;
    }

    /** Runs the commands that add the device of the QR picture from the open scan page (wired network, P2P). */
    public static void addByQr(Driver d, File picture, String name) throws Exception {
        for (String line : new String[] {"tap Next", "wait 1000", "pick " + picture, "tap title_right_image", "wait 3000",
                "tap enter_code_next", "wait 3000", "tap wired_step1_next", "wait 1000", "tap wired_step2_next", "wait 3000",
                "type device_edit_name " + name, "type device_edit_password admin123", "tap title_right_image", "wait 3000"}) {
            d.run(line);
        }
    }

    /** From the start: the alarm box page's add prompt adds the first alarm box of the device stand-in by its QR picture. */
    public static Driver homeBoxAdded() throws Exception {
        Driver d = Driver.toMainScreen();
        for (String line : new String[] {"tap title#0", "wait 500", "tap Alarm box", "wait 1000", "tap alarmbox_add_img",
                "wait 1000"}) {
            d.run(line);
        }
        addByQr(d, qr("{SN:7A0B1C2D3E4F5A6,DT:ARC5402}"), "Home box");
        return d;
    }

    @Test
    public void menuOpensAlarmBoxPage() throws Exception {
        Driver driver = Driver.toMainScreen();
        for (String line : new String[] {"tap title#0", "wait 500", "tap Alarm box", "wait 1000"}) {
            driver.run(line);
        }
        assertTrue(((CCTVMainActivity) driver.top()).getSupportFragmentManager()
                .findFragmentById(com.Clearview.Direct.R.id.fragment_content) instanceof AlarmBoxFragment);
    }

    @Test
    public void boxAddedByQrPictureIsArmedAndDisarmed() throws Exception {
        Driver d = homeBoxAdded();
        d.run("tap title_right_image"); // the start page question: the alarm box page opens
        d.run("wait 3000");
        assertTrue(d.screen().contains("title_center TextView 272x19 \"Home box\""));
        assertTrue(d.screen().contains("state_text TextView 320x19 \"Disarmed\""));
        for (String line : new String[] {"tap state_img", "wait 1000", "tap box_state_2", "wait 2000"}) {
            d.run(line);
        }
        assertTrue(d.screen().contains("state_text TextView 320x19 \"Away\""));
        for (String line : new String[] {"tap state_img", "wait 1000", "tap box_state_2", "wait 2000"}) {
            d.run(line);
        }
        assertTrue(d.screen().contains("state_text TextView 320x19 \"Disarmed\""));
    }
}
