/*
 * The contract for the manual Wi-Fi step. The presenter has only next, and the view can go to step
 * 3, go to init with a device record, or show the manual error screen.
 */
package com.mm.android.deviceaddbase.constract;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

public interface SoftAPStep2ManualWifiConstract {
    interface View extends IBaseView {
        void goSoftAPStep3();

        /**
         * Receives the NetSDK DEVICE_NET_INFO_EX record for the device.
         */
        void goInit(DEVICE_NET_INFO_EX deviceNetInfo);

        void goManualError();
    }

    interface Presenter extends IBasePresenter {
        void next();
    }
}
