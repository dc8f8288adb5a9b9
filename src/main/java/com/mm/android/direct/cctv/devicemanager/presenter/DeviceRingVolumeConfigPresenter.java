/*
 * Presenter for a device's ring volume screen: it takes the device serial from the launching
 * intent or a saved bundle, asks the model to read or write the volume, and turns the model's
 * reply messages into view calls. Both requests first show a non-cancellable wait dialog, and each
 * reply handler hides it before acting. The serial must be dispatched before getRingVolumeConfig
 * or setRingVolumeConfig runs, since the model receives whatever mDeviceSN holds at that moment.
 */
package com.mm.android.direct.cctv.devicemanager.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mm.android.direct.cctv.devicemanager.constract.DeviceRingVolumeConfigConstract;
import com.mm.android.direct.cctv.devicemanager.model.DeviceRingVolumeConfigModel;
import com.mm.android.direct.cctv.devicemanager.model.IDeviceRingVolumeConfigModel;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.logic.R;

public class DeviceRingVolumeConfigPresenter<T extends DeviceRingVolumeConfigConstract.View, F extends IDeviceRingVolumeConfigModel> extends BasePresenter<T>
        implements DeviceRingVolumeConfigConstract.Presenter {

    private F mDeviceRingVolumeConfigModel;
    private String mDeviceSN;

    public DeviceRingVolumeConfigPresenter(T mView) {
        super(mView);
        
        // The model is always a DeviceRingVolumeConfigModel, cast to the type parameter F.
        mDeviceRingVolumeConfigModel = (F) new DeviceRingVolumeConfigModel();
    }
    
    /**
     * Created without a Looper argument, so the handler binds to the looper of the thread that
     * builds the presenter and handles replies there.
     */
    Handler getRingVolumeConfigHandler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            
            mView.get().hideProgressDialog();
            
            // -1 signals a failed read; any other value is the ring volume
            if (msg.what == -1) {
                mView.get().showToastInfo(R.string.common_msg_get_cfg_failed, 0);
                return;
            }
            
            // For example, a reply with what = 5 sets the view's volume control to 5.
            mView.get().updateRingVolume(msg.what);
        }
    };
        
    Handler setRingVolumeConfigHandler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            
            mView.get().hideProgressDialog();
            
            // 20000 is the success code; only on success is the screen closed, so after any other
            // code the user stays on the screen and can save again.
            if (msg.what == 20000) {
                mView.get().showToastInfo(R.string.common_msg_save_cfg_success, 20000);
                mView.get().viewFinish();
                
            } else {
                mView.get().showToastInfo(R.string.common_msg_save_cfg_failed, 0);
            }
        }
    };
    
    @Override
    public void dispatchIntentData(Intent intent) {
        super.dispatchIntentData(intent);
        
        if (intent != null) {
            // Both dispatch paths write the same field, so whichever runs last wins; a missing
            // extra leaves the serial null.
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
    
    @Override
    public void getRingVolumeConfig() {
        
        mView.get().showProgressDialog(R.string.common_msg_wait, false);
        
        mDeviceRingVolumeConfigModel.getRingVolumeConfig(mDeviceSN, getRingVolumeConfigHandler);
    }
    
    @Override
    public void setRingVolumeConfig(int volumeValue) {
        
        mView.get().showProgressDialog(R.string.common_msg_wait, false);
      
        // volumeValue goes to the model unchanged, with no range check in this method.
        mDeviceRingVolumeConfigModel.setRingVolumeConfig(mDeviceSN, volumeValue, setRingVolumeConfigHandler);
    }
}
