package com.mm.android.direct.cloud.storage;

import android.widget.GridView;

import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.usermodule.login.CloudAccountTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.CloudServer;
import phone.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The cloud storage page, signed in from its own sign-in prompt: the prompt closes and the page
 * shows the account's channels with their plans from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudStorageTest {

    @Test
    public void signedInListsChannelWithPlan() throws Exception {
        Driver d = CloudAccountTest.signInPage();
        CloudAccountTest.signIn(d, CloudServer.PASSWORD);
        d.run("wait 3000");
        assertTrue(d.top() instanceof CCTVMainActivity);
        GridView grid = (GridView) d.find("cloud_storage_gv");
        // the two channels with a plan: the camera's and the garden camera's
        assertEquals(2, grid.getAdapter().getCount());
    }
}
