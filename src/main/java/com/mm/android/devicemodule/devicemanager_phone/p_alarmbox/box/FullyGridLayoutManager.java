package com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.box;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid that lays out all its rows at full height (the RecyclerView wraps its content) and leaves
 * scrolling to the scroll view around it.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
