/*
 * Saves a door station "Gate" and turns its push on from the Messages subscribe page while
 * System.out is captured. The console output carries the name and id the door's pushes use. That
 * prefix is cut out by a regex and sent back as a NoAnswerCall push through the Driver. The test
 * then expects the calling screen, answers it, and finds the door's live view fragment in the main
 * activity.
 */
package com.mm.android.direct.commonmodule.c2dm;

import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.playmodule.preview.door.DoorCallingActivity;
import com.mm.android.playphone.preview.door.DoorPreviewFragment;
import com.mm.android.playphone.preview.door.DoorPreviewTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import phone.Driver;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A door station saved by IP, its push turned on, calls: the calling screen, answered to the door's live view. */
@RunWith(RobolectricTestRunner.class)
public class DoorCallTest {

    @Test
    public void doorCallPushIsAnsweredToTheDoorLiveView() throws Exception {
        Driver d = Driver.toMainScreen();
        DoorPreviewTest.addDoorDevice(d, "Gate");
        // its push turned on: the door station prints the name and id that its pushes carry
        PrintStream console = System.out;
        ByteArrayOutputStream device = new ByteArrayOutputStream();
        // Autoflush makes each printed line reach the buffer as it is written.
        System.setOut(new PrintStream(device, true));
        try {
            for (String line : new String[] {"swipe main_drawer_layout right", "wait 500", "tap Messages", "wait 1000",
                    "tap title_subscribe", "wait 1500", "tap OK", "wait 500", "tap device_push_switch", "wait 3000"}) {
                d.run(line);
            }
        } finally {
            System.setOut(console);
        }
        // Group 1 captures "Gate::" plus the following non-space run, up to the CallNoAnswered
        // push list. That is the name and id prefix the push must repeat.
        Matcher pushes = Pattern.compile("device: (Gate::\\S+) pushes \\{\"CallNoAnswered\"").matcher(device.toString());
        assertTrue(pushes.find());
        // The push joins that prefix, channel 0, the call type, a time and two more fields with
        // "::" in the device push format.
        d.run("push msg=" + pushes.group(1) + "::0::NoAnswerCall::2026-12-17 03:00:00::8001::7");
        d.run("wait 1000");
        assertTrue(d.top() instanceof DoorCallingActivity);
        assertNotNull(d.find("Gate"));
        d.run("tap call_answer_btn");
        d.run("wait 1500");
        // The answered call returns to CCTVMainActivity, so the live view is found as the fragment
        // in its fragment_content container.
        assertTrue(((CCTVMainActivity) d.top()).getSupportFragmentManager()
                .findFragmentById(com.Clearview.Direct.R.id.fragment_content) instanceof DoorPreviewFragment);
        assertNotNull(d.find("Gate-Channel 01"));
    }
}
