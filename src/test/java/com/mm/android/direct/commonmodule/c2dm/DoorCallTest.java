package com.mm.android.direct.commonmodule.c2dm;

import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.playmodule.preview.door.DoorCallingActivity;
import com.mm.android.playphone.preview.door.DoorPreviewFragment;
import com.mm.android.playphone.preview.door.DoorPreviewTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Driver;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A door call pushed for a door station saved by IP: the calling screen, answered to the door's live view. */
@RunWith(RobolectricTestRunner.class)
public class DoorCallTest {

    @Test
    public void doorCallPushIsAnsweredToTheDoorLiveView() throws Exception {
        Driver d = Driver.toMainScreen();
        DoorPreviewTest.addDoorDevice(d, "Gate");
        // the door station's pushes name it by the id that the app gave it when it was saved
        String uid = DeviceManager.instance().getAllDevice(1).get(0).getUid();
        d.run("push msg=Gate::" + uid + "::0::NoAnswerCall::2026-12-17 03:00:00::8001::7");
        d.run("wait 1000");
        assertTrue(d.top() instanceof DoorCallingActivity);
        assertNotNull(d.find("Gate"));
        d.run("tap call_answer_btn");
        d.run("wait 1500");
        assertTrue(((CCTVMainActivity) d.top()).getSupportFragmentManager()
                .findFragmentById(com.Clearview.Direct.R.id.fragment_content) instanceof DoorPreviewFragment);
        assertNotNull(d.find("Gate-Channel 01"));
    }
}
