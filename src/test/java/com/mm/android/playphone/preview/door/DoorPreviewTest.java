package com.mm.android.playphone.preview.door;

import com.mm.android.direct.gdmssphone.CCTVMainActivity;

import com.mm.android.direct.door.DoorDeviceListActivity;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.mm.db.DBHelper;
import com.mm.android.mobilecommon.mm.db.DoorDevice;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import phone.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Door station live view, from the side menu. */
@RunWith(RobolectricTestRunner.class)
public class DoorPreviewTest {

    @Test
    public void menuOpensDoorStation() throws Exception {
        Driver d = Driver.toMainScreen();
        d.run("tap title#0");
        d.run("wait 500");
        d.run("tap Door station");
        d.run("wait 500");
        assertTrue(((CCTVMainActivity) d.top()).getSupportFragmentManager()
                .findFragmentById(com.Clearview.Direct.R.id.fragment_content) instanceof DoorPreviewFragment);
    }

    /** A door station saved through the app's device DB, as its detail page saves one. */
    public static int addDoorDevice() {
        // the DB helper is a static singleton: open it afresh in this test's app files
        DBHelper.instance().close();
        DBHelper.instance().init(org.robolectric.RuntimeEnvironment.getApplication());
        DoorDevice dev = new DoorDevice();
        dev.setType(1);
        dev.setDeviceName("Front door");
        dev.setIp("127.0.0.1");
        dev.setPort("37777");
        dev.setUserName("admin");
        dev.setPassWord("admin123");
        dev.setUid("door-uid-1");
        dev.setDeviceType(3);
        dev.setPreviewType(1);
        DeviceManager.instance().addDevice(dev);
        int id = DBHelper.instance().getSequence("devices");
        ChannelManager.instance().insertChannelsByDid(id, new String[] {"Channel 01"});
        return id;
    }

    @Test
    public void pickedDoorStationPlaysAndUnlocks() throws Exception {
        Driver d = Driver.toMainScreen();
        addDoorDevice();
        d.run("tap title#0");
        d.run("wait 500");
        d.run("tap Door station");
        d.run("wait 500");
        d.run("tap title#3");
        d.run("wait 500");
        assertTrue(d.top() instanceof DoorDeviceListActivity);
        d.run("tap Front door");
        d.run("wait 1000");
        d.run("tap Channel 01");
        d.run("wait 2000");
        d.run("tap lock_btn");
        d.run("wait 500");
        d.run("tap common_alertdialog_confirm");
        d.run("wait 2000");
        assertEquals(d.top().getString(com.mm.android.playmodule.R.string.open_door_success),
                ShadowToast.getTextOfLatestToast());
    }
}
