/*
 * Lets a view read and change a device's ring volume through a model that answers asynchronously
 * through Android handlers. The device serial number comes from the launching intent or a bundle,
 * and it should be set before either request because both requests pass it to the model. Each
 * request shows a blocking progress dialog. The matching handler hides that dialog and then acts
 * on the message's what field.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.presenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mm.android.devicemodule.R;
import com.mm.android.direct.cctv.devicemanager.constract.DeviceRingVolumeConfigConstract;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.DeviceRingVolumeConfigModel;
import com.mm.android.direct.cctv.devicemanager.model.IDeviceRingVolumeConfigModel;
import com.mm.android.mobilecommon.mvp.BasePresenter;

public class DeviceRingVolumeConfigPresenter<T extends DeviceRingVolumeConfigConstract.View,F extends IDeviceRingVolumeConfigModel> extends BasePresenter<T> implements DeviceRingVolumeConfigConstract.Presenter{

    /**
     * Always built in the constructor as a DeviceRingVolumeConfigModel, whatever F a caller names.
     */
    private F mDeviceRingVolumeConfigModel;

    /**
     * Read under the key "devSN". It stays null if neither dispatch method received data, and in
     * that case it is passed to the model as null.
     */
    private String mDeviceSN;


    public DeviceRingVolumeConfigPresenter(T view) {
        super(view);
        mDeviceRingVolumeConfigModel = (F) new DeviceRingVolumeConfigModel();
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        super.dispatchIntentData(intent);
        if(intent != null){
            mDeviceSN = intent.getStringExtra("devSN");
        }
    }

    @Override
    public void dispatchBundleData(Bundle bundle) {
        super.dispatchBundleData(bundle);
        if(bundle != null){
            mDeviceSN = bundle.getString("devSN");
        }
    }

    /**
     * Created at field initialisation with the no-argument Handler constructor, so replies are
     * handled on the looper of the thread that built this presenter.
     */
    @SuppressLint("HandlerLeak")
    Handler getRingVolumeConfigHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            mView.get().hideProgressDialog();
            // A what of -1 marks failure. Any other value is taken as the volume itself, so a
            // reading of 0 still updates the view.
            if(msg.what == -1){
                mView.get().showToastInfo(R.string.common_msg_get_cfg_failed, 0);
            } else {
                mView.get().updateRingVolume(msg.what);
            }
        }
    };

    @Override
    public void getRingVolumeConfig() {
        mView.get().showProgressDialog(R.string.common_msg_wait,false);
        mDeviceRingVolumeConfigModel.getRingVolumeConfig(mDeviceSN,getRingVolumeConfigHandler);
    }

    /**
     * Only a what of 20000 is treated as saved; it toasts success and closes the view. Any other
     * code shows a failure toast and leaves the view open.
     */
    @SuppressLint("HandlerLeak")
    Handler setRingVolumeConfigHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            mView.get().hideProgressDialog();
            if(msg.what == 20000){
                mView.get().showToastInfo(R.string.common_msg_save_cfg_success, 20000);
                mView.get().viewFinish();
            } else {
                mView.get().showToastInfo(R.string.common_msg_save_cfg_failed, 0);
            }
        }
    };

    @Override
    public void setRingVolumeConfig(int volumeValue) {
        mView.get().showProgressDialog(R.string.common_msg_wait,false);
        // The value goes to the model unchanged; no range check is done here.
        mDeviceRingVolumeConfigModel.setRingVolumeConfig(mDeviceSN,volumeValue,setRingVolumeConfigHandler);
    }
}
