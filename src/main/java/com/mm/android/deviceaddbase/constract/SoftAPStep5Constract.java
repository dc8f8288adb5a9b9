/*
 * The contract for soft-AP step 5. The presenter fetches SSIDs through a task and holds the NetSDK
 * access-point result and a list of WlanInfo entries, and it reacts to list clicks by position.
 * The view toggles the list, shows an empty-list view, and moves to step 6 or step 7.
 */
package com.mm.android.deviceaddbase.constract;

import com.company.NetSDK.NET_OUT_WLAN_ACCESSPOINT;
import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;
import com.mm.buss.commonmodule.device.WlanInfo;

import java.util.List;

public interface SoftAPStep5Constract {
    interface Presenter extends IBasePresenter {
        boolean isSoftapInit();

        void getSSIDByTask();

        void updateUI();

        /**
         * The position indexes the list the view shows; the presenter maps it to an entry.
         */
        void handleItemClick(int position);

        NET_OUT_WLAN_ACCESSPOINT getSSID();

        List<WlanInfo> getWlanInfos();
    }

    interface View extends IBaseView {
        void showListView(boolean show);

        void showNoneListView();

        void goStep6();

        void goStep7();
    }
}
