package com.mm.android.direct.cctv.preview;

import android.content.Context;

import com.mm.android.mobilecommon.mm.db.Group;

import java.util.List;

/**
 * The preview's favorite group rows; the same as the play module's.
 */
public class FavoriteListAdapter extends com.mm.android.playmodule.adapter.FavoriteListAdapter {

    public interface PlayGroupCallBack extends com.mm.android.playmodule.adapter.FavoriteListAdapter.PlayGroupCallBack {
    }

    public FavoriteListAdapter(Context context, List<Group> data, int type) {
        super(context, data, type);
    }

    /**
     * Called when the preview returns with the account's current login; the rows are drawn anew.
     */
    public void setToken(String token) {
        notifyDataSetChanged();
    }
}
