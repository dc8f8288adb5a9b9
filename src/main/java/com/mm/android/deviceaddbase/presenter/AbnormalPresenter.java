/*
 * Reads the device type from the shared add-device info in AddDeviceModel. It either returns that
 * type as is or asks the view to switch its tips when the type contains the ALARMHOST value.
 */
package com.mm.android.deviceaddbase.presenter;

import com.mm.android.deviceaddbase.constract.AbnormalConstract;
import com.mm.android.deviceaddbase.model.AddDeviceModel;
import com.mm.android.mobilecommon.mvp.BasePresenter;

public class AbnormalPresenter<T extends AbnormalConstract.View>  extends BasePresenter<T> implements AbnormalConstract.Presenter {

    public AbnormalPresenter(T view) {
        super(view);
    }

    @Override
    public void initDeviceType() {
        String type = AddDeviceModel.getAddDeviceInfo().getDeviceType();
        // The test uses contains rather than equals, so any type string that includes the
        // ALARMHOST value matches; the stored type must be non-null before this call.
        if (type.contains(AddDeviceModel.ALARMHOST)){
            mView.get().updateTips(AddDeviceModel.ALARMHOST);
        }
    }

    @Override
    public String getDeviceType() {
        return AddDeviceModel.getAddDeviceInfo().getDeviceType();
    }

}
