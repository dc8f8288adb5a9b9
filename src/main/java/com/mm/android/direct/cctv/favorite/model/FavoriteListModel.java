/*
 * Supplies every favorite Group stored for the current account, as returned by GroupManager.
 */
package com.mm.android.direct.cctv.favorite.model;

import android.content.Context;

import com.mm.android.mobilecommon.mm.db.Group;
import com.mm.android.mobilecommon.mm.db.GroupManager;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.List;

public class FavoriteListModel implements IFavoriteListModel {

        private Context mContext;

        public FavoriteListModel(Context context){
                this.mContext = context;
        }

        @Override
        public List<Group> getAdapterData() {
                // Uses the same getUsername(3) account key as FavoriteGroupChannelModel, so both
                // models read the same account's groups.
                return GroupManager.instance().getAllGroups(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
        }
}
