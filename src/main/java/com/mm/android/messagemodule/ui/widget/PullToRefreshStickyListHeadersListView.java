/*
 * Supplies a pull-to-refresh list whose inner list is a sticky-header list rather than a plain
 * ListView. The four constructors only pass their arguments to the pull-to-refresh base class. The
 * base class calls the overridden factory method when it builds its refreshable view.
 */
package com.mm.android.messagemodule.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mm.android.mobilecommon.widget.sticky.stickylistheaders.StickyListHeadersListView;

public class PullToRefreshStickyListHeadersListView extends PullToRefreshListView {
    public PullToRefreshStickyListHeadersListView(Context context) {
        super(context);
    }

    public PullToRefreshStickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshStickyListHeadersListView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshStickyListHeadersListView(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    @Override
    protected ListView createListView(final Context context, final AttributeSet attrs) {
        // The XML attributes are passed to the inner list as well, so layout settings reach the
        // sticky-header list.
        StickyListHeadersListView lv = new StickyListHeadersListView(context, attrs);
        return lv;
    }
}
