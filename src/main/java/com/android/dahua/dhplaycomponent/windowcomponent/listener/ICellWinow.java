/*
 * Declares a cell's own handling of touches, scrolls, flings, translation and pinch zoom, along
 * with the checks on whether PTZ, EPTZ, fisheye or sit position is enabled. Begin and end
 * callbacks for flings and translation return booleans, while the ones in between return nothing.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.listener;

import android.view.MotionEvent;

import com.android.dahua.dhplaycomponent.windowcomponent.entity.Direction;

/**
 * What a cell window does with the gestures and pinches recognised on it.
 */
public interface ICellWinow {
    boolean isEnablePTZ();

    boolean isEnableEPTZ();

    boolean isEnableFishEye();

    boolean isEnableSitPosition();

    void onCellMoveDown(MotionEvent e);

    void onCellMoving(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY,
            Direction dir);

    /**
     * bTrans arrives as the last argument, after the direction.
     */
    void onCellMoveEnd(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY,
            Direction dir,
            boolean bTrans);

    void onScrollMoveing(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY,
            Direction dir);

    void onFlingMoveing(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY,
            Direction dir);

    void onDoubleClick();

    /**
     * The boolean returned at a fling's begin and end lets the cell report a result, while
     * onFlinging in between cannot.
     */
    boolean onFlingBegin(Direction dir);

    void onFlinging(Direction dir);

    boolean onFlingEnd(Direction dir);

    boolean onTranslateBegin();

    void onTranslate(float x, float y);

    boolean onTranslateEnd(Direction dir);

    void onZoomBegin();

    void onDoingZoom(float scale);

    /**
     * @param mode 2 if the fingers ended farther apart than they started, else 0
     */
    void onZoomEnd(int mode);
}
