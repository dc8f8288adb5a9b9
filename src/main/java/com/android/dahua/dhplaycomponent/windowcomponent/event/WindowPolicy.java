/*
 * Answers the play window's policy questions: whether a dragged cell's centre lies over another
 * cell, which page-drag handler to build, and several fixed switches. The swap-in-progress flag is
 * plain state that callers set and read. initWindowPolicy must run before createMoveWindowPolicy
 * or isToolbarOnTop, since both read the custom resource through mPlayWin.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.event;

import android.graphics.Point;
import android.graphics.Rect;
import android.widget.FrameLayout;

import com.android.dahua.dhplaycomponent.windowcomponent.window.CellWindow;
import com.android.dahua.dhplaycomponent.windowcomponent.window.PlayWindow;

public class WindowPolicy implements IWindowPolicy {

	private PlayWindow mPlayWin;
	private boolean isWindowSwapInMoving = false; // 是否处于窗口交换中

	@Override
	public void setWindowSwapInMoving(boolean isWindowSwapInMoving) {
		this.isWindowSwapInMoving = isWindowSwapInMoving;
	}

	@Override
	public boolean isWindowSwapInMoving() {
		return isWindowSwapInMoving;
	}

	@Override
	public boolean isWindowSwapInMoveEnd() {
		return !isWindowSwapInMoving;
	}

	/**
	 * It is compared with a squared distance, so 1000 means about 31.6 pixels between centres.
	 */
	private int getSwapDistance() {
		return 1000;// 切换窗口区域
	}

	/**
	 * Returns false, so isWindowSwapEventHappen always takes the rectangle test.
	 */
	private boolean isUseLeftTopPointDistance() {
		return false;
	}

	// 判断窗口交换是否发生
	@Override
	public boolean isWindowSwapEventHappen(CellWindow orgWin, CellWindow moveWin) {
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) moveWin.getLayoutParams();

		// Centre of the moving cell, from its current left, top and size.
		Point movePoint = new Point(moveWin.getLeft() + moveWin.getWidth() / 2,
				moveWin.getTop() + moveWin.getHeight() / 2);
		
		boolean touched = false;       // 是否碰到窗口
		
		FrameLayout.LayoutParams lpm = (FrameLayout.LayoutParams) orgWin.getLayoutParams();
		if (isUseLeftTopPointDistance()) { // 判断的时候，使用距离作为判断交换窗口事件，不使用区域
			Point org = new Point(lpm.leftMargin + lpm.width/2, lpm.topMargin + lpm.height/2);
			int mDistance = (org.x - movePoint.x) * (org.x - movePoint.x)
					+ (org.y - movePoint.y) * (org.y - movePoint.y);
			
			touched = mDistance < getSwapDistance();
		}else {
			// Rectangle of the original cell, built from its layout margins and current size. For
			// example, margins 0,0 and size 400x300 contain the centre (200,150), while (400,150)
			// lies on the right edge, which Rect excludes.
			Rect rect = new Rect(lpm.leftMargin , lpm.topMargin, lpm.leftMargin  + orgWin.getWidth(),
					lpm.topMargin + orgWin.getHeight());
			
			touched = rect.contains(movePoint.x, movePoint.y);
		}
		
		return touched;
	}

	@Override
	public IWindowMove createMoveWindowPolicy() {
		IWindowMove mw = null;

		// Flag 1 gives WindowMoveByOne, which drags with the finger; 0 and any other value give
		// WindowMoveDefault.
		switch (mPlayWin.getCustomResource().getWindowMoveFlag()) {
		case 0:
			mw = new WindowMoveDefault();
			break;
		case 1:
			mw = new WindowMoveByOne();
			break;
		default:
			mw = new WindowMoveDefault();
			break;
		}

		return mw;
	}

	@Override
	public boolean isPageCountWithLastUse() {
		return false;
	}

	// 窗口切换是否支持动画效果
	@Override
	public boolean isSupportWindowPageAnimate() {
		return true;
	}

	@Override
	public void initWindowPolicy(PlayWindow win) {
		mPlayWin = win;
	}

	@Override
	public boolean isToolbarOnTop() {
		return mPlayWin.getCustomResource().getToolbarPosFlag();
	}

	@Override
	public boolean isRemoveAllReset() {
		return true;
	}

	@Override
	public boolean isShowSwapWindowColor() {
		return false;
	}
}
