/*
 * Adds recorder DVR1, subscribes face alarms on Channel 1 as videos, then delivers a
 * face-comparison push carrying that device's uid and a JSON detail with picture paths and a
 * similarity. The pushed entry opens the face detail, which shows the similarity, and its capture
 * opens in the image viewer. Native graphics mode lets Robolectric decode real bitmaps for the
 * fetched pictures.
 */
package com.mm.android.messagemodule.phone;

import android.widget.TextView;

import com.mm.android.deviceaddphone.AddDeviceTest;
import com.mm.android.messagemodule.phone.image.ImageActivity;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import phone.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A pushed face alarm opens as its detail, whose pictures the phone fetched from the device into a new folder. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceAlarmDetailTest {

    @Test
    public void faceAlarmDetailShowsFetchedPictures() throws Exception {
        // Adds and saves the recorder DVR1 by IP.
        Driver d = AddDeviceTest.addByIp("DVR1", "admin123");
        for (String line : new String[] {"back", "wait 500", "swipe main_drawer_layout right", "wait 500",
                "tap Messages", "wait 1000", "tap title_subscribe", "wait 1500", "tap OK", "wait 500", "tap DVR1",
                "wait 2000", "tap push_config_enable_img", "wait 2000", "tap push_config_pushtype_layout", "wait 1000",
                "tap Video", "wait 500", "tap Face alarm", "wait 1000", "tap Channel 1", "tap title_left_image",
                "wait 500", "tap title_right_image", "wait 3000", "tap title_left_image", "wait 500"}) {
            d.run(line);
        }
        // The push must name the device by the uid it was stored with, read here from the first
        // saved device.
        String uid = DeviceManager.instance().getAllDevice(0).get(0).getUid();
        // Fields are split by "::" (name, uid, channel, event, time), and the JSON detail follows
        // "||"; channel 0 matches the subscribed Channel 1, just as 1 is listed as Channel 2 in
        // the alarm list test.
        d.run("push msg=DVR1::" + uid + "::0::FaceComparision::2026-12-16 09:00:00::||{\"EventDetail\":{"
                + "\"CandPath\":\"/mnt/face/cand1.jpg\",\"ObjPath\":\"/mnt/face/obj1.jpg\",\"OriPath\":\"/mnt/face/ori1.jpg\","
                + "\"Range\":\"Staff\",\"Sim\":\"87\",\"Name\":\"Alice\",\"ChName\":\"Channel 1\"}}");
        d.run("wait 1000");
        d.run("tap push_device");
        d.run("wait 3000");
        assertTrue(d.top() instanceof FaceDetectDetail);
        // The pushed Sim value "87" is shown as "Similarity 87%".
        assertEquals("Similarity 87%", ((TextView) d.find("similarity")).getText().toString());
        // the capture opens in the viewer only once it was fetched
        d.run("tap capture_pic");
        d.run("wait 1000");
        assertTrue(d.top() instanceof ImageActivity);
    }
}
