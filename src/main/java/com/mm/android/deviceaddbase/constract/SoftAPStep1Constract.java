/*
 * The MVP presenter/view contract for the first soft-AP step. The presenter exposes initDeviceType
 * and a boolean goAutoWifiFragment, and the view takes one SSID string.
 */
package com.mm.android.deviceaddbase.constract;

import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

public interface SoftAPStep1Constract {
    interface Presenter extends IBasePresenter {
        void initDeviceType();

        boolean goAutoWifiFragment();
    }

    interface View extends IBaseView {
        void updateHotSpot(String SSID);
    }
}
