package com.mm.android.mobilecommon.animationUtils;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;

/**
 * ObjectAnimator相关操作
 */

public class ObjectAnimatorUtils {

    /**
     * 属性动画Alpha
     *
     * @param view
     * @param from  alpha起始值
     * @param to    alpha结束值
     * @param time  动画播放时间
     * @param listener 带初始动画回调函数
     */
    public static void startAlphaObjectAnimator(View view, float from, float to, long time, BaseAnimatorListener listener) {
        // Animates the view's alpha property by name. Alpha values run from 0 (transparent) to 1
        // (opaque).
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", from, to).setDuration(time);
        animator.addListener(listener);
        animator.start();
    }

    /**
     * 属性动画Y轴移动方向
     *
     * @param view
     * @param from Y轴起始位置值
     * @param to   Y轴结束位置值
     * @param time 动画播放时间
     * @param listener 带初始动画回调函数
     */
    public static void startYObjectAnimator(View view, float from, float to, long time, BaseAnimatorListener listener) {
        // Passes a null interpolator, which makes the motion linear rather than the animator's
        // default ease-in-out.
        startYObjectAnimator(view, from, to, time, null, listener);
    }

    /**
     * 属性动画Y轴移动方向
     *
     * @param view
     * @param from Y轴起始位置值
     * @param to   Y轴结束位置值
     * @param time 动画播放时间
     * @param interpolator 插值器
     * @param listener 带初始动画回调函数
     */
    public static void startYObjectAnimator(View view, float from, float to, long time,
                                            TimeInterpolator interpolator, BaseAnimatorListener listener) {
        // "Y" maps to setY, so from and to are positions within the parent, not translation
        // offsets.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "Y", from, to);
        animator.setDuration(time);
        animator.setInterpolator(interpolator);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    /**
     * 属性动画Y轴移动方向
     *
     * @param view
     * @param from Y轴起始位置值
     * @param to   Y轴结束位置值
     * @param time 动画播放时间
     */
    public static void startYObjectAnimator(View view, float from, float to, long time) {
        // Runs with linear motion, because the interpolator passed is null.
        startYObjectAnimator(view, from, to, time, null, null);
    }
}
