/*
 * Scrolling starts on, and the flag is checked on each event, so setScrollEnable applies from the
 * next touch onward.
 */
package com.mm.android.playmodule.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 可关闭滚动的竖向 ScrollView：关闭时不拦截也不处理触摸，交给子控件
 */
public class CustomScrollView extends ScrollView {
    private boolean mScrollEnable = true;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollEnable(boolean enable) {
        mScrollEnable = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && skips super when off, so no drag is tracked and children keep every touch.
        return mScrollEnable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false when off leaves the event unhandled here.
        return mScrollEnable && super.onTouchEvent(ev);
    }
}
