/*
 * Drives the tree used to pick channels for a new favorite. Unlike the other presenters, it takes
 * the Context as a constructor argument instead of asking the view for it. Intent dispatch shows
 * the model's new-item list, and item clicks and full-list requests go through to the same model.
 */
package com.mm.android.direct.cctv.favorite.presenter;

import android.content.Context;
import android.content.Intent;

import com.mm.android.direct.cctv.favorite.constract.FavoriteNewTreeConstract;
import com.mm.android.direct.cctv.favorite.model.FavoriteTreeModel;
import com.mm.android.direct.cctv.favorite.model.IFavoriteTreeModel;
import com.mm.android.direct.gdmssphone.ListElement;
import com.mm.android.mobilecommon.mvp.BasePresenter;

import java.util.List;

public class FavoriteNewTreePresenter<T extends FavoriteNewTreeConstract.View, F extends IFavoriteTreeModel>
        extends BasePresenter<T> implements FavoriteNewTreeConstract.Presenter {

    protected F favoriteTreeModel;

    public FavoriteNewTreePresenter(T view, Context mContext) {
        super(view);
        // The constructor's context is handed on here, so a subclass overriding initModel(Context)
        // receives it to build its own model.
        initModel(mContext);
    }

    protected void initModel(Context mContext) {
        favoriteTreeModel = (F) new FavoriteTreeModel(mContext);
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        super.dispatchIntentData(intent);
        // No extras are read from the intent; the view always receives the model's new list,
        // whatever the intent contains.
        mView.get().showAdapterData(favoriteTreeModel.getNewList());
    }

    @Override
    public List<ListElement> getAllList() {
        return favoriteTreeModel.getAllList();
    }

    @Override
    public List<ListElement> onItemClick(List<ListElement> listElements, int mSelectType) {
        // The model works out the updated list for a click under the given selection type, and the
        // view gets that list back as the return value.
        return favoriteTreeModel.onItemClick(listElements, mSelectType);
    }


}
