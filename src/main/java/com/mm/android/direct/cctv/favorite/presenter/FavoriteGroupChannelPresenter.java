/*
 * Connects the group-channel screen to its model, which is built in the constructor from the
 * view's context. When intent or bundle data arrives, the presenter reads the group id, asks the
 * model for that group's channel rows and pushes them to the view. The group lookups, channel
 * removal and list reload all pass straight through to the same model instance.
 */
package com.mm.android.direct.cctv.favorite.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.mm.android.direct.cctv.favorite.constract.FavoriteGroupChannelConstract;
import com.mm.android.direct.cctv.favorite.entity.ChannelListElement;
import com.mm.android.direct.cctv.favorite.model.FavoriteGroupChannelModel;
import com.mm.android.direct.cctv.favorite.model.IFavoriteGroupChannelModel;
import com.mm.android.mobilecommon.mm.db.Group;
import com.mm.android.mobilecommon.mvp.BasePresenter;

import java.util.List;

public class FavoriteGroupChannelPresenter<T extends FavoriteGroupChannelConstract.View,F extends IFavoriteGroupChannelModel>
        extends BasePresenter<T> implements FavoriteGroupChannelConstract.Presenter{
	
	/**
	 * Typed by the generic F so a subclass can supply another model through an initModel override;
	 * every other method in this class calls through this field.
	 */
	protected F groupChannelModel;

	public FavoriteGroupChannelPresenter(T view) {
		super(view);
		// Runs inside the constructor, so an override in a subclass executes before that
		// subclass's own field initializers have run.
		initModel();
	}

	protected void initModel() {
		// Unchecked cast: F must be a supertype of FavoriteGroupChannelModel, or using the field
		// as F elsewhere throws ClassCastException.
		groupChannelModel = (F) new FavoriteGroupChannelModel(mView.get().getContextInfo());
	}

	@Override
	public void getAdapterData() {
	}
	@Override
	public void dispatchIntentData(Intent intent) {
		super.dispatchIntentData(intent);
		if (intent != null) {
			// The extra key is spelled "gruopId", and senders must use exactly that key; if it is
			// absent, group 1 is loaded.
			int gruopId = intent.getIntExtra("gruopId", 1);
			mView.get().showAdapterData(groupChannelModel.getAdapterData(gruopId));
		}
	}
	
	@Override
	public void dispatchBundleData(Bundle intent) {
		super.dispatchBundleData(intent);
		if (intent != null) {
			int gruopId = intent.getInt("gruopId", 1);
			mView.get().showAdapterData(groupChannelModel.getAdapterData(gruopId));
		}
	}

	@Override
	public Group getGroup() {
		return groupChannelModel.getGroup();
	}

	@Override
	public int getGroupId() {
		return groupChannelModel.getGroupId();
	}
	
	@Override
	public void removeChannel(int channelId) {
		groupChannelModel.removeChannel(channelId);
	}
	
	@Override
	public void removeChannels(int[] channels) {
		groupChannelModel.removeChannels(channels);
	}
	
	@Override
	public List<ChannelListElement> reloadAdapterDate() {
		return groupChannelModel.reloadAdapterDate();
	}
}
