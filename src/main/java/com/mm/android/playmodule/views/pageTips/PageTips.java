package com.mm.android.playmodule.views.pageTips;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 页码提示控件，以"当前页/总页数"的文本形式显示。
 */
public class PageTips extends LinearLayout {

    private TextView mTextView;

    public PageTips(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTextColor(int textColor) {
        mTextView.setTextColor(textColor);
    }

    public void setTextBackground(int res) {
        mTextView.setBackgroundResource(res);
    }

    /**
     * Shows "current/total", e.g. "3/10". In portrait the background of the tips is hidden.
     */
    public void setCurrentTip(int totalItems, int currentItem, boolean isVertical) {
        setBackgroundAlpha(isVertical ? 0 : 255);
        mTextView.setText(currentItem + "/" + totalItems);
    }

    /**
     * -1 makes the current background transparent instead of replacing it.
     */
    public void setBackGroud(int res) {
        if (res == -1) {
            setBackgroundAlpha(0);
        } else {
            setBackgroundResource(res);
        }
    }

    private void setBackgroundAlpha(int alpha) {
        Drawable background = getBackground();
        if (background != null) {
            background.setAlpha(alpha);
        }
    }
}
