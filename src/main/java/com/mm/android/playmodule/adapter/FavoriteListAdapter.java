package com.mm.android.playmodule.adapter;

import android.content.Context;

import com.mm.android.mobilecommon.mm.db.Group;
import com.mm.android.playmodule.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The preview's favorite window: the cctv favorite group rows, reading like "Lobby(3)", over a
 * list that the window hands in.
 */
public class FavoriteListAdapter extends com.mm.android.direct.cctv.favorite.adapter.FavoriteListAdapter {

    public interface PlayGroupCallBack {
        void onPlayGroup(Group group);
    }

    /**
     * Type 1 is the landscape window; its rows are the same.
     */
    public FavoriteListAdapter(Context context, List<Group> data, int type) {
        super(context, R.layout.device_item);
        updateData(data);
    }

    /**
     * Rows have no play button of their own: the window reports the tapped row, so nothing calls
     * back here.
     */
    public void setCallBack(PlayGroupCallBack callBack) {
    }

    /**
     * The list is kept, not copied, so the window's later changes to it show on
     * notifyDataSetChanged.
     */
    public void updateData(List<Group> data) {
        mList = data == null ? new ArrayList<Group>() : data;
        notifyDataSetChanged();
    }
}
