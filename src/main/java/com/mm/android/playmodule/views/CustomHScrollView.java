/*
 * Scrolling is on by default, and the flag is read on every touch event, so setScrollEnable takes
 * effect from the next event.
 */
package com.mm.android.playmodule.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 可关闭滚动的横向 HorizontalScrollView：关闭时不拦截也不处理触摸，交给子控件
 */
public class CustomHScrollView extends HorizontalScrollView {
    private boolean mScrollEnable = true;

    public CustomHScrollView(Context context) {
        super(context);
    }

    public CustomHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollEnable(boolean enable) {
        mScrollEnable = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When scrolling is off, super is never called, so the view keeps no drag state and never
        // takes touches from its children.
        return mScrollEnable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false while off leaves the event to the views that get it next.
        return mScrollEnable && super.onTouchEvent(ev);
    }
}
