/*
 * The presenter/view contract for the automatic Wi-Fi soft-AP step. The presenter takes a Context
 * to register and release a receiver and to start the connection, and the view can report its
 * visibility, show a tip, or move to init, step 3 or a failure screen.
 */
package com.mm.android.deviceaddbase.constract;

import android.content.Context;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

public interface SoftAPStep2AutoWifiConstract {
    interface Presenter extends IBasePresenter {
        void initDeviceType();

        void initReceiver(Context context);

        void startConnectWifi();

        void unInitReceiver(Context context);
    }

    interface View extends IBaseView {
        boolean getFragmentVisible();

        void goAutoFailedFragment();

        void updateTip(String tips);

        /**
         * Receives the NetSDK DEVICE_NET_INFO_EX record that the presenter passes on.
         */
        void goInit(DEVICE_NET_INFO_EX deviceNetInfo);

        void goSoftAPStep3();
    }
}
