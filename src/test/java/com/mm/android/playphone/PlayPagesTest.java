package com.mm.android.playphone;

import android.support.v4.app.FragmentActivity;

import com.mm.android.direct.cctv.favorite.view.FavoriteListFragment;
import com.mm.android.direct.cctv.localfile.view.LocalFileFragment;
import com.mm.android.direct.cloud.storage.view.CloudStorageLoginFragment;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.playmodule.base.PlayParentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Driver;

import static org.junit.Assert.assertTrue;

/** The side menu's play pages: live view, playback, local files, favourites and cloud storage. */
@RunWith(RobolectricTestRunner.class)
public class PlayPagesTest {

    static Object open(Driver driver, String item) throws Exception {
        driver.run("swipe main_drawer_layout right");
        driver.run("wait 500");
        driver.run("tap " + item);
        driver.run("wait 1000");
        return page(driver);
    }

    /** The page that shows: the main screen's content, or the fragment of the activity above it. */
    static Object page(Driver driver) {
        FragmentActivity top = (FragmentActivity) driver.top();
        return top.getSupportFragmentManager().findFragmentById(top instanceof CCTVMainActivity
                ? com.Clearview.Direct.R.id.fragment_content : com.Clearview.Direct.R.id.content);
    }

    @Test
    public void menuPagesOpen() throws Exception {
        Driver driver = Driver.toMainScreen();
        assertTrue(open(driver, "Playback") instanceof PlayParentFragment);
        assertTrue(open(driver, "Local files") instanceof LocalFileFragment);
        assertTrue(open(driver, "Favorites") instanceof FavoriteListFragment);
        // without a cloud account the cloud page asks for the sign-in first
        assertTrue(open(driver, "Cloud storage") instanceof CloudStorageLoginFragment);
    }
}
