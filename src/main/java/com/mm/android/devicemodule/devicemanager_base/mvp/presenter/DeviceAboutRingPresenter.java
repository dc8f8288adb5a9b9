/*
 * Shows and edits the rings associated with one device, which arrives as a DeviceEntity in the
 * Intent or a Bundle. queryAboutRingList sends the entity's type and serial to the model. Its
 * handler caches the reply in mAboutedRingList, and getAboutedRingList later returns that cache.
 * unAboutRing removes rings and, on success, runs the query again, so the view always shows the
 * list from the device rather than a locally edited copy. Both handlers are created with the
 * presenter and run on the constructing thread's looper.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mm.android.devicemodule.R;
import com.mm.android.direct.cctv.devicemanager.constract.DeviceAboutRingConstract;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.DeviceAboutRingModel;
import com.mm.android.direct.cctv.devicemanager.model.IDeviceAboutRingModel;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class DeviceAboutRingPresenter<T extends DeviceAboutRingConstract.View, F extends IDeviceAboutRingModel> extends BasePresenter<T> implements DeviceAboutRingConstract.Presenter {

    private DeviceEntity mDeviceEntity;
    private ArrayList<String> mAboutedRingList;

    private F mDeviceAboutRingModel;
    public DeviceAboutRingPresenter(T view) {
        super(view);
        mDeviceAboutRingModel = (F)new DeviceAboutRingModel();
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        super.dispatchIntentData(intent);
        if(intent!=null){
            mDeviceEntity=(DeviceEntity) intent.getSerializableExtra("deviceEntity");
        }

    }

    @Override
    public void dispatchBundleData(Bundle bundle) {
        super.dispatchBundleData(bundle);
        if(bundle!=null){
            mDeviceEntity=(DeviceEntity) bundle.getSerializable("deviceEntity");
        }
    }

    @Override
    public DeviceEntity getDeviceEntity() {
        // This returns the same entity object that was deserialized during dispatch.
        return mDeviceEntity;
    }

    @Override
    public ArrayList<String> getAboutedRingList() {
        // Returns null until a query has succeeded. After that it holds the most recently received
        // list.
        return mAboutedRingList;
    }

    @Override
    public void queryAboutRingList() {
        mView.get().showProgressDialog(R.string.common_msg_wait, false);
        // The entity must have been dispatched first, because its type and serial are read here.
        mDeviceAboutRingModel.queryAboutRingList(mDeviceEntity.getDeviceType(), mDeviceEntity.getSN(), handler);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mView.get().hideProgressDialog();
            if (msg.what == 20000) {
                mAboutedRingList =(ArrayList<String>) msg.obj;
                mView.get().updateList(mAboutedRingList);
            } else {
                mView.get().showToastInfo(R.string.common_msg_get_cfg_failed, 0);
            }
        }
    };

    @Override
    public void unAboutRing(List<String> dstSnList) {
        mView.get().showProgressDialog(R.string.common_msg_wait, false);
        mDeviceAboutRingModel.unAboutRing(mDeviceEntity.getSN(), dstSnList, unAboutRingHandler);
    }

    Handler unAboutRingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mView.get().hideProgressDialog();
            if (msg.what == 20000) {
                // The dialog was just hidden, and the follow-up query shows it again. The user
                // sees one wait, then the refreshed list.
                queryAboutRingList();
            } else {
                mView.get().showToastInfo(R.string.common_msg_get_cfg_failed, 0);
            }
        }
    };
}
