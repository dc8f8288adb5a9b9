/*
 * The contract for soft-AP step 3. The view exposes serial, password and user name read from its
 * widgets, the presenter exposes its own getSN and getPwd plus next, and the view can move on to
 * step 4.
 */
package com.mm.android.deviceaddbase.constract;

import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

public interface SoftAPStep3Constract {
    interface Presenter extends IBasePresenter {
        String getSN();

        String getPwd();

        void next();
    }

    interface View extends IBaseView {
        String getSNByUI();

        String getPwdByUI();

        String getUserNameByUI();

        void goSoftAPStep4();
    }
}
