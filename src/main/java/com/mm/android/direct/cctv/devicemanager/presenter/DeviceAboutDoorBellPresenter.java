/*
 * Shows the rings linked to one doorbell. The serial number arrives through an Intent or Bundle
 * under "devSN". queryAboutRingList shows a wait dialog and asks the model with type 6 and that
 * serial. The model's reply then goes to queryAboutRingListHandler, which either fills the view's
 * list or shows a failure toast.
 */
package com.mm.android.direct.cctv.devicemanager.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mm.android.devicemodule.devicemanager_base.mvp.model.DeviceAboutDoorBellModel;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.IDeviceAboutDoorBellModel;
import com.mm.android.direct.cctv.devicemanager.constract.DeviceAboutDoorBellConstract;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.logic.R;

import java.util.ArrayList;

public class DeviceAboutDoorBellPresenter<T extends DeviceAboutDoorBellConstract.View, F extends IDeviceAboutDoorBellModel> extends BasePresenter<T> implements DeviceAboutDoorBellConstract.Presenter {

    private F                             mDeviceAboutDoorBellModel;
    private String                        mDeviceSN;
    private ArrayList<String>             mAboutedRingList;

    public DeviceAboutDoorBellPresenter(T t) {
        super(t);
        // The model is always the concrete DeviceAboutDoorBellModel, cast unchecked to F, whatever
        // F the caller declares.
        mDeviceAboutDoorBellModel = (F) new DeviceAboutDoorBellModel();
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        super.dispatchIntentData(intent);
        if (intent != null) {
            mDeviceSN = intent.getStringExtra("devSN");
        }
    }

    @Override
    public void dispatchBundleData(Bundle bundle) {
        super.dispatchBundleData(bundle);
        if (bundle != null) {
            mDeviceSN = bundle.getString("devSN");
        }
    }

    /**
     * Created without a Looper, so it is bound to the thread that builds the presenter. The dialog
     * is hidden on every reply; only what 20000 treats msg.obj as the list of serial strings.
     */
    Handler queryAboutRingListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mView.get().hideProgressDialog();
            if (msg.what == 20000) {
                mAboutedRingList = (ArrayList) msg.obj;
                mView.get().updateList(mAboutedRingList);
            } else {
                mView.get().showToastInfo(R.string.common_msg_get_cfg_failed, 0);
            }
        }
    };

    @Override
    public void queryAboutRingList() {
        mView.get().showProgressDialog(R.string.common_msg_wait, false);
        // mDeviceSN stays null unless one of the dispatch methods found the "devSN" extra first.
        mDeviceAboutDoorBellModel.queryAboutRingList(6, mDeviceSN, queryAboutRingListHandler);
    }
}
