/*
 * Declares the callbacks that cells send up to the window's event manager. Each cell callback
 * names the CellWindow first, so one handler can serve every cell. Beside these are surface
 * lifecycle, page-change, selection and direction callbacks that carry indexes instead of a cell.
 * Callbacks that can report a result return boolean; notifications return void.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.listener;

import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.android.dahua.dhplaycomponent.windowcomponent.entity.ControlType;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.Direction;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.EventType;
import com.android.dahua.dhplaycomponent.windowcomponent.window.CellWindow;

/**
 * Touch, gesture and page events of the cells, passed to the window's event manager.
 */
public interface IMessage {
    /**
     * Takes no cell, so it reports dragging for the whole window rather than for one cell.
     */
    boolean isDraging();

    /**
     * Carries the event code together with two strings.
     */
    boolean onEvent(EventType eventCode, String s0, String s1);

    /**
     * Receives both the old and the new index, so the handler can update both cells.
     */
    void onCurrentSelecteChange(int nOldIndex, int nNewIndex);

    boolean onDBCLick(CellWindow cell);

    boolean onLongCLick(CellWindow cell, float x, float y);

    void onUserClick(CellWindow cell, float x, float y);

    boolean dispatchTouchEvent(MotionEvent ev);

    void notifyMaxResume();

    boolean onTranslateBegin(CellWindow cell);

    boolean onTranslate(CellWindow cell, float x, float y);

    boolean onTranslateEnd(CellWindow cell);

    boolean onFlingBegin(CellWindow cell, Direction dir);

    void onFlinging(CellWindow cell, Direction dir);

    boolean onFlingEnd(CellWindow cell, Direction dir);

    void onZoomBegin(CellWindow win);

    void onDoingZoom(CellWindow win, float fscale);

    void onZoomEnd(CellWindow win, int nmode);

    void onControlClick(CellWindow win, ControlType type);

    /**
     * The three surface callbacks pass the cell together with its SurfaceHolder, and
     * onSurfaceChanged also passes the new width and height.
     */
    void onSurfaceCreated(CellWindow win, SurfaceHolder holder);

    void onSurfaceChanged(CellWindow win, SurfaceHolder holder, int width, int height);

    void onSurfaceDestroyed(CellWindow win, SurfaceHolder holder);

    /**
     * Reports the new page, the previous page, a window index and a type code in that order.
     */
    void onPageChange(int newPage, int prePage, int nWinIndex, int type);

    void onWindowSelected(int nWinIndex);

    void onWindowUnSelected(int nWinIndex);

    boolean onDirectionEvent(Direction dir);

    /**
     * isHead tells which end of the page list was reached.
     */
    void onNoMorePage(boolean isHead);

    boolean onCellMoving(CellWindow win, MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY, Direction dir);

    /**
     * The final flag sits where ICellWinow.onCellMoveEnd has bTrans.
     */
    boolean onCellMoveEnd(CellWindow win, MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY, Direction dir, boolean isVirgous);

    boolean onCellMoveDown(CellWindow win, MotionEvent e1);

    boolean onFlingMoveing(CellWindow win, MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY, Direction dir);

    boolean onScrollMoveing(CellWindow win, MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY, Direction dir);

    boolean onTouch(CellWindow win, MotionEvent ev);

    /**
     * The three sit-position callbacks carry the cell and two float coordinates.
     */
    void onStartSitPosition(CellWindow cell, float rawX, float rawY);

    void onDoingSitPosition(CellWindow cell, float rawX, float rawY);

    void onStopSitPosition(CellWindow cell, float rawX, float rawY);
}
