package com.mm.android.playphone.preview.camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import phone.Driver;

import static org.junit.Assert.assertTrue;

/** A finger on the live view: a view with no area can't be tapped. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewTouchTest {

    @Test
    public void tapOnViewWithoutHeightIsRefused() throws Exception {
        Driver driver = Driver.toMainScreen();
        // the title's right-hand container stays empty on the live view: no height
        assertTrue(driver.screen().contains("ll_title_right LinearLayout 0x0"));
        ByteArrayOutputStream said = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(said, true));
        try {
            driver.run("tap ll_title_right");
        } finally {
            System.setOut(out);
        }
        assertTrue(said.toString().contains("phone: can't touch ll_title_right: it has no area inside the window"));
    }
}
