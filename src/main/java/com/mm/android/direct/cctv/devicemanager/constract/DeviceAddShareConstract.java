/*
 * Sharing contract: Presenter.confirmClick receives an email address and a Context, and the View
 * offers only viewFinish to close itself.
 */
package com.mm.android.direct.cctv.devicemanager.constract;

import android.content.Context;

import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

public interface DeviceAddShareConstract {
    public interface View extends IBaseView {
        void viewFinish() ;
    }

    public interface Presenter extends IBasePresenter {
        void confirmClick(String email, Context context) ;
    }
}
