package com.mm.android.direct.commonmodule.c2dm;

import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.playmodule.preview.door.DoorCallingActivity;
import com.mm.android.playphone.preview.door.DoorPreviewFragment;
import com.mm.android.playphone.preview.door.DoorPreviewTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Driver;

import static org.junit.Assert.assertTrue;

/** Pushes as the phone hands them to the app's messaging service. */
@RunWith(RobolectricTestRunner.class)
public class ReceivePushMsgServiceTest {

    @Test
    public void doorCallPushOpensCallingScreenAndIsAnswered() throws Exception {
        Driver d = Driver.toMainScreen();
        DoorPreviewTest.addDoorDevice();
        d.run("push msg=Front door::door-uid-1::0::NoAnswerCall::2026-12-17 03:00:00::8001::7");
        d.run("wait 1000");
        assertTrue(d.top() instanceof DoorCallingActivity);
        d.run("tap call_answer_btn");
        d.run("wait 1500");
        assertTrue(((CCTVMainActivity) d.top()).getSupportFragmentManager()
                .findFragmentById(com.Clearview.Direct.R.id.fragment_content) instanceof DoorPreviewFragment);
    }
}
