/*
 * The contract for the wired search step. The presenter searches, clears its resources, updates
 * the device password and handles a found device's type. The view goes to init with that device,
 * to detail, to device type or to the error screen.
 */
package com.mm.android.deviceaddbase.constract;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

public interface WiredStep2Constract {
    interface Presenter extends IBasePresenter{
        void startSearch();

        void clearSrc();

        void updateDevPwd();

        void handleDeviceType(DEVICE_NET_INFO_EX device);
    }

    interface View extends IBaseView{
        void goInit(DEVICE_NET_INFO_EX device);

        void goDetail();

        void goDeviceType();

        void goWiredStep2Error();
    }
}
