/*
 * Reports a horizontal scroll view's scroll state to a listener as touch scrolling, fling or idle.
 * Finger movement reports TOUCH_SCROLL directly. On finger release a runnable is posted to the
 * caller-supplied Handler and re-posts itself every scrollDealy ms, comparing getScrollX with the
 * last sampled position. It reports FLING while the position changes and IDLE once two samples
 * match. setHandler must be called before touch input arrives, because both the move and release
 * paths use mHandler.
 */
package com.mm.android.direct.commonmodule.widget.scrollview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.mm.android.dahua.utility.LogHelper;

public class CustomHorizontalScrollView extends HorizontalScrollView {

	// 滑动监听接口
	private ScrollViewListener scrollViewListener;
	private Handler mHandler;

	// 是否正在滚动通过这个变量判断
	private int currentX = -9999999;// 初始值设的很小

	private ScrollType scrollType = ScrollType.IDLE;

	// 循环检测滚动是否停止的间隔
	private int scrollDealy = 50;
	private Runnable scrollRunnable = new Runnable() {

		@Override
		public void run() {
			if (getScrollX() == currentX) {
				// 位置没有变化说明已停止滚动
				LogHelper.d("", "停止滚动", null);
				scrollType = ScrollType.IDLE;
				if (scrollViewListener != null) {
					scrollViewListener.onScrollChanged(scrollType);
				}
				// Ends the polling loop; a later finger release posts the runnable again.
				mHandler.removeCallbacks(this);
			} else {
				// 位置仍在变化，说明还在惯性滚动
				LogHelper.d("", "Fling。。。。。", null);
				scrollType = ScrollType.FLING;
				if (scrollViewListener != null) {
					scrollViewListener.onScrollChanged(scrollType);
				}
				currentX = getScrollX();
				// 手指离开后仍在滚动，就需要循环继续检查
				mHandler.postDelayed(this, scrollDealy);
			}

		};
	};

	public CustomHorizontalScrollView(Context context) {
		super(context);
	}

	public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 处理移动事件
	 * 
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {

		// 手指松开
		case MotionEvent.ACTION_UP:
			if (scrollViewListener != null) {
				mHandler.post(scrollRunnable);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// 如果手指在划动。。那就是触摸滚动。
			scrollType = ScrollType.TOUCH_SCROLL;
			if (scrollViewListener != null) {
				scrollViewListener.onScrollChanged(scrollType);
			}
			// Cancels any pending poll so a check started by an earlier release cannot report
			// FLING or IDLE while the finger is moving again.
			mHandler.removeCallbacks(scrollRunnable);
			break;

		}

		return super.onTouchEvent(ev);
	}

	/*
	 * 设置用于循环检测滚动状态的Handler
	 */
	public void setHandler(Handler handler) {
		this.mHandler = handler;
	}

	/*
	 * 设置滚动接口
	 * 
	 * @param scrollViewListener
	 */
	public void setOnScrollStateChangedListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	/**
	 * 滚动接口。
	 *
	 */
	public interface ScrollViewListener {

		void onScrollChanged(ScrollType scrollType);

	}

	/**
	 * 滚动类型
	 *
	 */
	public enum ScrollType {
		IDLE, TOUCH_SCROLL, FLING
	}
}
