/*
 * Declares the MVP pair for a tree of ListElement rows: the presenter supplies the full list and
 * returns an updated list after a row click.
 */
package com.mm.android.direct.cctv.favorite.constract;

import com.mm.android.direct.gdmssphone.ListElement;
import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

import java.util.List;

public interface FavoriteNewTreeConstract {
        interface View extends IBaseView {

                void showAdapterData(List<ListElement> list);

        }

        interface Presenter extends IBasePresenter {
                List<ListElement> getAllList();

                List<ListElement> onItemClick(List<ListElement> data, int position);
        }
}
