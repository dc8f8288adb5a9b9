package com.mm.android.direct.commonmodule.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The device lists inside a SwipeRefreshLayout; the same list as the common module's.
 */
public class PullToRefreshListView extends com.mm.android.mobilecommon.widget.PullToRefreshListView {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
