/*
 * The presenter starts cloud access from cloud and init flags, updates the device password and
 * closes; the view moves to step 3 or to detail.
 */
package com.mm.android.deviceaddbase.constract;

import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

public interface CloudAccessConstract {
    interface  Presenter extends IBasePresenter {
        void startCloudAccess(boolean isCloud, boolean isInit);
        void updateDevPwd();
        void close();
    }

    interface  View extends IBaseView {
        void goStep3();
        void goDetail();
    }
}
