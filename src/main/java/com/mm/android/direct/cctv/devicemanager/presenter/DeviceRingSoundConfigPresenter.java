/*
 * Sets a device's ring sound. The serial ("devSN") and linked ring serials ("aboutedRingList")
 * come from an Intent or Bundle. Three model calls each show a wait dialog and report to their own
 * handler, which hides it: fetching the music list, setting the chosen music, and a test ring. A
 * successful fetch passes the RingsInfo list to the view, and a successful set closes the screen.
 * The test ring reports only failure.
 */
package com.mm.android.direct.cctv.devicemanager.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.mm.android.direct.cctv.devicemanager.constract.DeviceRingSoundConfigConstract;
import com.mm.android.direct.cctv.devicemanager.model.DeviceRingSoundConfigModel;
import com.mm.android.direct.cctv.devicemanager.model.IDeviceRingSoundConfigModel;
import com.mm.android.mobilecommon.entity.doorbell.RingsInfo;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.logic.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceRingSoundConfigPresenter<T extends DeviceRingSoundConfigConstract.View, F extends IDeviceRingSoundConfigModel> extends BasePresenter<T> implements DeviceRingSoundConfigConstract.Presenter {

    private F                             mDeviceRingConfigModel;
    private String                        mDeviceSN;
    private ArrayList<String>             mAboutRingList;

    public DeviceRingSoundConfigPresenter(T t) {
        super(t);
        mDeviceRingConfigModel = (F) new DeviceRingSoundConfigModel();
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        super.dispatchIntentData(intent);
        if (intent != null) {
            mDeviceSN = intent.getStringExtra("devSN");
            // Null when the extra is absent; it is passed on unchanged to setTestBellRing.
            mAboutRingList = intent.getStringArrayListExtra("aboutedRingList");
        }
    }

    @Override
    public void dispatchBundleData(Bundle bundle) {
        super.dispatchBundleData(bundle);
        if (bundle != null) {
            mDeviceSN = bundle.getString("devSN");
            mAboutRingList = bundle.getStringArrayList("aboutedRingList");
        }
    }

    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            mView.get().hideProgressDialog();
            if (msg.what == 20000) {
                // msg.obj is cast unchecked to a RingsInfo list only on 20000.
                List<RingsInfo> ringsInfo = (List<RingsInfo>) msg.obj;
                mView.get().updateList(ringsInfo);
            } else {
                mView.get().showToastInfo(R.string.common_msg_get_cfg_failed, 0);
            }
        };
    };

    @Override
    public void getRingMusicList() {
        mView.get().showProgressDialog(R.string.common_msg_wait, false);
        mDeviceRingConfigModel.getRingMusicList(mDeviceSN, handler);
    }

    Handler setMusicHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            mView.get().hideProgressDialog();
            if (msg.what == 20000) {
                mView.get().showToastInfo(R.string.common_msg_save_cfg_success, 20000);
                mView.get().viewFinish();
            } else {
                mView.get().showToastInfo(R.string.common_msg_save_cfg_failed, 0);
            }
        };
    };

    @Override
    public void setRingMusic(int selectedMusic) {
        mView.get().showProgressDialog(R.string.common_msg_wait, false);
        // Success leads to viewFinish through setMusicHandler, so the screen closes once the music
        // is saved.
        mDeviceRingConfigModel.setRingMusic(mDeviceSN, selectedMusic, setMusicHandler);
    }

    Handler setTestBellRingHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            mView.get().hideProgressDialog();
            // A successful test ring shows nothing and leaves the screen open; only a non-20000
            // code shows a toast.
            if (msg.what != 20000) {
                mView.get().showToastInfo(R.string.common_msg_save_cfg_failed, 0);
            }
        };
    };

    @Override
    public void setTestBellRing(int selectNumber) {
        mView.get().showProgressDialog(R.string.common_msg_wait, false);
        // Unlike the other two calls, the test ring also passes the linked ring serials.
        mDeviceRingConfigModel.setTestBellRing(mDeviceSN, selectNumber, mAboutRingList, setTestBellRingHandler);
    }

}
