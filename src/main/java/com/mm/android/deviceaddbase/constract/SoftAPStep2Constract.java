/*
 * The presenter/view contract for the second soft-AP step. The presenter sets up the device type,
 * handles a receiver bound to a Context, refreshes the Wi-Fi name and advances with next. The view
 * shows the hotspot text or an error tip and can move to step 3, an error screen or init.
 */
package com.mm.android.deviceaddbase.constract;

import android.content.Context;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

public interface SoftAPStep2Constract {
    interface View extends IBaseView {
        void updateWifiText(String hotSpot);

        void goSoftAPStep3();

        void goSoftAPStep2Error();

        void updateErrorTip(String errorTip);

        /**
         * Takes the NetSDK DEVICE_NET_INFO_EX record, as in the other step-2 contracts.
         */
        void goInit(DEVICE_NET_INFO_EX deviceNetInfo);
    }

    interface Presenter extends IBasePresenter {
        void next();

        void initDeviceType();

        void initReceiver(Context context);

        void updateWifi();

        void unInitReceiver(Context context);
    }
}
