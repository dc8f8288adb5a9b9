package com.mm.android.playphone.preview.door;

import com.mm.android.direct.gdmssphone.CCTVMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Driver;

import static org.junit.Assert.assertTrue;

/** Door station live view, from the side menu. */
@RunWith(RobolectricTestRunner.class)
public class DoorPreviewTest {

    @Test
    public void menuOpensDoorStation() throws Exception {
        Driver d = Driver.toMainScreen();
        d.run("tap title#0");
        d.run("wait 500");
        d.run("tap Door station");
        d.run("wait 500");
        d.run("screen");
        assertTrue(((CCTVMainActivity) d.top()).getSupportFragmentManager()
                .findFragmentById(com.Clearview.Direct.R.id.fragment_content) instanceof DoorPreviewFragment);
    }
}
