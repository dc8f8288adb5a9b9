/*
 * A show/hide wrapper for playback control bars. It fades the view out after a fixed delay, lets
 * callers toggle or show it, and restarts the countdown on every touch. All timing runs through
 * one Handler and one pending Runnable, so at most one hide is ever scheduled.
 */
package com.mm.android.playmodule.base;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.mm.android.playmodule.R;
import com.mm.android.playmodule.helper.PlayConstantHelper;

/**
 * BaseAutoHideView类：带自动隐藏功能的控制栏基类（自动计时隐藏、“点击”隐藏等）
 *
 */
public class BaseAutoHideView extends BaseView implements View.OnClickListener {
    /**
     * Created in initView. It is bound to the looper of the thread that builds the view, so the
     * hide Runnable runs on that thread.
     */
    protected Handler mHandler;
    private Animation mHideHorMenuAnimation;
    private Animation mShowHorMenuAnimation;

    /**
     * The delayed action that fades the bar out. It is only scheduled by startAutoHide.
     */
    private Runnable mAutoHiderunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.GONE);
            startAnimation(mHideHorMenuAnimation);
        }
    };

    public BaseAutoHideView(Context context) {
        super(context);
        initView(context);
    }

    public BaseAutoHideView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseAutoHideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mHandler = new Handler();
        mHideHorMenuAnimation = AnimationUtils.loadAnimation(context,
                R.anim.alpha_over);
        mShowHorMenuAnimation = AnimationUtils.loadAnimation(context,
                R.anim.alpha_on);
    }

    /**
     * Cancels first so repeated calls push the deadline back instead of stacking several hide
     * callbacks.
     */
    private void startAutoHide() {
        cancelAutoHide();
        mHandler.postDelayed(mAutoHiderunnable, PlayConstantHelper.AUTO_HIDE_MENU_TIME);
    }

    /**
     * Toggles the bar. Hiding leaves no timer pending; showing arms a fresh auto-hide countdown.
     */
    public void autoHideControlView() {
        cancelAutoHide();

        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.GONE);
            startAnimation(mHideHorMenuAnimation);

        } else {
            setVisibility(View.VISIBLE);
            startAnimation(mShowHorMenuAnimation);
            startAutoHide();
        }
    }

    public void cancelAutoHide() {
        mHandler.removeCallbacks(mAutoHiderunnable);
    }

    public void showControlView() {
        setVisibility(View.VISIBLE);
        startAnimation(mShowHorMenuAnimation);
        startAutoHide();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The action is masked so multi-touch events whose pointer index bits are set still match
        // these cases; any of them restarts the hide countdown.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startAutoHide();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
