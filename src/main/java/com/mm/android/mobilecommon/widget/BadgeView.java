/*
 * Shows a count badge by rewrapping the target view the first time show runs. The target's place
 * in its parent is taken by a new FrameLayout that holds the target and this badge, pinned to the
 * top right. Margins from setBadgeMargin are kept in fields and become layout params only once the
 * badge has params, so they may be set before or after show. After the first wrap, show and hide
 * only change visibility.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small red count shown over the top right corner of a target view. On first show the target is
 * wrapped in a FrameLayout that also holds the badge.
 */
public class BadgeView extends TextView {

    private final View mTarget;
    private int mHorizontalMargin;
    private int mVerticalMargin;

    public BadgeView(Context context, View target) {
        super(context);
        mTarget = target;
        setTextColor(Color.WHITE);
        setTextSize(10);
        setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(100);
        setBackground(background);
        setPadding(8, 0, 8, 0);
        setVisibility(GONE);
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        mHorizontalMargin = horizontal;
        mVerticalMargin = vertical;
        // Before the first show the badge has no layout params, so the margins wait in the fields
        // until show calls applyMargins.
        if (getLayoutParams() != null) {
            applyMargins();
        }
    }

    private void applyMargins() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        // Only the top and right margins are used, measured inward from the container's top right
        // corner.
        params.setMargins(0, mVerticalMargin, mHorizontalMargin, 0);
        setLayoutParams(params);
    }

    public void show() {
        // Wrapping happens once, since afterwards the badge has a parent; if the target has no
        // ViewGroup parent the badge is never attached, and making it visible puts nothing on
        // screen.
        if (getParent() == null && mTarget.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) mTarget.getParent();
            int index = parent.indexOfChild(mTarget);
            ViewGroup.LayoutParams targetParams = mTarget.getLayoutParams();
            parent.removeView(mTarget);
            FrameLayout container = new FrameLayout(getContext());
            // Lets the badge draw past the container's edges, as negative margins would need.
            container.setClipChildren(false);
            container.addView(mTarget, new FrameLayout.LayoutParams(targetParams.width, targetParams.height));
            applyMargins();
            container.addView(this);
            // The container takes the target's old index and layout params, so siblings keep their
            // order and the target's size and margins now apply to the wrapper.
            parent.addView(container, index, targetParams);
        }
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
