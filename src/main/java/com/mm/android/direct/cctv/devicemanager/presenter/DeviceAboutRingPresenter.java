/*
 * Lists and unlinks the rings tied to one device, whose DeviceEntity comes from the "deviceEntity"
 * extra of an Intent or Bundle. queryAboutRingList sends the entity's type and serial to the
 * model, and handler stores and displays the returned serial list. unAboutRing sends the device
 * serial plus the chosen serials, and on success unAboutRingHandler calls queryAboutRingList
 * again. After an unlink, the shown list is therefore refetched from the model rather than edited
 * locally. Each request opens a wait dialog that its handler hides.
 */
package com.mm.android.direct.cctv.devicemanager.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.mm.android.direct.cctv.devicemanager.constract.DeviceAboutRingConstract;
import com.mm.android.direct.cctv.devicemanager.model.DeviceAboutRingModel;
import com.mm.android.direct.cctv.devicemanager.model.IDeviceAboutRingModel;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.logic.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceAboutRingPresenter<T extends DeviceAboutRingConstract.View, F extends IDeviceAboutRingModel> extends BasePresenter<T> implements DeviceAboutRingConstract.Presenter {

    private F                             mDeviceAboutRingModel;
    private DeviceEntity                  mDeviceEntity;
    private ArrayList<String>             mAboutedRingList;

    public DeviceAboutRingPresenter(T t) {
        super(t);
        mDeviceAboutRingModel = (F) new DeviceAboutRingModel();
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        super.dispatchIntentData(intent);
        if (intent != null) {
            // Unchecked cast of the serialized extra; queryAboutRingList and unAboutRing both
            // dereference mDeviceEntity, so it must be set before either runs.
            mDeviceEntity = (DeviceEntity) intent.getSerializableExtra("deviceEntity");
        }
    }
    
    @Override
    public void dispatchBundleData(Bundle bundle) {
        super.dispatchBundleData(bundle);
        if(bundle != null){
            mDeviceEntity = (DeviceEntity) bundle.getSerializable("deviceEntity");
        }
    }

    @Override
    public DeviceEntity getDeviceEntity() {
        return mDeviceEntity;
    }

    @Override
    public ArrayList<String> getAboutedRingList() {
        // Null until the first successful query; afterwards it is the list last stored by handler.
        return mAboutedRingList;
    }

    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            mView.get().hideProgressDialog();
            if (msg.what == 20000) {
                // Replaces the stored list that getAboutedRingList returns.
                mAboutedRingList = (ArrayList) msg.obj;
                mView.get().updateList(mAboutedRingList);
            } else {
                mView.get().showToastInfo(R.string.common_msg_get_cfg_failed, 0);
            }
        };
    };

    Handler unAboutRingHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // The first dialog is hidden here before the requery opens a new one.
            mView.get().hideProgressDialog();
            if (msg.what == 20000) {
                queryAboutRingList();// 重新查询列表；
            } else {
                mView.get().showToastInfo(R.string.common_msg_get_cfg_failed, 0);
            }
        };
    };

    @Override
    public void queryAboutRingList(){
        mView.get().showProgressDialog(R.string.common_msg_wait, false);
        mDeviceAboutRingModel.queryAboutRingList(mDeviceEntity.getDeviceType(), mDeviceEntity.getSN(), handler);
    }
    
    @Override
    public void unAboutRing(List<String> dstSnList){
        mView.get().showProgressDialog(R.string.common_msg_wait, false);
                mDeviceAboutRingModel.unAboutRing(mDeviceEntity.getSN(), dstSnList, unAboutRingHandler);
    }
}
