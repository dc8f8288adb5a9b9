/*
 * Draws a row of text items with the selected one centred in a larger white paint and its
 * neighbours in grey, and lets a horizontal drag change the selection. The width is split into
 * equal slots, SIDE_ITEMS on each side of the centre. mOffset holds the drag distance, shifting
 * the drawing, and scrollByItems turns each whole slot of it into a change of mSelectedIndex. On
 * release the remainder is rounded to the nearest slot and cleared, so the selected item settles
 * in the centre.
 */
package com.mm.android.playmodule.views.scrollview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向滑动选择控件：中间一项为选中项，左右拖动切换，两侧各显示几项
 */
public class HorizontalselectedView extends View {
    /**
     * Items shown on each side of the selection; the width divides into 2 * SIDE_ITEMS + 1 slots.
     */
    private static final int SIDE_ITEMS = 2;

    private List<String> mData = new ArrayList<>();
    private int mSelectedIndex;
    private float mLastX;
    /** Drag distance not yet turned into whole items. */
    private float mOffset;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HorizontalselectedView(Context context) {
        this(context, null);
    }

    public HorizontalselectedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalselectedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float textSize = 14 * context.getResources().getDisplayMetrics().scaledDensity;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(textSize);
        mPaint.setColor(Color.GRAY);
        mSelectedPaint.setTextAlign(Paint.Align.CENTER);
        mSelectedPaint.setTextSize(textSize * 1.2f);
        mSelectedPaint.setColor(Color.WHITE);
    }

    /**
     * Replaces the items and selects the first one.
     */
    public void setData(List<String> data) {
        // The list passed in is kept as is, not copied; null becomes an empty list.
        mData = data == null ? new ArrayList<String>() : data;
        mSelectedIndex = 0;
        mOffset = 0;
        invalidate();
    }

    /**
     * @return the selected item, or null when there are no items
     */
    public String getSelectedString() {
        return mData.isEmpty() ? null : mData.get(mSelectedIndex);
    }

    private float getItemWidth() {
        // With two side items there are five slots, e.g. a 500 px wide view gives 100 px slots.
        return getWidth() / (2f * SIDE_ITEMS + 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemWidth = getItemWidth();
        float centerX = getWidth() / 2f + mOffset;
        // One extra item on each side is drawn so a neighbour being dragged in appears before it
        // reaches a full slot.
        for (int i = -SIDE_ITEMS - 1; i <= SIDE_ITEMS + 1; i++) {
            int index = mSelectedIndex + i;
            if (index < 0 || index >= mData.size()) {
                continue;
            }
            Paint paint = i == 0 ? mSelectedPaint : mPaint;
            // Ascent is negative, so subtracting half of descent plus ascent moves the baseline
            // down until the glyphs' middle sits at half the height.
            float baseline = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(mData.get(index), centerX + i * itemWidth, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData.isEmpty() || getWidth() == 0) {
            return false;
        }
        float itemWidth = getItemWidth();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                // Keeps a scrolling parent from taking over the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                mOffset += event.getX() - mLastX;
                mLastX = event.getX();
                // Truncation moves the selection only after a full slot of drag, e.g. 150 px with
                // 100 px slots gives one step and leaves 50 px in mOffset.
                scrollByItems((int) (mOffset / itemWidth));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Settle on the nearest item.
                scrollByItems(Math.round(mOffset / itemWidth));
                mOffset = 0;
                invalidate();
                break;
        }
        return true;
    }

    /**
     * Dragging to the right shows earlier items; the selection stops at both ends.
     */
    private void scrollByItems(int steps) {
        if (steps == 0) {
            return;
        }
        // Positive steps (drag to the right) lower the index, clamped to 0 through size - 1.
        int index = Math.max(0, Math.min(mData.size() - 1, mSelectedIndex - steps));
        // Unclamped, the consumed steps come off the offset; at an end the offset is dropped so
        // the row stops there, e.g. at index 0 a 120 px rightward drag gives one step, the index
        // stays 0 and the offset becomes 0.
        mOffset = index == mSelectedIndex - steps ? mOffset - steps * getItemWidth() : 0;
        mSelectedIndex = index;
    }
}
