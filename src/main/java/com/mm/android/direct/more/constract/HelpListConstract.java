/*
 * Contract for the help list: the presenter loads items for the view to show and turns a clicked
 * position in the given list into a String, and the view handles a click by index and item ID.
 */
package com.mm.android.direct.more.constract;

import com.mm.android.direct.more.entity.HelpListItem;
import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

import java.util.List;

public interface HelpListConstract {
    public interface View extends IBaseView {
        void showDeviceData(List<HelpListItem> items);

        void showListItemClick(String indexID, int itemID);
    }

    public interface Presenter extends IBasePresenter {
        void getAdapterData();

        String onListItemClick(int position, List<HelpListItem> items);
    }
}
