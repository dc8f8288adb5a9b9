/*
 * Declares the view and presenter roles of the device manager screen. The presenter supplies local
 * and cloud device lists and searches, and calls the view back once a network refresh of cloud
 * devices succeeds.
 */
package com.mm.android.base.devicemanager.constract;

import android.content.Context;

import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

import java.util.List;

public interface DeviceManagerConstract {

    interface View extends IBaseView {

        void updateCloudDevicesFromNet();
    }

    interface Presenter extends IBasePresenter {

        List<Device> getLocalDevices();

        List<Device> getCloudDevices();

        void getCloudDevicesFromNet(Context context);

        List<Device> getLocalSearchDevices(String str);

        List<Device> getCloudSearchDevices(String str);
    }

}
