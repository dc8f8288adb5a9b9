/*
 * Starts one channel's live view, opens the PIR menu and taps its light, then checks the latest
 * toast and that the light's menu button is selected.
 */
package com.mm.android.playphone.preview.camera;

import android.view.View;

import com.Clearview.Direct.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import phone.Driver;

import static com.mm.android.direct.gdmssphone.ChannelPickerTest.oneChannelPlaying;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The PIR light of the stand-in recorder switched on from the live view. */
@RunWith(RobolectricTestRunner.class)
public class PreviewPirTest {

    @Test
    public void pirLightSwitchesOn() throws Exception {
        Driver driver = oneChannelPlaying();
        driver.run("tap menu_pir");
        driver.run("wait 1500");
        assertNotNull(driver.find("livepreview_light"));
        driver.run("tap livepreview_light");
        driver.run("wait 1500");
        assertEquals("Wiper command sent.", ShadowToast.getTextOfLatestToast());
        // menu_light is looked up by id on the top activity and not through find, and its selected
        // state is what marks the light as on.
        View light = driver.top().findViewById(R.id.menu_light);
        assertTrue(light.isSelected());
    }
}
