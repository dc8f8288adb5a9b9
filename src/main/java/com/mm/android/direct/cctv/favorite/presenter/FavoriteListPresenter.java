/*
 * Feeds the favorite-group list screen. getAdapterData pushes the model's list to the view.
 * refreshAdapterData skips the model, reads every group for the current account straight from
 * GroupManager and returns it to the caller. Incoming intents are ignored.
 */
package com.mm.android.direct.cctv.favorite.presenter;

import android.content.Context;
import android.content.Intent;

import com.mm.android.direct.cctv.favorite.constract.FavoriteListConstract;
import com.mm.android.direct.cctv.favorite.model.FavoriteListModel;
import com.mm.android.direct.cctv.favorite.model.IFavoriteListModel;
import com.mm.android.mobilecommon.mm.db.Group;
import com.mm.android.mobilecommon.mm.db.GroupManager;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.List;

public class FavoriteListPresenter<T extends FavoriteListConstract.View, F extends IFavoriteListModel>
        extends BasePresenter<T> implements FavoriteListConstract.Presenter{		
	
	protected F favoriteListModel;
	protected Context mContext;
	public FavoriteListPresenter(T view) {
		super(view);
		initModel();
	}

	protected void initModel() {
		// Unchecked cast: F must accept a FavoriteListModel, and a subclass can override this to
		// supply its own model.
		favoriteListModel = (F) new FavoriteListModel(mView.get().getContextInfo());
	}
	@Override
	public void dispatchIntentData(Intent intent) {
	}
	@Override
	public void getAdapterData() {		
		// Pushes the result to the view rather than returning it, unlike refreshAdapterData below.
		mView.get().showListData(favoriteListModel.getAdapterData());
	}
	
	@Override
	public List<Group> refreshAdapterData() {
		// Reads groups by the account provider's username, passing 3 through as given; the caller
		// must put the returned list into the adapter itself.
		return GroupManager.instance()
                .getAllGroups(mView.get().getContextInfo(),ProviderManager.getAccountCustomProvider().getUsername(3));
	}
}
