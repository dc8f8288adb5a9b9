/*
 * Declares a contract in which confirmClick receives an account string and a Context, and the View
 * exposes only viewFinish, with no callback carrying a result or error.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.constract;

import android.content.Context;

import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

public interface DeviceAddShareConstract {
    interface View extends IBaseView {
        public void viewFinish();
    }

    interface Presenter extends IBasePresenter {
        public void confirmClick(String account, Context context);
    }

}
