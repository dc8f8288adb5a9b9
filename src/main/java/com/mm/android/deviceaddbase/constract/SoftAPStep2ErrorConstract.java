/*
 * The contract for the step-2 error screen: the presenter sets up the device type, and the view
 * shows a tip built from an SSID string.
 */
package com.mm.android.deviceaddbase.constract;

import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

public interface SoftAPStep2ErrorConstract {
    interface Presenter extends IBasePresenter {
        void initDeviceType();
    }

    interface View extends IBaseView {
        void updateTips(String SSID);
    }
}
