/*
 * Fetches and holds the list of rings associated with one device, identified by its serial number.
 * The serial comes from either the Intent or a Bundle, and queryAboutRingList must come after
 * that. The query shows a wait dialog and hands queryAboutRingListHandler to the model. The
 * handler dismisses the dialog and either caches the returned list in mAboutedRingList and sends
 * it to the view, or shows a failure toast.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.constract.DeviceAboutDoorBellConstract;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.DeviceAboutDoorBellModel;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.IDeviceAboutDoorBellModel;
import com.mm.android.mobilecommon.mvp.BasePresenter;

import java.util.ArrayList;

public class DeviceAboutDoorBellPresenter<T extends DeviceAboutDoorBellConstract.View, F extends IDeviceAboutDoorBellModel> extends BasePresenter<T> implements DeviceAboutDoorBellConstract.Presenter {

    private String mDeviceSN;
    private ArrayList<String> mAboutedRingList;
    private F mDeviceAboutDoorBellModel;

    /**
     * The handler is created during construction, so it is tied to the constructing thread's
     * looper and its replies run there. A what of 20000 takes the branch that caches and displays
     * msg.obj as a string list.
     */
    Handler queryAboutRingListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mView.get().hideProgressDialog();
            if (msg.what == 20000) {
                mAboutedRingList = (ArrayList<String>) msg.obj;
                mView.get().updateList(mAboutedRingList);
            } else {
                mView.get().showToastInfo(R.string.common_msg_get_cfg_failed, 0);
            }
        }
    };
    public DeviceAboutDoorBellPresenter(T view) {
        super(view);
        mDeviceAboutDoorBellModel = (F)new DeviceAboutDoorBellModel();
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        super.dispatchIntentData(intent);
        if(intent!=null){
            mDeviceSN = intent.getStringExtra("devSN");
        }

    }

    @Override
    public void dispatchBundleData(Bundle bundle) {
        super.dispatchBundleData(bundle);
        if(bundle!=null){
            // A bundle replaces any serial set from the Intent, even with a null value when the
            // key is absent.
            mDeviceSN = bundle.getString("devSN");
        }
    }

    @Override
    public void queryAboutRingList() {
        mView.get().showProgressDialog(R.string.common_msg_wait, false);
        // The device type is fixed at 6 here, while the serial is whatever dispatch stored.
        mDeviceAboutDoorBellModel.queryAboutRingList(6, mDeviceSN, queryAboutRingListHandler);
    }
}
