/*
 * The presenter handles a tap on an add-mode list position and reports the add way; the view
 * redraws itself for that way.
 */
package com.mm.android.deviceaddbase.constract;

import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

public interface DeviceAddModeConstract {
    interface  Presenter extends IBasePresenter {
        void clickAddMode(int pos);
        int getAddWay();
    }

    interface  View extends IBaseView {
        void updateUIByAddWay();
    }
}
