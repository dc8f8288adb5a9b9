package com.mm.android.devicemodule.devicemanager_phone.p_alarmbox;

import com.mm.android.direct.gdmssphone.CCTVMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Driver;

import static com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.AlarmBoxTest.homeBoxAdded;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** An alarm box added from the alarm box page: the page shows it on return, and its pushes are subscribed. */
@RunWith(RobolectricTestRunner.class)
public class AlarmBoxReturnTest {

    @Test
    public void boxAddedFromThePageShowsThereOnReturnAndPushes() throws Exception {
        Driver d = homeBoxAdded();
        // the start page question and the box's own page left: the main screen's page shows the box
        for (String line : new String[] {"back", "wait 2000", "back", "wait 2000"}) {
            d.run(line);
        }
        assertTrue(d.top() instanceof CCTVMainActivity);
        assertTrue(d.screen().contains("title_center TextView 176x19 \"Home box\""));
        assertNull(d.find("alarmbox_add_img"));
        // its pushes subscribed on the push page
        for (String line : new String[] {"swipe main_drawer_layout right", "wait 500", "tap Messages", "wait 1000",
                "tap title_subscribe", "wait 1500", "tap OK", "wait 500", "tap device_push_switch", "wait 3000"}) {
            d.run(line);
        }
        assertTrue(d.find("device_push_switch").isSelected());
    }
}
