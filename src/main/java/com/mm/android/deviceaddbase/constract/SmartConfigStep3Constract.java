/*
 * The presenter handles the already-initialised check and updates the device password. The view
 * reports its visibility, hides a dialog, and opens either detail or init with a NetSDK device
 * record.
 */
package com.mm.android.deviceaddbase.constract;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

public interface SmartConfigStep3Constract {
    interface Presenter extends IBasePresenter {
        void handleEverInit();
        void updateDevPwd();
    }

    interface View extends IBaseView {
        boolean getIsVisible();
        void hideDialog();
        void goInit(DEVICE_NET_INFO_EX deviceInfo);
        void goDetail();
    }
}
