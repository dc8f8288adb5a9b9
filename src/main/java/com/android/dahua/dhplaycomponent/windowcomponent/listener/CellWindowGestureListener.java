/*
 * Turns GestureDetector callbacks into calls on a cell window, keeping per-gesture state in fields
 * the handlers share. onDown resets the fling and translate flags and may report a double click.
 * Each one-finger onScroll works out a direction, keeps the first one found in mDirction, and
 * sends the move to plain cell moving, a fling session (PTZ on) or a translate session (EPTZ on).
 * onFling reports the fling and calls doEndTask, which closes whichever session was accepted and
 * clears the kept direction. The expected order is onDown, then any number of onScroll calls, then
 * onFling.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.android.dahua.dhplaycomponent.windowcomponent.entity.Direction;
import com.android.dahua.dhplaycomponent.windowcomponent.event.IWindowPolicy;
import com.velvara.logmodule.LogHelperEx;

public class CellWindowGestureListener implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener{
    /**
     * Pixel distance from the down point that a drag must pass: on both axes for a diagonal, and
     * on the main axis for a straight direction.
     */
    private static final int FLING_MIN_DISTANCE = 40;
    /**
     * Compared with the distance of a single scroll callback, not with a fling velocity.
     */
    private static final int FLING_MIN_VELOCITY = 15;
    /**
     * MIN_TAN and MAX_TAN limit the size of the slope dy/dx for a diagonal, so the drag angle must
     * lie between about 11 and 80 degrees from horizontal.
     */
    private static final float MAX_TAN = 5.6f;
    private static final float MIN_TAN = 0.2f;

    private ICellWinow  mCellWindow;
    private IWindowPolicy mPolicy;


    boolean bDealFlag = false;


    /**
     * A begin flag becomes true only when the window accepted the session, and its deal flag keeps
     * that answer. A refused begin leaves the begin flag false, so the next scroll asks again.
     */
    boolean bFlingBegin = false;
    boolean bFlingDealFlag = false;

    boolean bTranslateBegin = false;
    boolean bTranslateDealFlag = false;

    /**
     * The first non-null direction of the gesture. It stays fixed until a double click or
     * doEndTask clears it, and onDown does not reset it.
     */
    Direction mDirction = null;

    public CellWindowGestureListener(ICellWinow cellWindow, IWindowPolicy policy){
        mCellWindow = cellWindow;
        mPolicy = policy;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Session flags are reset for every new touch, so a new gesture starts a new fling or
        // translate begin.
        bFlingBegin = false;
        bTranslateBegin = false;
        bFlingDealFlag = false;
        bTranslateDealFlag = false;
        mCellWindow.onCellMoveDown(e);
        // Two single-pointer downs within 300 ms count as a double click
        if(mLastTime == 0){
            mLastTime = System.currentTimeMillis();
        }else{
            // Example: a down at t=1000 and the next at t=1250 give 250 < 300, so a double click
            // is reported and the timer is cleared. A next down at t=1400 gives 400 instead and
            // becomes the new first tap.
            long curTime = System.currentTimeMillis();
            if(curTime-mLastTime<300 && e.getPointerCount()==1){
                mCellWindow.onDoubleClick();
                mLastTime = 0;
                mDirction = null;
                return true;
            }
            mLastTime = curTime;
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Multi-finger scrolls are ignored and leave all gesture state unchanged.
        if(e1.getPointerCount()>1 || e2.getPointerCount()>1) return false;
        // Any drag cancels a pending first tap, so a down that follows a drag is never taken as a
        // double click.
        mLastTime = 0;
        Direction dir = getDirection(e1, e2, distanceX, distanceY);
        if(mDirction == null && dir!=null) {
            mDirction = dir;
        }

        // With no mode enabled, the move is plain. With sit position enabled, none of the three
        // branches runs. PTZ wins over EPTZ. With fish-eye alone, only onScrollMoveing below is
        // called.
        if(!mCellWindow.isEnableSitPosition() && !mCellWindow.isEnableEPTZ() && !mCellWindow.isEnablePTZ() && !mCellWindow.isEnableFishEye()) {
            mCellWindow.onCellMoving(e1, e2, distanceX, distanceY, mDirction);
        }else if(!mCellWindow.isEnableSitPosition()) {
            if (mCellWindow.isEnablePTZ()) {
                doFlinging(mDirction, e1, e2, distanceX, distanceY);
            }else if(mCellWindow.isEnableEPTZ()){
                doTranslating(mDirction, e1, e2, distanceX, distanceY);
            }
        }
        // Gets this event's direction, not the kept one, and is called in every mode.
        mCellWindow.onScrollMoveing(e1, e2, distanceX, distanceY, dir);
        return false;
    }

    /**
     * Acts only after an accepted translate. If the window's onTranslateEnd returns false, the end
     * of the move is reported instead, with the last argument true.
     */
    public void doTranslateEnd(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, Direction em){
        if(bTranslateBegin && bTranslateDealFlag) {
            LogHelperEx.d("apptest", "onTranslateEnd");
            if (!mCellWindow.onTranslateEnd(em)) {
                mCellWindow.onCellMoveEnd(e1, e2, distanceX, distanceY, mDirction, true);
            }
            bTranslateDealFlag = false;
            bTranslateBegin = false;
        }
    }

    /**
     * The first call asks the window to begin. On a refusal the scroll falls back to plain moving,
     * and the next call asks again. Later calls after acceptance pass e2's raw screen coordinates
     * to onTranslate. The accepting call itself does not translate.
     */
    public boolean doTranslating(Direction dir, MotionEvent e1, MotionEvent e2, float distanceX, float distanceY){
        if(!bTranslateBegin) {
            bTranslateDealFlag = mCellWindow.onTranslateBegin();
            if (bTranslateDealFlag) {
               LogHelperEx.d("apptest", "translate:onTranslateBegin");
                bTranslateBegin = true;
            } else {
                mCellWindow.onCellMoving(e1, e2, distanceX, distanceY, mDirction);
            }
        }else if(bTranslateBegin && bTranslateDealFlag){
            mCellWindow.onTranslate(e2.getRawX(), e2.getRawY());
        }
        return  bTranslateDealFlag;
    }

    public boolean doFlinging(Direction dir, MotionEvent e1, MotionEvent e2, float distanceX, float distanceY){
        // Without a direction there is no fling and no plain move. onScroll passes the kept
        // direction, so this stays idle until getDirection has found one.
        if(dir == null) return false;
         if(!bFlingBegin) {
            bFlingDealFlag = mCellWindow.onFlingBegin(dir);
            if (bFlingDealFlag) {
                LogHelperEx.d("apptest",  "translate:onFlingBegin:" + dir);
                bFlingBegin = true;
            } else {
                mCellWindow.onCellMoving(e1, e2, distanceX, distanceY, mDirction);
            }
        }else if(bFlingBegin && bFlingDealFlag){
            LogHelperEx.i("apptest", "onFlinging:" + dir);
            mCellWindow.onFlinging(dir);
        }
        return bFlingDealFlag;
    }

    /**
     * Same as doTranslateEnd, but the fling's direction is passed both to onFlingEnd and to the
     * fallback move-end call.
     */
    public void doFlingEnd(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, Direction dir){
        if(bFlingBegin && bFlingDealFlag) {
            LogHelperEx.d("apptest", "translate:onFlingEnd");
            if (!mCellWindow.onFlingEnd(dir)) {
                mCellWindow.onCellMoveEnd(e1, e2, distanceX, distanceY, dir, true);
            }
            bFlingBegin = false;
            bFlingDealFlag =false;
        }
    }

    /**
     * Without PTZ or EPTZ, a plain move end is sent and true is returned. Otherwise it returns
     * false. Without a direction or an accepted translate, only a plain move end is sent.
     * Otherwise the accepted fling is ended, else the accepted translate, else a plain move end,
     * and the direction is cleared.
     */
    public boolean doEndTask(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if(!mCellWindow.isEnableEPTZ() && !mCellWindow.isEnablePTZ()){
            mCellWindow.onCellMoveEnd(e1, e2, distanceX, distanceY, mDirction, false);
            mDirction = null;
            return true;
        }else if(mDirction == null && !bTranslateDealFlag){
            mCellWindow.onCellMoveEnd(e1, e2, distanceX, distanceY, mDirction, false);
            return false;
        }else  {
            bDealFlag = false;
            if(mDirction!=null || bTranslateDealFlag) {
                LogHelperEx.d("apptest", "doEndTask:" + mDirction);
                // A fling is checked before a translate. The two are exclusive in practice because
                // onScroll starts only one of them.
                if(bFlingDealFlag){
                    doFlingEnd(e1,e2,distanceX,distanceY,mDirction);
                    bFlingDealFlag = false;
                }else if(bTranslateDealFlag){
                    doTranslateEnd(e1,e2,distanceX,distanceY,mDirction);
                    bTranslateDealFlag = false;
                }else {
                    mCellWindow.onCellMoveEnd(e1, e2, distanceX, distanceY, mDirction, false);
                }
                mDirction = null;
            }
        }
        return bDealFlag;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only one-finger flings end a session. Without a detected fling, this handler never calls
        // doEndTask.
        if(e1.getPointerCount()>1 || e2.getPointerCount()>1) return false;
        LogHelperEx.d("apptest", "onFling:" + mDirction);
        mCellWindow.onFlingMoveing(e1,e2,velocityX,velocityY,mDirction);
          // The velocities fill the distance parameters of the end calls.
          doEndTask(e1,e2,velocityX,velocityY);
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    /**
     * Time in milliseconds of the last down that could start a double click; 0 means none is
     * pending.
     */
    long mLastTime = 0L;


    /**
     * Uses the total move from the down point e1 to e2. Screen y grows downward, so e1.y - e2.y >
     * 0 means up. Example: from (100,100) to (40,30), dx=60 and dy=70 both pass 40, and 70/60 is
     * about 1.17, inside (0.2, 5.6), so the result is Left_up. From (100,100) to (40,110) with
     * distanceX 20, the result is Left: 60 > 40, 20 > 15, and the vertical drift of 10 is under
     * 20. From (100,100) to (40,70), the result is null.
     */
    protected Direction getDirection(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Direction retDir = null;
        if ((e1.getX() - e2.getX() > FLING_MIN_DISTANCE) && (e1.getY() - e2.getY() > FLING_MIN_DISTANCE)
                && ((e1.getY() - e2.getY()) / (e1.getX() - e2.getX()) > MIN_TAN)
                && ((e1.getY() - e2.getY()) / (e1.getX() - e2.getX()) < MAX_TAN)) {
            retDir = Direction.Left_up;
        } else if ((e2.getX() - e1.getX() > FLING_MIN_DISTANCE) && (e1.getY() - e2.getY() > FLING_MIN_DISTANCE)
                && ((e1.getY() - e2.getY()) / (e1.getX() - e2.getX()) > -MAX_TAN)
                && ((e1.getY() - e2.getY()) / (e1.getX() - e2.getX()) < -MIN_TAN)) {
            retDir = Direction.Right_up;
        }else if ((e1.getX() - e2.getX() > FLING_MIN_DISTANCE) && (e2.getY() - e1.getY() > FLING_MIN_DISTANCE)
                && ((e1.getY() - e2.getY()) / (e1.getX() - e2.getX()) > -MAX_TAN)
                && ((e1.getY() - e2.getY()) / (e1.getX() - e2.getX()) < -MIN_TAN)) {
            retDir = Direction.Left_down;
        } else if ((e2.getX() - e1.getX() > FLING_MIN_DISTANCE) && (e2.getY() - e1.getY() > FLING_MIN_DISTANCE)
                && ((e1.getY() - e2.getY()) / (e1.getX() - e2.getX()) > MIN_TAN)
                && ((e1.getY() - e2.getY()) / (e1.getX() - e2.getX()) < MAX_TAN)) {
            retDir = Direction.Right_down;
        } else if ((e1.getX() - e2.getX() > FLING_MIN_DISTANCE) && Math.abs(distanceX) > FLING_MIN_VELOCITY && Math.abs(e1.getY() - e2.getY()) < 20) {
            retDir = Direction.Left;
        } else if ((e2.getX() - e1.getX() > FLING_MIN_DISTANCE) && Math.abs(distanceX) > FLING_MIN_VELOCITY && Math.abs(e1.getY() - e2.getY()) < 20) {
            retDir = Direction.Right;
        } else if ((e1.getY() - e2.getY() > FLING_MIN_DISTANCE) && Math.abs(distanceY) > FLING_MIN_VELOCITY && Math.abs(e1.getX() - e2.getX()) < 20) {
            retDir = Direction.Up;
        } else if((e2.getY() - e1.getY() > FLING_MIN_DISTANCE) && Math.abs(distanceY) > FLING_MIN_VELOCITY && Math.abs(e1.getX() - e2.getX()) < 20) {
            retDir = Direction.Down;
        }
        return  retDir;
    }

}
