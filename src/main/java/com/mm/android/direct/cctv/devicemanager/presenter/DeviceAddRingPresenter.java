/*
 * Links more rings to a device. The device serial and its already-linked ring serials arrive
 * through an Intent or Bundle. getAboutedRingDeviceEntityList turns the linked serials into stored
 * DeviceEntity records. getAllRingList offers each stored device of type 6 that is not yet linked,
 * and addAboutRing sends the chosen serials to the model. A successful reply closes the screen.
 * Both getters read DeviceDao for the app context and the username the account provider returns
 * for 3.
 */
package com.mm.android.direct.cctv.devicemanager.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mm.android.direct.cctv.devicemanager.constract.DeviceAddRingConstract;
import com.mm.android.direct.cctv.devicemanager.model.DeviceAddRingModel;
import com.mm.android.direct.cctv.devicemanager.model.IDeviceAddRingModel;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.logic.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceAddRingPresenter<T extends DeviceAddRingConstract.View, F extends IDeviceAddRingModel> extends BasePresenter<T> implements DeviceAddRingConstract.Presenter {

    private F mDeviceAddRingModel;
    private String mDeviceSN;
    private List<String> mAboutedRingList;

    public DeviceAddRingPresenter(T t) {
        super(t);
        mDeviceAddRingModel = (F) new DeviceAddRingModel();
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        super.dispatchIntentData(intent);
        if (intent != null) {
            mDeviceSN = intent.getStringExtra("devSN");
            // Unchecked cast; the extra may be absent, and both list getters then treat the linked
            // list as empty.
            mAboutedRingList = (List<String>) intent.getSerializableExtra("aboutedRingList");
        }
    }

    @Override
    public void dispatchBundleData(Bundle bundle) {
        super.dispatchBundleData(bundle);
        if (bundle != null) {
            mDeviceSN = bundle.getString("devSN");
            mAboutedRingList = (List<String>) bundle.getSerializable("aboutedRingList");
        }
    }

    @Override
    public String getDeviceSN() {
        return mDeviceSN;
    }

    @Override
    public List<DeviceEntity> getAboutedRingDeviceEntityList() {
        List<DeviceEntity> aboutedRingDeviceEntityList = new ArrayList<DeviceEntity>();

        // Yields one entry per linked serial, in list order, each as getDeviceBySN returns it:
        // ["A","B"] gives two entries.
        DeviceDao dao = DeviceDao.getInstance(ProviderManager.getAppProvider().getAppContext(), ProviderManager.getAccountCustomProvider().getUsername(3));
        if (mAboutedRingList != null) {
            for (String sn : mAboutedRingList) {
                aboutedRingDeviceEntityList.add(dao.getDeviceBySN(sn));
            }
        }
        return aboutedRingDeviceEntityList;
    }

    @Override
    public List<DeviceEntity> getAllRingList() {
        DeviceDao dao = DeviceDao.getInstance(ProviderManager.getAppProvider().getAppContext(), ProviderManager.getAccountCustomProvider().getUsername(3));
        // Keeps only type-6 devices. With no linked list (null or empty), every one is returned;
        // otherwise a device is dropped when its serial equals any linked serial. Example: stored
        // rings A, B, C with linked [B] returns [A, C].
        List<DeviceEntity> list = dao.getALLDeviceList();
        List<DeviceEntity> allRings = new ArrayList<DeviceEntity>();
        for (DeviceEntity entity : list) {
            if (entity.getDeviceType() == 6) {
                if (mAboutedRingList == null || mAboutedRingList.size() == 0) {
                    allRings.add(entity);
                } else {
                    boolean exsit = false;
                    // The scan goes on after a match; only the flag decides inclusion.
                    for (String sn : mAboutedRingList) {
                        String oSN = sn;
                        if ((oSN).equals(entity.getSN())) {
                            exsit = true;
                        }
                    }
                    if (!exsit) {
                        allRings.add(entity);
                    }
                }
            }
        }
        return allRings;
    }

    @Override
    public void addAboutRing(List<String> list) {
        // The model's reply is handled by addAboutRingHandler below.
        mDeviceAddRingModel.addAboutRing(mDeviceSN, list, addAboutRingHandler);
    }

    Handler addAboutRingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mView.get().hideProgressDialog();
            // On what 20000 the screen reports success and closes through viewFinish; any other
            // code keeps it open with a failure toast.
            if (msg.what == 20000) {
                mView.get().showToastInfo(R.string.common_msg_save_cfg_success, 20000);
                mView.get().viewFinish();
            } else {
                mView.get().showToastInfo(R.string.common_msg_save_cfg_failed, 0);
            }
        };
    };
}
