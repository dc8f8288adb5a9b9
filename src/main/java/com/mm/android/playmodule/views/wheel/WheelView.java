/*
 * A vertical wheel of adapter items: the current item is drawn at the centre with the value paint
 * and its neighbours above and below with the item paint, wrapping round when cyclic. The measured
 * height holds mVisibleItems rows of item height. A drag builds up mScrollOffset, which shifts the
 * drawing and is turned into whole-item steps by scrollByItems; on release the rest is rounded to
 * the nearest item. The ChangeListener hears the new index only if it differs from the one at
 * touch down, and setAdapter resets the selection to 0.
 */
package com.mm.android.playmodule.views.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mm.android.direct.commonmodule.widget.wheel.WheelAdapter;

/**
 * 滚轮选择控件：竖向拖动切换选项，松手后停在最近的一项并通知 ChangeListener
 */
public class WheelView extends View {

    /**
     * Both paints use the same text size in this mode.
     */
    public static final int NORMAL_MODE = 0;
    /** PTZ preset digits: the current item is drawn larger than its neighbours. */
    public static final int PTZ_MODE = 1;

    public interface ChangeListener {
        void onChanged(int currentItem);
    }

    private WheelAdapter mAdapter;
    private ChangeListener mChangeListener;
    private int mCurrentItem;
    private int mVisibleItems = 3;
    private boolean mCyclic;
    private int mItemMode = NORMAL_MODE;
    private final Paint mItemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mLastY;
    /** Drag distance not yet turned into whole items. */
    private float mScrollOffset;
    /**
     * The item current at touch down; on release the listener is called only if the selection ends
     * elsewhere.
     */
    private int mItemAtTouch;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mItemPaint.setTextAlign(Paint.Align.CENTER);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mItemPaint.setColor(Color.GRAY);
        mValuePaint.setColor(Color.BLACK);
        setTextSize((int) (16 * context.getResources().getDisplayMetrics().scaledDensity));
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        mCurrentItem = 0;
        mScrollOffset = 0;
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return mAdapter;
    }

    public void setChangeListener(ChangeListener listener) {
        mChangeListener = listener;
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Out-of-range indexes wrap round on a cyclic wheel and are ignored otherwise. Setting the
     * item does not call the ChangeListener; only a drag by the user does.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!mCyclic) {
                return;
            }
            // Modulo that also handles negatives, e.g. with 10 items index -1 gives ((-1 % 10) +
            // 10) % 10 = 9, and 12 gives 2.
            index = ((index % count) + count) % count;
        }
        mCurrentItem = index;
        invalidate();
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public void setItemMode(int mode) {
        mItemMode = mode;
        // Reapplies the current item text size so the value paint gains or loses the 1.2 factor of
        // PTZ_MODE.
        setTextSize((int) mItemPaint.getTextSize());
    }

    public void setTextSize(int size) {
        mItemPaint.setTextSize(size);
        // In PTZ mode a size of 40 gives a value text size of 48.
        mValuePaint.setTextSize(mItemMode == PTZ_MODE ? size * 1.2f : size);
        requestLayout();
        invalidate();
    }

    public void setItemPaintColor(int color) {
        mItemPaint.setColor(color);
        invalidate();
    }

    public void setValuePaintColor(int color) {
        mValuePaint.setColor(color);
        invalidate();
    }

    /**
     * A resource id below 0 clears the background.
     */
    public void setBgRes(int resId) {
        if (resId < 0) {
            setBackground(null);
        } else {
            setBackgroundResource(resId);
        }
    }

    private int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private int getItemHeight() {
        // Row height follows the value paint, so PTZ mode makes rows 1.2 times taller; e.g. a 40
        // px value text gives 72 px rows.
        return (int) (mValuePaint.getTextSize() * 1.8f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize lets an exact or at-most height from the parent override the wanted rows
        // plus padding.
        int height = resolveSize(getItemHeight() * mVisibleItems + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int itemHeight = getItemHeight();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f + mScrollOffset;
        // One row beyond the visible half is drawn on each side, e.g. 3 visible items give half =
        // 2 and five rows, so rows sliding in during a drag are already drawn.
        int half = mVisibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = mCurrentItem + i;
            // On a cyclic wheel every offset maps to some item; otherwise rows past the ends are
            // left empty.
            if (mCyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = mAdapter.getItem(index);
            // Items the adapter returns as null leave their row blank.
            if (text == null) {
                continue;
            }
            Paint paint = i == 0 ? mValuePaint : mItemPaint;
            float baseline = centerY + i * itemHeight - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(text, centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                mItemAtTouch = mCurrentItem;
                // Stops a scrolling parent from taking the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                mScrollOffset += event.getY() - mLastY;
                mLastY = event.getY();
                scrollByItems();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Settle on the nearest item.
                int itemHeight = getItemHeight();
                // Adding half a row in the drag's direction makes the truncation in scrollByItems
                // round to nearest; with 72 px rows, 40 px becomes 76 and gives one step, while 30
                // px is not above 36 and gives none.
                if (Math.abs(mScrollOffset) > itemHeight / 2f) {
                    mScrollOffset += mScrollOffset > 0 ? itemHeight / 2f : -itemHeight / 2f;
                    scrollByItems();
                }
                // The leftover is dropped so the current item is drawn exactly centred.
                mScrollOffset = 0;
                invalidate();
                // A drag that ends on the starting item, including a full turn of a cyclic wheel,
                // notifies nothing.
                if (mCurrentItem != mItemAtTouch && mChangeListener != null) {
                    mChangeListener.onChanged(mCurrentItem);
                }
                break;
        }
        return true;
    }

    /**
     * Turns whole items of drag distance into item steps. Dragging down shows earlier items; a
     * non-cyclic wheel stops at its ends.
     */
    private void scrollByItems() {
        int itemHeight = getItemHeight();
        // Truncation toward zero: only whole rows of drag move the selection, and the remainder
        // stays in mScrollOffset.
        int steps = (int) (mScrollOffset / itemHeight);
        if (steps == 0) {
            return;
        }
        int count = getItemsCount();
        int index = mCurrentItem - steps;
        if (mCyclic) {
            index = ((index % count) + count) % count;
        } else {
            // At the ends the index is clamped, but the whole steps still come off the offset, so
            // drag past an end is used up without moving.
            index = Math.max(0, Math.min(count - 1, index));
        }
        mCurrentItem = index;
        mScrollOffset -= steps * itemHeight;
    }
}
