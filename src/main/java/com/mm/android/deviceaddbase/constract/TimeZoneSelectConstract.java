/*
 * The contract for the time-zone selection screen. The presenter exposes only the current area
 * index, and the view adds nothing to IBaseView.
 */
package com.mm.android.deviceaddbase.constract;

import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

public interface TimeZoneSelectConstract {
    interface Presenter extends IBasePresenter{
        int getAreaIndex();
    }

    interface View extends IBaseView{
    }
}
