/*
 * Picks device-specific hotspot guidance for the first SoftAP step and decides whether the
 * automatic Wi-Fi joining screen applies, both from substring tests on the stored device type.
 */
package com.mm.android.deviceaddbase.presenter;

import com.mm.android.deviceaddbase.constract.SoftAPStep1Constract;
import com.mm.android.deviceaddbase.model.AddDeviceModel;
import com.mm.android.mobilecommon.mvp.BasePresenter;

public class SoftAPStep1Presenter<T extends SoftAPStep1Constract.View> extends BasePresenter<T> implements SoftAPStep1Constract.Presenter {


    public SoftAPStep1Presenter(T view) {
        super(view);
    }

    @Override
    public void initDeviceType() {
        String deviceType = AddDeviceModel.getAddDeviceInfo().getDeviceType();
        if(deviceType.contains(AddDeviceModel.DB) || deviceType.contains(AddDeviceModel.DOORBELL)) {
            mView.get().updateHotSpot("DB");
        }else if(deviceType.contains(AddDeviceModel.L26) || deviceType.contains(AddDeviceModel.CODE_IPC_L26)){
            mView.get().updateHotSpot("L26");
        }else if(deviceType.contains(AddDeviceModel.C26) || deviceType.contains(AddDeviceModel.CODE_IPC_C26E) || deviceType.contains(AddDeviceModel.CODE_ADC2W)){
            mView.get().updateHotSpot("C26");
        } else if (AddDeviceModel.getAddDeviceInfo().getIsVto()) {
            mView.get().updateHotSpot("VTO");
        }else  if (deviceType.contains(AddDeviceModel.ALARMBOX)) {
            mView.get().updateHotSpot("ALARMBOX");
        }else if (deviceType.contains(AddDeviceModel.DS)) {
            mView.get().updateHotSpot("DS");
        }else {
            mView.get().updateHotSpot("Other");
        }
    }

    @Override
    public boolean goAutoWifiFragment() {
        String deviceType = AddDeviceModel.getAddDeviceInfo().getDeviceType();
        if(deviceType.contains(AddDeviceModel.DB) || deviceType.contains(AddDeviceModel.DOORBELL) || deviceType.contains(AddDeviceModel.L26) || deviceType.contains(AddDeviceModel.CODE_IPC_L26)
        || deviceType.contains(AddDeviceModel.C26) || deviceType.contains(AddDeviceModel.CODE_IPC_C26E) || deviceType.contains(AddDeviceModel.CODE_ADC2W) || deviceType.contains(AddDeviceModel.DS)){
            return true;
        }
        return false;
    }
}
