/*
 * After the rows are drawn, dispatchDraw finds the row adapter and has StickyHeaders paint that
 * row's header over the top. It first unwraps the HeaderViewListAdapter that a ListView uses when
 * it has header or footer views. The header view is returned each frame and passed in again as
 * convertView so it can be reused.
 */
package com.mm.android.mobilecommon.widget.sticky.stickylistheaders;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that pins the header of the topmost row's group (see StickyListHeadersAdapter) at
 * its top
 */
public class StickyListHeadersListView extends ListView {

    private View mHeader;

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ListAdapter adapter = getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) getAdapter()).getWrappedAdapter() : getAdapter();
        if (adapter instanceof StickyListHeadersAdapter) {
            // Example: with one list header view and first visible position 3, the adapter row is
            // 2; while that list header itself shows, the position is -1 and nothing is painted.
            mHeader = StickyHeaders.draw(this, canvas, (StickyListHeadersAdapter) adapter,
                    getFirstVisiblePosition() - getHeaderViewsCount(), mHeader);
        }
    }

    /**
     * Draws the header of a row over the top of a list; shared with the sticky grid
     */
    public static class StickyHeaders {

        public static View draw(android.view.ViewGroup list, Canvas canvas, StickyListHeadersAdapter adapter, int position, View cached) {
            if (position < 0 || position >= adapter.getCount()) {
                return cached;
            }
            View header = adapter.getHeaderView(position, cached, list);
            if (header == null) {
                return cached;
            }
            // The width is exactly the list's, and the height is whatever the header needs.
            header.measure(MeasureSpec.makeMeasureSpec(list.getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            header.layout(0, 0, list.getWidth(), header.getMeasuredHeight());
            header.draw(canvas);
            return header;
        }
    }
}
