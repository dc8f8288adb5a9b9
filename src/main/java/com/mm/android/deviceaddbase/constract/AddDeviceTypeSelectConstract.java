/*
 * Pairs a presenter that takes a chosen device type string and reports the add way with a view
 * that moves to Wi-Fi, AP, wired, init or detail screens and refreshes the type list.
 */
package com.mm.android.deviceaddbase.constract;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

import java.util.List;

public interface AddDeviceTypeSelectConstract {
    interface  Presenter extends IBasePresenter {
        void handleDeviceType(String devType);
        void handleInit();
        void handleIsOnline();
        int getAddWay();
    }

    interface  View extends IBaseView {
        void goWifiConfig();
        void goAPConfig();
        void goWiredConfig();
        /**
         * Receives the NetSDK search record of the device to be initialised.
         */
        void goInit(DEVICE_NET_INFO_EX deviceInfo);
        void goDetail();
        void updateTypeData(List<String> data);
        void updateOtherIPC(int position);
        void showNotSupport();
    }
}
