/*
 * Pull-to-refresh wrapper whose refreshable content is a sticky-header grid. The base library
 * calls createRefreshableView to build the inner view and reads getPullToRefreshScrollDirection to
 * decide which way a pull is tracked; the constructors only forward to the matching base
 * constructors.
 */
package com.mm.android.direct.cloud.storage.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mm.android.mobilecommon.sticky.stickygridheaders.StickyGridHeadersGridView;

public class PullToRefreshStickyListHeadersGridView extends PullToRefreshAdapterViewBase<GridView> {


    public PullToRefreshStickyListHeadersGridView(Context context) {
        super(context);
    }

    public PullToRefreshStickyListHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshStickyListHeadersGridView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    public PullToRefreshStickyListHeadersGridView(Context context, PullToRefreshBase.Mode mode,
            PullToRefreshBase.AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    @Override
    public PullToRefreshBase.Orientation getPullToRefreshScrollDirection() {
        // The grid scrolls vertically, so pulls are detected along the vertical axis.
        return PullToRefreshBase.Orientation.VERTICAL;
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        GridView gv;
        // A StickyGridHeadersGridView is built from the same attributes; callers that need its
        // sticky-header behaviour must cast the returned GridView back to that type.
        gv = new StickyGridHeadersGridView(context, attrs);
        return gv;
    }

}
