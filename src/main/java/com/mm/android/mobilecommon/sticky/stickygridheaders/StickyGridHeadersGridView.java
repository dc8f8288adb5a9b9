/*
 * Draws the grid's cells. Then, when its adapter is a StickyGridHeadersSimpleAdapter, it hands the
 * canvas, the adapter and the first visible position to
 * StickyListHeadersListView.StickyHeaders.draw, stores the View that call returns in mHeader, and
 * passes it back on the next draw.
 */
package com.mm.android.mobilecommon.sticky.stickygridheaders;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.mm.android.mobilecommon.widget.sticky.stickylistheaders.StickyListHeadersListView;

/**
 * A GridView that pins the header of the topmost cell's group (see
 * StickyGridHeadersSimpleAdapter) at its top
 */
public class StickyGridHeadersGridView extends GridView {

    private View mHeader;

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Cells are drawn first so the header is painted over them.
        super.dispatchDraw(canvas);
        if (getAdapter() instanceof StickyGridHeadersSimpleAdapter) {
            mHeader = StickyListHeadersListView.StickyHeaders.draw(this, canvas,
                    (StickyGridHeadersSimpleAdapter) getAdapter(), getFirstVisiblePosition(), mHeader);
        }
    }
}
