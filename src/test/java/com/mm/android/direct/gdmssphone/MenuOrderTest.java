/*
 * Drags Playback onto Favorites in the open side menu, restarts, reopens the menu and reads the
 * first five row labels of the menu's RecyclerView. The menu starts as Live view, Playback,
 * Devices, Local files, Favorites, so the drag should leave Live view, Devices, Local files,
 * Playback, Favorites, and the same order must come back after the restart.
 */
package com.mm.android.direct.gdmssphone;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import phone.Driver;

import static org.junit.Assert.assertEquals;

/** The side menu reordered by a finger's drag keeps its order when the app is started again. */
@RunWith(RobolectricTestRunner.class)
public class MenuOrderTest {

    @Test
    public void itemDraggedDownKeepsItsPlaceAfterRestart() throws Exception {
        Driver driver = Driver.toMainScreen();
        for (String line : new String[] {"tap title#0", "wait 300", "drag Playback Favorites", "wait 1000",
                "restart", "wait 2500", "tap title#0", "wait 300"}) {
            driver.run(line);
        }
        RecyclerView menu = (RecyclerView) driver.find("mainmenu_leftmenu");
        List<String> names = new ArrayList<>();
        // getChildAt reads laid-out rows only, so the five children are the top five entries as
        // displayed; fewer rows on screen would throw.
        for (int i = 0; i < 5; i++) {
            names.add(((TextView) menu.getChildAt(i).findViewById(com.Clearview.Direct.R.id.menu_child_name)).getText().toString());
        }
        assertEquals(Arrays.asList("Live view", "Devices", "Local files", "Playback", "Favorites"), names);
    }
}
