package com.mm.android.playphone.preview.camera;

import android.widget.ImageView;

import com.Clearview.Direct.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Driver;

import static com.mm.android.direct.gdmssphone.ChannelPickerTest.oneChannelPlaying;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Talk from the live view to the stand-in recorder on its playing channel. */
@RunWith(RobolectricTestRunner.class)
public class PreviewTalkTest {

    private static int image(Driver driver, int id) {
        return shadowOf(((ImageView) driver.top().findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void talkStartsAndStops() throws Exception {
        Driver driver = oneChannelPlaying();
        // the app explains why it needs the microphone, then asks for it
        driver.run("tap menu_talk");
        driver.run("wait 1000");
        driver.run("tap Next");
        driver.run("wait 1500");
        assertEquals(R.drawable.menu_first_talkon, image(driver, R.id.menu_talk));
        driver.run("tap menu_talk");
        driver.run("wait 1000");
        assertEquals(R.drawable.menu_first_talkoff, image(driver, R.id.menu_talk));
    }
}
