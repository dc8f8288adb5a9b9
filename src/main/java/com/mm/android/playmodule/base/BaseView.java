/*
 * Each constructor only passes through to FrameLayout; clicks routed to this view as a listener
 * are ignored unless a subclass overrides onClick.
 */
package com.mm.android.playmodule.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * BaseView类：播放页控制栏的父类，子类把自己的布局填充到本视图中
 *
 */
public class BaseView extends FrameLayout implements View.OnClickListener {

    public BaseView(Context context) {
        super(context);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This is empty, so registering a view with this listener has no effect by default.
     */
    @Override
    public void onClick(View v) {
    }
}
