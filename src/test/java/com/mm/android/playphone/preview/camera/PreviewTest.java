package com.mm.android.playphone.preview.camera;

import android.content.Context;

import com.mm.android.deviceaddbase.model.AddDeviceModel;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;
import com.mm.android.playmodule.mvp.presenter.BasePlayPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import phone.Driver;

import static org.junit.Assert.assertTrue;

/** Live view of the stand-in camera's channel, chosen through the channel picker. */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

    /** Saves the stand-in camera as the add-by-IP flow does; returns its id. */
    public static int addCamera() {
        AddDeviceModel.getAddDeviceInfo().setAddMode(AddDeviceModel.IPMODE);
        AddDeviceModel model = new AddDeviceModel();
        Device device = model.createTempDevice("Cam", "127.0.0.1", "37777", "admin", "admin123", null);
        Context context = RuntimeEnvironment.getApplication();
        return model.addNewCCTVDevice(device, context, LoginModule.instance().getLoginHandle(device));
    }

    /** The live view's presenter (a field the page keeps to itself). */
    static BasePlayPresenter presenter(Driver d) throws Exception {
        Object page = ((CCTVMainActivity) d.top()).getSupportFragmentManager()
                .findFragmentById(com.Clearview.Direct.R.id.fragment_content);
        Field f = BaseMvpFragment.class.getDeclaredField("mPresenter");
        f.setAccessible(true);
        return (BasePlayPresenter) f.get(page);
    }

    @Test
    public void pickedChannelPlays() throws Exception {
        Driver d = Driver.toMainScreen();
        addCamera();
        d.run("tap title#3");
        d.run("wait 500");
        d.run("tap device_arrow");
        d.run("tap start_preview");
        d.run("wait 500");
        // off Wi-Fi the app asks before it plays
        d.run("tap Play");
        d.run("wait 2000");
        assertTrue(presenter(d).isPlaying());
    }
}
