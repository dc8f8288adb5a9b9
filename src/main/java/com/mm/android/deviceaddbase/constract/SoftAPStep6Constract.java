/*
 * The contract for soft-AP step 6. The presenter holds one NetSDK access-point record and its
 * WlanInfo and applies it with setSSID, and the view supplies the typed password and can return to
 * step 5 or go to step 7.
 */
package com.mm.android.deviceaddbase.constract;

import com.company.NetSDK.NET_WLAN_ACCESSPOINT_INFO;
import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;
import com.mm.buss.commonmodule.device.WlanInfo;

public interface SoftAPStep6Constract {
    interface Presenter extends IBasePresenter {
        NET_WLAN_ACCESSPOINT_INFO getSSIDInfo();

        WlanInfo getWlanInfo();

        void setSSID();
    }

    interface View extends IBaseView {
        String getPwd();

        void goStep5();

        void goStep7();
    }
}
