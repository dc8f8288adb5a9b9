package com.mm.android.direct.commonmodule.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical wheel of adapter items: the current item in the middle in the value colour, two
 * items above and below in the item colour. Dragging turns it by whole items; a cyclic wheel wraps
 * around.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;

    private final Paint mItemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WheelAdapter mAdapter;
    private boolean mCyclic;
    private int mCurrentItem;
    private float mLastY;
    private float mDragOffset;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemPaint.setTextAlign(Paint.Align.CENTER);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        mCurrentItem = 0;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
    }

    public void setTextSize(int size) {
        mItemPaint.setTextSize(size);
        mValuePaint.setTextSize(size);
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
     * The background drawable; -1 leaves none.
     */
    public void setBgRes(int resId) {
        if (resId == -1) {
            setBackground(null);
        } else {
            setBackgroundResource(resId);
        }
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    private int count() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    /** The item at index, wrapped on a cyclic wheel; null outside a plain wheel's range */
    private String itemAt(int index) {
        int count = count();
        if (count == 0) {
            return null;
        }
        if (mCyclic) {
            index = (index % count + count) % count;
        }
        return mAdapter.getItem(index);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = getHeight() / (float) VISIBLE_ITEMS;
        float centerY = getHeight() / 2f + mDragOffset;
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            String text = itemAt(mCurrentItem + i);
            if (text != null) {
                Paint paint = i == 0 ? mValuePaint : mItemPaint;
                canvas.drawText(text, getWidth() / 2f, centerY + i * itemHeight - (paint.ascent() + paint.descent()) / 2, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float itemHeight = getHeight() / (float) VISIBLE_ITEMS;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                mDragOffset += event.getY() - mLastY;
                mLastY = event.getY();
                int steps = (int) (mDragOffset / itemHeight);
                if (steps != 0) {
                    turn(-steps);
                    mDragOffset -= steps * itemHeight;
                }
                break;
            default:
                mDragOffset = 0;
                break;
        }
        invalidate();
        return true;
    }

    private void turn(int steps) {
        int count = count();
        if (count == 0) {
            return;
        }
        int item = mCurrentItem + steps;
        mCurrentItem = mCyclic ? (item % count + count) % count : Math.max(0, Math.min(count - 1, item));
    }
}
