/*
 * The contract for the step-7 error screen. The presenter repeats the connection test and the
 * password update, and the view can only go on to the detail screen.
 */
package com.mm.android.deviceaddbase.constract;

import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

public interface SoftAPStep7ErrorConstract {
    interface Presenter extends IBasePresenter {
        void testConnect();

        void updateDevPwd();
    }

    interface View extends IBaseView {
        void goDetail();
    }
}
