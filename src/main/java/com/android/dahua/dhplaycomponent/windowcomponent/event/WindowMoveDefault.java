/*
 * Turns pages without tracking the drag: moving does nothing and isMoving is always false. Only
 * when the gesture ends does a rightward direction open the previous page and a leftward one the
 * next, with no animation.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.event;

import android.view.MotionEvent;

import com.android.dahua.dhplaycomponent.windowcomponent.entity.Direction;
import com.android.dahua.dhplaycomponent.windowcomponent.window.CellWindow;
import com.android.dahua.dhplaycomponent.windowcomponent.window.PlayWindow;

public class WindowMoveDefault implements IWindowMove {

	PlayWindow mPlayWin;

	public WindowMoveDefault() {
	}

	@Override
	public void initWindowMove(PlayWindow win) {
		mPlayWin = win;
	}

	@Override
	public boolean onCellDown(CellWindow win, MotionEvent e1) {
		return false;
	}

	@Override
	public boolean isMoving() {
		return false;
	}
	@Override
	public boolean onCellMoving(CellWindow win, MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, Direction dir) {
		return false;
	}

	@Override
	public boolean onCellMoveEnd(final CellWindow win, MotionEvent e1, MotionEvent e2, final float velocityX, final float velocityY,
							  final Direction dir, boolean bTrans) {
		// Up, down or any other direction changes no page, and the method returns false in every
		// case.
		if (dir == Direction.Right || dir == Direction.Right_up || dir == Direction.Right_down)
			mPlayWin.getPageHandle().doPrePageTask();
		else if (dir == Direction.Left || dir == Direction.Left_up || dir == Direction.Left_down)
			mPlayWin.getPageHandle().doNextPageTask();
		return false;
	}

}
