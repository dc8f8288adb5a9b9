/*
 * The contract for the manual Wi-Fi error screen. The presenter sets up the device type and
 * advances with next, and the view can go to step 3 or init, or update a tip whose parameter is
 * named deviceType.
 */
package com.mm.android.deviceaddbase.constract;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

public interface SoftAPStep2ManualWifiErrorConstract {
    interface Presenter extends IBasePresenter {
        void initDeviceType();

        void next();
    }

    interface View extends IBaseView {
        void goSoftAPStep3();

        void goInit(DEVICE_NET_INFO_EX deviceNetInfo);

        void updateTip(String deviceType);
    }
}
