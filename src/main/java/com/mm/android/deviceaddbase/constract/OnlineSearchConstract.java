/*
 * The presenter starts a device search, handles a tapped DeviceSearchInfo and clears resources.
 * The view shows tips by int type, resets the search area, lists results and can open type
 * selection.
 */
package com.mm.android.deviceaddbase.constract;

import com.mm.android.deviceaddbase.bean.DeviceSearchInfo;
import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

import java.util.List;

public interface OnlineSearchConstract {
    interface Presenter extends IBasePresenter {
        void startSearch();
        void clickItem(DeviceSearchInfo device);
        void clearSrc();
    }

    interface View extends IBaseView {
        void updateTipLayout(int type);
        void resetSearchLayout();
        void updateList(List<DeviceSearchInfo> list);
        void goTypeSelect();
    }
}
