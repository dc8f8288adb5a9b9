/*
 * Reports the add way from the shared AddDeviceModel info and records the chosen add mode.
 * clickAddMode stores the mode before firing a DEVICE_ADD_MODE_ACTION AddDeviceEvent, so listeners
 * that read the mode on that event see the new value.
 */
package com.mm.android.deviceaddbase.presenter;

import android.content.Context;

import com.mm.android.deviceaddbase.constract.DeviceAddModeConstract;
import com.mm.android.deviceaddbase.event.AddDeviceEvent;
import com.mm.android.deviceaddbase.model.AddDeviceModel;
import com.mm.android.mobilecommon.mvp.BasePresenter;

public class DeviceAddModePresenter <T extends DeviceAddModeConstract.View>  extends BasePresenter<T> implements DeviceAddModeConstract.Presenter{

    private Context mContext;

    public DeviceAddModePresenter(T view, Context context) {
        super(view);
        mContext = context;
    }

    @Override
    public int getAddWay() {
        return AddDeviceModel.getAddDeviceInfo().getAddWay();
    }

    @Override
    public void clickAddMode(int addMode) {
        AddDeviceModel.getAddDeviceInfo().setAddMode(addMode);
        new AddDeviceEvent(AddDeviceEvent.DEVICE_ADD_MODE_ACTION).notifyEvent();
    }
}
