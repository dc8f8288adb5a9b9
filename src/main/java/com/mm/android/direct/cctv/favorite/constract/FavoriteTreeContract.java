/*
 * Declares the MVP pair for picking tree rows to save into a favorite group: the presenter loads
 * rows by an int type, exposes the group and its name, saves a chosen list and recomputes the rows
 * after a click.
 */
package com.mm.android.direct.cctv.favorite.constract;

import com.mm.android.direct.gdmssphone.ListElement;
import com.mm.android.mobilecommon.mm.db.Group;
import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

import java.util.List;

public interface FavoriteTreeContract {
        interface View extends IBaseView {

                void showAdapterData(List<ListElement> list);

                void viewBackFinish(int flag);
        }

        interface Presenter extends IBasePresenter {
                void getAllListByType(int type);

                List<ListElement> getAllList();

                Group getGroup();

                String getGroupName();

                void saveConfig(List<ListElement> list);

                List<ListElement> onItemClick(List<ListElement> data, int position);
        }
}
