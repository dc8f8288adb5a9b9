package com.mm.android.devicemodule.devicemanager_phone.p_alarmbox;

import com.mm.android.direct.gdmssphone.CCTVMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Driver;

import static org.junit.Assert.assertTrue;

/** The alarm box page from the side menu. */
@RunWith(RobolectricTestRunner.class)
public class AlarmBoxTest {

    @Test
    public void menuOpensAlarmBoxPage() throws Exception {
        Driver driver = Driver.toMainScreen();
        for (String line : new String[] {"tap title#0", "wait 500", "tap Alarm box", "wait 1000"}) {
            driver.run(line);
        }
        assertTrue(((CCTVMainActivity) driver.top()).getSupportFragmentManager()
                .findFragmentById(com.Clearview.Direct.R.id.fragment_content) instanceof AlarmBoxFragment);
    }
}
