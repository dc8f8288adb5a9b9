/*
 * Static view helpers: a click debounce that shares one process-wide timestamp, dp-to-pixel
 * rounding, status-bar height lookup, and batch setters for enabled state, alpha, visibility and
 * margins. Each batch setter walks its views in the order given.
 */
package com.mm.android.mobilecommon.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class UIUtils {

    /**
     * Shared by every isFastDoubleClick caller; starting at 0 makes the first call return false.
     */
    private static long sLastClickTime;

    /**
     * 防止快速点击：距上次点击不足500ms返回true
     */
    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(500);
    }

    public static boolean isFastDoubleClick(long interval) {
        long now = System.currentTimeMillis();
        boolean fast = now - sLastClickTime < interval;
        // Updated even when the click is judged fast, so taps at 0, 400 and 800 ms with a 500 ms
        // interval are all rejected after the first.
        sLastClickTime = now;
        return fast;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5,
        // so 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, int dp) {
        return dip2px(context, dp);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is absent, giving a height of 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void setEnabled(boolean enabled, View... views) {
        for (View view : views) {
            view.setEnabled(enabled);
        }
    }

    /**
     * 设置View及其所有子View的可用状态，不可用时半透明
     */
    public static void setEnabledEX(boolean enabled, View... views) {
        for (View view : views) {
            view.setAlpha(enabled ? 1f : 0.5f);
            // Alpha is set only on the given views, but enabled state goes down to every
            // descendant.
            setEnabledTree(enabled, view);
        }
    }

    private static void setEnabledTree(boolean enabled, View view) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setEnabledTree(enabled, ((ViewGroup) view).getChildAt(i));
            }
        }
    }

    public static void setEnabledWithAlpha(boolean enabled, View... views) {
        for (View view : views) {
            view.setEnabled(enabled);
            view.setAlpha(enabled ? 1f : 0.5f);
        }
    }

    public static void setVisibility(int visibility, View... views) {
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // Views whose layout params carry no margins are left unchanged.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }
}
