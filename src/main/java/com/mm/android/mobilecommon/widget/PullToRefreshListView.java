package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * The list of the push settings and message screens. Its refresh header, which shows only while
 * the list is pulled, stands at position 0, so its callers count their rows from position 1.
 */
public class PullToRefreshListView extends ListView {

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addHeaderView(new View(context), null, false);
    }
}
