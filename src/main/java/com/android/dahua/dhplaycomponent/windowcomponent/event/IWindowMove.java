package com.android.dahua.dhplaycomponent.windowcomponent.event;

import android.view.MotionEvent;

import com.android.dahua.dhplaycomponent.windowcomponent.entity.Direction;
import com.android.dahua.dhplaycomponent.windowcomponent.window.CellWindow;
import com.android.dahua.dhplaycomponent.windowcomponent.window.PlayWindow;

/**
 * How a window follows a drag: the default does nothing, the by-one policy moves the cell with
 * the finger.
 */
public interface IWindowMove {
    void initWindowMove(PlayWindow win);

    boolean isMoving();

    boolean onCellDown(CellWindow win, MotionEvent e1);

    boolean onCellMoveEnd(CellWindow win, MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY, Direction dir, boolean bTrans);

    boolean onCellMoving(CellWindow win, MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY, Direction dir);
}
