/*
 * Declares the MVP pair for the list of favorite groups: the presenter loads or refreshes Group
 * objects and the view displays them.
 */
package com.mm.android.direct.cctv.favorite.constract;

import com.mm.android.mobilecommon.mm.db.Group;
import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

import java.util.List;

public interface FavoriteListConstract {
        interface View extends IBaseView {

                void showListData(List<Group> list);

        }

        interface Presenter extends IBasePresenter {
                void getAdapterData();

                List<Group> refreshAdapterData();
        }
}
