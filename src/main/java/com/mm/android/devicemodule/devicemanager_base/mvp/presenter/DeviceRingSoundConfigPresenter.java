/*
 * Drives the ring-sound settings screen for one device: it takes the device serial and a ring list
 * from the launching Intent or Bundle, then asks the model to load, save or test a ring, showing a
 * progress dialog each time. Results return as Messages to one of three handlers, each of which
 * hides the dialog and treats what == 20000 as success. A successful load fills the view's list,
 * and a successful save shows a toast and closes the screen. A dispatch method must run before any
 * request, since every call passes mDeviceSN as it stands.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mm.android.devicemodule.R;
import com.mm.android.direct.cctv.devicemanager.constract.DeviceRingSoundConfigConstract;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.DeviceRingSoundConfigModel;
import com.mm.android.direct.cctv.devicemanager.model.IDeviceRingSoundConfigModel;
import com.mm.android.mobilecommon.entity.doorbell.RingsInfo;
import com.mm.android.mobilecommon.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class DeviceRingSoundConfigPresenter<T extends DeviceRingSoundConfigConstract.View,F extends IDeviceRingSoundConfigModel>
        extends BasePresenter<T> implements DeviceRingSoundConfigConstract.Presenter {

    private String mDeviceSN;
    /**
     * Ring list read from the launch data; it is passed only to the test-ring request.
     */
    private ArrayList<String> mAboutRingList;

    private F mDeviceRingConfigModel;

    /**
     * A Handler built with no arguments binds to the Looper of the thread that creates the
     * presenter, so all three handlers update the view on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mView.get().hideProgressDialog();
            if (msg.what == 20000) {
                // On success msg.obj must hold a List of RingsInfo; the cast is unchecked.
                List<RingsInfo> ringsInfo = (List<RingsInfo>) msg.obj;
                mView.get().updateList(ringsInfo);
            } else {
                mView.get().showToastInfo(R.string.common_msg_get_cfg_failed, Toast.LENGTH_SHORT);
            }
        }
    };

    Handler setMusicHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mView.get().hideProgressDialog();
            if (msg.what == 20000) {
                // The success toast is followed at once by viewFinish, so a saved ring closes the
                // screen, while a failure keeps it open.
                mView.get().showToastInfo(R.string.common_msg_save_cfg_success, 20000);
                mView.get().viewFinish();
            } else {
                mView.get().showToastInfo(R.string.common_msg_save_cfg_failed, Toast.LENGTH_SHORT);
            }
        }
    };

    /**
     * Only hides the progress dialog; no toast or view change follows a test ring, whatever the
     * result.
     */
    Handler setTestBellRingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mView.get().hideProgressDialog();
            if (msg.what == 20000) {
            }
        }
    };


    public DeviceRingSoundConfigPresenter(T mView) {
        super(mView);
        // The model is always a DeviceRingSoundConfigModel, cast to F without a check.
        this.mDeviceRingConfigModel = (F) new DeviceRingSoundConfigModel();
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        super.dispatchIntentData(intent);
        if(intent != null) {
            mDeviceSN = intent.getStringExtra("devSN");
            mAboutRingList = intent.getStringArrayListExtra("aboutedRingList");
        }
    }

    @Override
    public void dispatchBundleData(Bundle bundle) {
        super.dispatchBundleData(bundle);
        if(bundle != null) {
            // Uses the same keys as the Intent path, so both entry points fill the same two
            // fields.
            mDeviceSN = bundle.getString("devSN");
            mAboutRingList = bundle.getStringArrayList("aboutedRingList");
        }
    }

    @Override
    public void getRingMusicList() {
        mView.get().showProgressDialog(R.string.common_msg_wait,false);
        // The reply goes to handler, which fills the list on 20000 and shows a load-failure toast
        // otherwise.
        mDeviceRingConfigModel.getRingMusicList(mDeviceSN,handler);
    }

    @Override
    public void setRingMusic(int index) {
        mView.get().showProgressDialog(R.string.common_msg_wait,false);
        // index is passed unchanged to the model, and the reply goes to setMusicHandler.
        mDeviceRingConfigModel.setRingMusic(mDeviceSN,index,setMusicHandler);
    }

    @Override
    public void setTestBellRing(int index) {
        mView.get().showProgressDialog(R.string.common_msg_wait,false);
        // The test request sends mAboutRingList along with the index; its reply only dismisses the
        // dialog.
        mDeviceRingConfigModel.setTestBellRing(mDeviceSN,index,mAboutRingList,setTestBellRingHandler);
    }

}
