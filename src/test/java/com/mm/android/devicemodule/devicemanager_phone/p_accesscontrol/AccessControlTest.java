/*
 * Opens the access-control page without the menu by calling the main screen's goSpecialPage with
 * entry 8, then checks which fragment fills the content area.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_accesscontrol;

import com.mm.android.direct.gdmssphone.CCTVMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Driver;

import static org.junit.Assert.assertTrue;

/** Access control, as the main page opens it for its home menu entry 8. */
@RunWith(RobolectricTestRunner.class)
public class AccessControlTest {

    @Test
    public void accessControlPageOpens() throws Exception {
        Driver d = Driver.toMainScreen();
        ((CCTVMainActivity) d.top()).goSpecialPage(8, true);
        // The wait lets the page switch finish before the fragment manager is read.
        d.run("wait 1000");
        assertTrue(((CCTVMainActivity) d.top()).getSupportFragmentManager()
                .findFragmentById(com.Clearview.Direct.R.id.fragment_content) instanceof AccessControlFragment);
    }
}
