/*
 * Reports whether the scroll view is being dragged, flinging or idle to one registered listener. A
 * drag move reports TOUCH_SCROLL and cancels any pending poll. Lifting or cancelling the touch
 * starts a poll on the supplied Handler that compares the scroll offset between runs to tell a
 * fling from a stop. The Handler and the listener are shared state that callers must supply.
 */
package com.mm.android.playmodule.views.scrollview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.mm.android.dahua.utility.LogHelper;

public class CustomHorizontalScrollView extends HorizontalScrollView {

	private int currentX = -9999999;
	private ScrollType scrollType = ScrollType.IDLE;
	private Handler mHandler;
	private int scrollDealy = 50;
	private ScrollViewListener scrollViewListener;

	/**
	 * Polls every scrollDealy ms while the position keeps changing. For example, offsets of 120
	 * and then 180 report FLING, and a second 180 reports IDLE and ends the polling.
	 */
	private Runnable scrollRunnable = new Runnable() {

		@Override
		public void run() {

			if (getScrollX() == currentX) {
				LogHelper.d("", "停止滚动", null);
				scrollType = ScrollType.IDLE;
				if (null != scrollViewListener) {
					scrollViewListener.onScrollChanged(scrollType);
				}
				mHandler.removeCallbacks(this);

			} else {
				LogHelper.d("", "Fling。。。。。", null);
				scrollType = ScrollType.FLING;
				if (null != scrollViewListener) {
					scrollViewListener.onScrollChanged(scrollType);
				}
				// Records the offset so the next run can compare against it; without this the stop
				// would never be detected.
				currentX = getScrollX();
				mHandler.postDelayed(this, scrollDealy);
			}

		}
	};

	public CustomHorizontalScrollView(Context context) {
		super(context);
	}

	public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Polling only starts when someone is listening, because the poll exists only to
			// produce callbacks.
			if (null != scrollViewListener) {
				mHandler.post(scrollRunnable);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			scrollType = ScrollType.TOUCH_SCROLL;
			if (null != scrollViewListener) {
				scrollViewListener.onScrollChanged(scrollType);
			}
			// setHandler must have been called before a move event arrives, because mHandler is
			// used here even when no listener is set.
			mHandler.removeCallbacks(scrollRunnable);
			break;

		default:
			break;
		}
		// The superclass still does the real scrolling; this override only watches the gestures.
		return super.onTouchEvent(ev);
	}

	public void setHandler(Handler handler) {
		this.mHandler = handler;
	}

	public enum ScrollType {
		IDLE, TOUCH_SCROLL, FLING
	}

	public void setOnScrollStateChangedListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	public interface ScrollViewListener {
		void onScrollChanged(ScrollType scrollType);
	}

}
