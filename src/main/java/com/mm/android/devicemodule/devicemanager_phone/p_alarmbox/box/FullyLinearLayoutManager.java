package com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.box;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A list that lays out all its rows at full height (the RecyclerView wraps its content) and leaves
 * scrolling to the scroll view around it.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
