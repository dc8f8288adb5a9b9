/*
 * Drags the whole page window sideways with the finger and, when the gesture ends, either animates
 * it a full width away to turn the page or animates it back into place. onCellMoving moves the
 * page by the change in raw x since the last event and keeps the previous raw x in dx1, where -1
 * means no drag is in progress. onCellMoveEnd chooses previous, next or stay from the fling speed,
 * the caller's transition flag, the direction and how far the page was dragged. MovePolicy then
 * resets the page to x 0 and runs the page task. initWindowMove must run first to set the play
 * window and the animator.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.event;

import android.view.MotionEvent;
import android.view.animation.Animation;

import com.android.dahua.dhplaycomponent.windowcomponent.entity.Direction;
import com.android.dahua.dhplaycomponent.windowcomponent.utils.CommonAnimation;
import com.android.dahua.dhplaycomponent.windowcomponent.window.CellWindow;
import com.android.dahua.dhplaycomponent.windowcomponent.window.PageWindow;
import com.android.dahua.dhplaycomponent.windowcomponent.window.PlayWindow;
import com.velvara.logmodule.LogHelperEx;

public class WindowMoveByOne implements IWindowMove {

	PlayWindow mPlayWin;
	boolean mCellMoving;
	/**
	 * -1 means no drag has started; the first move event sets it, and the end of the move resets
	 * it to -1.
	 */
	float dx1 = -1;
	CommonAnimation animatior;

	public WindowMoveByOne() {
	}

	@Override
	public void initWindowMove(PlayWindow win) {
		this.mPlayWin = win;
		this.mCellMoving = false;
		this.animatior = new CommonAnimation();
	}

	@Override
	public boolean isMoving() {
		return mCellMoving;
	}

	@Override
	public boolean onCellDown(CellWindow win, MotionEvent e1) {
		return false;
	}

	@Override
	public boolean onCellMoving(final CellWindow win, final MotionEvent e1,
			final  MotionEvent e2, final float distanceX, final float distanceY,final Direction dir) {
		mCellMoving = true;
		// The first move event only records the starting raw x and moves nothing.
		if (dx1 == -1) {
			dx1 = e1.getRawX();
			return true;
		}

		int x2 = (int) e2.getRawX();
		// The change since the last event is added to the page's current x. For example, page x 0,
		// last raw x 100 and new raw x 130 give a left margin of 30.
		int dx = (int) (x2 - dx1);
		int x = (int) (((PageWindow) win.getParent()).getX());
		WindowMoveHelper.setWinPostionWithX(mPlayWin.getPageWin(), x + dx);

		dx1 = (int) e2.getRawX();

		return false;
	}

	// 时间计算
	public long getTime(int des) {
		// The speed is width/500 pixels per millisecond, so a full-width trip takes 500 ms. For
		// example, width 1000, page x 300 and target 1000 give 700 / 2 = 350 ms.
		float deTime = mPlayWin.getWidth() / 500.0f;
		float distance = Math.abs(des - mPlayWin.getPageWin().getX());

		return (long) (distance / deTime);
	}

	public int getMoveType(PageWindow pageWindow, final Direction dir, boolean bMustTrans) {
		int nType = 0;
		
		// A forced transition is decided by the direction alone; up, down or any other direction
		// falls through to the position test.
		if (bMustTrans) {
			if (dir == Direction.Right || dir == Direction.Right_up || dir == Direction.Right_down)
				return 1;
			else if (dir == Direction.Left || dir == Direction.Left_up || dir == Direction.Left_down)
				return -1;
		}
		int nWidth = pageWindow.getWidth();
		float px = pageWindow.getX();
		// A page dragged past one third of the width turns: width 900 gives 300, so x 350 yields
		// 1, x -350 yields -1 and x 200 yields 0.
		float wf = nWidth / 3.0f;
		if (px < wf && px > -1 * wf) {
			nType = 0;
		} else if (px >= wf) {
			nType = 1;
		} else if (px <= -1 * wf) {
			nType = -1;
		}
		
		return nType;
	}

	@Override
	public boolean onCellMoveEnd(final CellWindow win, final MotionEvent e1, final MotionEvent e2, final float velocityX,
			final float velocityY,final Direction dir, boolean bTans) {
		// A move end with no move event before it changes nothing and returns false.
		if (dx1 == -1) {
			return false;
		}
		dx1 = -1;
		mCellMoving = false;
		boolean bMustTrans = false;
		// A horizontal fling faster than 1000 forces a page turn in the fling's direction.
		if(Math.abs(velocityX) > 1000)
			bMustTrans = true;
		int nType = this.getMoveType(mPlayWin.getPageWin(), dir, bTans || bMustTrans);

		// 1 slides the page one width right and then opens the previous page, -1 slides it one
		// width left for the next page, and 0 animates it back to x 0.
		if (nType == 1) {
			LogHelperEx.d("apptest", "onCellMoveEnd before");
			MovePolicy p = new MovePolicy(true);
			long time = getTime(mPlayWin.getWidth());
			animatior.moveWindowWithListener(mPlayWin.getPageWin(), mPlayWin.getWidth(), 0, p, time);
		} else if (nType == -1) {
			LogHelperEx.d("apptest", "onCellMoveEnd next");
			MovePolicy p = new MovePolicy(false);
			long time = getTime(-mPlayWin.getWidth());
			animatior.moveWindowWithListener(mPlayWin.getPageWin(), -mPlayWin.getWidth(), 0, p, time);
		} else {
			LogHelperEx.d("apptest", "onCellMoveEnd current");
			animatior.moveWindow(mPlayWin.getPageWin(), 0, 0, false);
		}
		return true;
	}

	/**
	 * Animation listener that, once the slide ends, puts the page back at x 0 and then asks the
	 * page handle for the previous page (mHead true) or the next one.
	 */
	public class MovePolicy implements Animation.AnimationListener {

		boolean mHead;

		MovePolicy(boolean bHead) {
			mHead = bHead;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			WindowMoveHelper.setWinPostionWithX(mPlayWin.getPageWin(), 0);
			if (mHead) {
				mPlayWin.getPageHandle().doPrePageTask();
			} else {
				mPlayWin.getPageHandle().doNextPageTask();
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	}
}
