package com.mm.android.direct.gdmssphone;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mm.android.direct.gdmssphone.setting.UniSettingFragment;
import com.mm.android.playphone.preview.camera.PreviewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import phone.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start: launcher, first-run steps, then the main screen with its side menu and pages. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static Object page(Driver driver) {
        return ((CCTVMainActivity) driver.top()).getSupportFragmentManager()
                .findFragmentById(com.Clearview.Direct.R.id.fragment_content);
    }

    @Test
    public void launcherLeadsToMainScreenWithMenuAndLiveView() throws Exception {
        Driver driver = Driver.toMainScreen();
        assertTrue(driver.top() instanceof CCTVMainActivity);
        assertTrue(page(driver) instanceof PreviewFragment);
        driver.run("tap title#0");
        driver.run("wait 500");
        RecyclerView menu = (RecyclerView) driver.find("mainmenu_leftmenu");
        List<String> titles = Arrays.asList("Live view", "Playback", "Devices", "Local files", "Favorites",
                "Messages", "Cloud storage", "Door station", "Alarm box");
        assertEquals(titles.size(), menu.getAdapter().getItemCount());
        for (int i = 0; i < titles.size(); i++) {
            menu.scrollToPosition(i);
            driver.run("wait 100");
            TextView name = menu.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(com.Clearview.Direct.R.id.menu_child_name);
            assertEquals(titles.get(i), name.getText().toString());
        }
    }

    @Test
    public void settingsEntryOpensSettingsPage() throws Exception {
        Driver driver = Driver.toMainScreen();
        driver.run("tap title#0");
        driver.run("wait 500");
        driver.run("tap mainmenu_setting");
        driver.run("wait 500");
        assertTrue(page(driver) instanceof UniSettingFragment);
    }
}
