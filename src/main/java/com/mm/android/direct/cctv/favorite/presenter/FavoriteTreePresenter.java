/*
 * Backs the channel-tree screen, where channels are picked for an existing favorite group.
 * Incoming data supplies the group name and id. The name is cached for getGroupName, and the id
 * selects which tree the model loads. saveConfig persists the picked elements and finishes the
 * view with a result code the caller can act on. Changing the selection type reloads the tree from
 * the model and pushes it to the view.
 */
package com.mm.android.direct.cctv.favorite.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mm.android.direct.cctv.favorite.constract.FavoriteTreeContract;
import com.mm.android.direct.cctv.favorite.model.FavoriteTreeModel;
import com.mm.android.direct.cctv.favorite.model.IFavoriteTreeModel;
import com.mm.android.direct.gdmssphone.ListElement;
import com.mm.android.mobilecommon.mm.db.Group;
import com.mm.android.mobilecommon.mvp.BasePresenter;

import java.util.List;

public class FavoriteTreePresenter<T extends FavoriteTreeContract.View, F extends IFavoriteTreeModel>
        extends BasePresenter<T> implements FavoriteTreeContract.Presenter {

    protected F favoriteTreeModel;
    /**
     * Set only by the dispatch methods; getGroupName returns null until one of them has run.
     */
    private String groupName;

    public FavoriteTreePresenter(T view) {
        super(view);
        initModel();
    }

    protected void initModel() {
        favoriteTreeModel = (F) new FavoriteTreeModel(mView.get().getContextInfo());
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        super.dispatchIntentData(intent);
        if (intent != null) {
            // Keys here are "groupId" and "groupName", matching what FavoriteGroupChannelActivity
            // sends; a missing id falls back to 1.
            groupName = intent.getExtras().getString("groupName");
            int gruopId = intent.getIntExtra("groupId", 1);
            mView.get().showAdapterData(favoriteTreeModel.getAdapterData(gruopId));
        }
    }

    @Override
    public void dispatchBundleData(Bundle intent) {
        super.dispatchBundleData(intent);
        if (intent != null) {
            groupName = intent.getString("groupName");
            int gruopId = intent.getInt("groupId", 1);
            // The loaded list is not pushed to the view on this path. The model is only primed,
            // for example for a later getAllList call.
            favoriteTreeModel.getAdapterData(gruopId);
        }
    }

    @Override
    public List<ListElement> getAllList() {
        return favoriteTreeModel.getAllList();
    }

    @Override
    public void saveConfig(List<ListElement> myListElements) {
        // A null or empty selection saves nothing and finishes with RESULT_CANCELED. The calling
        // screen reloads only on RESULT_OK, so it stays unchanged in that case.
        if (myListElements != null && !myListElements.isEmpty()) {
            favoriteTreeModel.saveConfig(myListElements);
            mView.get().viewBackFinish(Activity.RESULT_OK);
        } else {
            mView.get().viewBackFinish(Activity.RESULT_CANCELED);
        }
    }

    @Override
    public List<ListElement> onItemClick(List<ListElement> listElements, int mSelectType) {
        return favoriteTreeModel.onItemClick(listElements, mSelectType);
    }


    @Override
    public Group getGroup() {
        return favoriteTreeModel.getGroup();
    }

    @Override
    public String getGroupName() {
        return groupName;
    }

    @Override
    public void getAllListByType(int mSelectType) {
        // The model rebuilds the list for the selection type, and the view's adapter is replaced
        // with it.
        List<ListElement> list = favoriteTreeModel.getAdapterDataByType(mSelectType);
        mView.get().showAdapterData(list);
    }

}
