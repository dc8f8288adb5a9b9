/*
 * Chooses which tips the SoftAP failure screen shows, based on substring tests on the stored
 * device type.
 */
package com.mm.android.deviceaddbase.presenter;

import com.mm.android.deviceaddbase.constract.SoftAPStep2ErrorConstract;
import com.mm.android.deviceaddbase.model.AddDeviceModel;
import com.mm.android.mobilecommon.mvp.BasePresenter;

public class SoftAPStep2ErrorPresenter<T extends SoftAPStep2ErrorConstract.View> extends BasePresenter<T> implements SoftAPStep2ErrorConstract.Presenter {
    public SoftAPStep2ErrorPresenter(T view) {
        super(view);
    }

    @Override
    public void initDeviceType() {
        String deviceType = AddDeviceModel.getAddDeviceInfo().getDeviceType();
        if(deviceType.contains(AddDeviceModel.DB)  || deviceType.contains(AddDeviceModel.DOORBELL)){
            mView.get().updateTips("DB");
        }else if(deviceType.contains(AddDeviceModel.L26) || deviceType.contains(AddDeviceModel.CODE_IPC_L26)){
            mView.get().updateTips("L26");
        }else if(deviceType.contains(AddDeviceModel.C26) || deviceType.contains(AddDeviceModel.CODE_IPC_C26E) || deviceType.contains(AddDeviceModel.CODE_ADC2W)){
            mView.get().updateTips("C26");
        } else if (AddDeviceModel.getAddDeviceInfo().getIsVto()) {
            mView.get().updateTips("VTO");
        } else if (deviceType.contains(AddDeviceModel.ALARMBOX)) {
            mView.get().updateTips("ALARMBOX");
        } else {
            mView.get().updateTips("Other");
        }
    }
}
