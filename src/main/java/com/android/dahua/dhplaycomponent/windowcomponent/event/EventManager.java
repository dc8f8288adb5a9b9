/*
 * Routes user gestures and player callbacks for a PlayWindow's grid of CellWindow cells. Each cell
 * event is turned into a window index through the page handle, applied to the player component or
 * to the cell layout, and passed to the PlayWindow's listener, which can consume many gestures by
 * returning true. Maximize and restore run in two steps: doMaxResumeCellWin, doMaxCell or
 * doResumeCell set a pending flag, and notifyMaxResume later reports the change and clears the
 * flag. A long press stores the dragged cell, dispatchTouchEvent then moves it, and lifting the
 * finger ends the drag. Display surfaces are kept per view so they can be looked up by window
 * index.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.event;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.android.dahua.dhplaycomponent.windowcomponent.entity.ControlType;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.Direction;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.EventType;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.ZoomType;
import com.android.dahua.dhplaycomponent.windowcomponent.listener.IMessage;
import com.android.dahua.dhplaycomponent.windowcomponent.utils.IWindowCall;
import com.android.dahua.dhplaycomponent.windowcomponent.utils.Time;
import com.android.dahua.dhplaycomponent.windowcomponent.window.CellWindow;
import com.android.dahua.dhplaycomponent.windowcomponent.window.CellWindowBar;
import com.android.dahua.dhplaycomponent.windowcomponent.window.PlayWindow;
import com.velvara.logmodule.LogHelperEx;

import java.util.HashMap;
import java.util.Map;

public class EventManager implements IMessage, IWindowCall {
    private PlayWindow mPlayWin;

    /**
     * Pending-notification flags. They are set when a maximize or restore starts and cleared by
     * notifyMaxResume after it reports. While either is set, onDBCLick ignores double clicks.
     */
    private boolean mNotifyMaxFlag = false;
    private boolean mNotifyResumeFlag = false;
    /**
     * Set by electronic zoom begin and progress. Cleared by onZoomEnd with a mode below 1 and by
     * the restore paths in notifyMaxResume and doResumeCell. While it is set, onScrollMoveing does
     * not forward scrolls.
     */
    private boolean mZoomFlag = false; //电子放大标志

    /**
     * Page index and window index captured when a maximize or restore starts, and reported later
     * by notifyMaxResume. doMaxCell and doResumeCell update only the window index, so the page
     * index keeps the value from the last doMaxResumeCellWin or onDBCLick.
     */
    private int mLastPageIndex = 0;
    private int mMaxResumeWinIndex = 0;

    /**
     * Time in milliseconds of the last accepted double click, or 0 before the first one. onDBCLick
     * uses it to drop double clicks that come less than 1000 ms apart.
     */
    long lastDbClick = 0L;

    /**
     * The move policy is built from the window's policy object, so the PlayWindow must already be
     * usable here. onCellMoving, onCellMoveEnd and onCellMoveDown all delegate to this policy.
     */
    public EventManager(PlayWindow win) {
        mPlayWin = win;
        mWindowMove = mPlayWin.getPolicy().createMoveWindowPolicy();
        mWindowMove.initWindowMove(win);
    }

    /**
     * Rebuilds the move policy from the window's current policy. Call it after that policy
     * changes, because mWindowMove otherwise keeps the policy made at construction.
     */
    public void refreshMovePolicy() {
        mWindowMove = mPlayWin.getPolicy().createMoveWindowPolicy();
        mWindowMove.initWindowMove(mPlayWin);
    }

    @Override
    public boolean onEvent(EventType eventCode, String s0, String s1) {
        if (mPlayWin.getListener() != null) {
            return mPlayWin.getListener().onEvent(eventCode, s0, s1);
        }
        return false;
    }

    /**
     * Both calls go to the listener, unselect first and then select; nothing is sent when there is
     * no listener.
     */
    @Override
    public void onCurrentSelecteChange(int nOldIndex, int nNewIndex) {
        if (mPlayWin.getListener() != null) {
            mPlayWin.getListener().onWindowUnSelected(nOldIndex);
            mPlayWin.getListener().onWindowSelected(nNewIndex);
        }
    }

    /**
     * Toggles the cell between maximized and normal size. The page handle decides first; if it
     * refuses, false is returned and no flag is set. On success the matching pending flag is set
     * before the window changes its layout, so notifyMaxResume can report the change later using
     * the page and window index stored here.
     */
    public boolean doMaxResumeCellWin(CellWindow cell) {
        // Stored before the toggle so that notifyMaxResume reports the page that was showing when
        // the maximize began.
        mLastPageIndex = mPlayWin.getPageHandle().getCurrentPageIndex();
        LogHelperEx.d("PlayerManager_test", "doMaxResumeCellWin enter" + mLastPageIndex);
        mMaxResumeWinIndex = mPlayWin.getPageHandle().getWinIndexByPostion(cell.getPosition());

        if (mPlayWin.getPageHandle().isMaxingCell()) {
            if (!mPlayWin.getPageHandle().onResumeWindow(cell.getPosition())) {
                return false;
            }
            mNotifyResumeFlag = true;
            mPlayWin.resumeCellWin(cell);
        } else {
            if (!mPlayWin.getPageHandle().onMaxWindow(cell.getPosition())) {
                return false;
            }
            mNotifyMaxFlag = true;
            mPlayWin.maxCellWin(cell);
        }

        return true;
    }

    /**
     * Handles a double click in a fixed order. It is ignored while a maximize or restore is
     * pending, and dropped if it comes within 1000 ms of the last accepted one. Next, any
     * electronic zoom is reset and the listener may consume the click. It is refused in freeze
     * mode. Only then does the page handle maximize or restore the cell. The listener is told
     * whether a cell is maximized (1) or not (0).
     */
    @Override
    public boolean onDBCLick(CellWindow cell) {
        if (mNotifyResumeFlag || mNotifyMaxFlag) {
            return true;
        }

        // The timestamp is taken here, before the later checks, so a double click that the
        // listener or freeze mode swallows still starts a new 1000 ms window. Example: a click
        // accepted at 5000 ms causes one at 5600 to be dropped, while one at 6100 is accepted.
        if (lastDbClick == 0) {
            lastDbClick = System.currentTimeMillis();
        } else {
            if (System.currentTimeMillis() - lastDbClick < 1000) {
                LogHelperEx.d("PlayerManager_test", "onDBCLick is too quick");
                return true;
            }
            lastDbClick = System.currentTimeMillis();
        }

        int nWinIndex = mPlayWin.getPageHandle().getWinIndexByPostion(cell.getPosition());
        boolean isEPtzScaleState = false;

        // 判断电子缩放
        if (mPlayWin.getPlayerComponent().isCameraExist(nWinIndex)
                && mPlayWin.getPlayerComponent().isStreamPlayed(nWinIndex)) {
             // A scale other than 1.0 means the picture is electronically zoomed. The double click
             // then resets the scale to identity instead of changing the window size, although the
             // listener still hears about the click first.
             if (mPlayWin.getPlayerComponent().getScale(nWinIndex) != 1.0f) {
                 mPlayWin.getPlayerComponent().setIdentity(nWinIndex);
                 isEPtzScaleState = true;
             }
        }

        if (mPlayWin.getListener() != null) {
            boolean bmax = mPlayWin.getPageHandle().isMaxingCell();
            if (mPlayWin.getListener().onWindowDBClick(nWinIndex, bmax ? 1 : 0)) {
                return true;
            }
        }
        if (mPlayWin.getPageHandle().isFreezeMode()) {
            LogHelperEx.d("apptest", "onDBCLick is invalid in freeze mode");
            return true;
        }

        if (isEPtzScaleState) {
            return true;
        }
        int pos=cell.getPosition();
        // Stored so notifyMaxResume can report the page that was showing before the page handle
        // maximizes or restores the cell.
        mLastPageIndex = mPlayWin.getPageHandle().getCurrentPageIndex();
        LogHelperEx.d("PlayerManager_test", "onDBCLick enter=>" +pos);
        return mPlayWin.getPageHandle().onDBClick(cell.getPosition());
    }

    /**
     * True from a long press until an up or cancel event reaches dispatchTouchEvent, or until
     * doEndMoveCellWinEvent clears the drag.
     */
    public boolean isDraging() {
        if (mDragCell == null) {
            return false;
        }
        return true;
    }

    /**
     * Starts a press-and-hold on a cell. mDragCell is set before any listener check, so
     * dispatchTouchEvent follows the finger in every branch. Fish-eye cells report a move start,
     * sit-position cells do nothing more here, and other cells may be taken by the listener. Only
     * when none of these apply is the cell raised, selected and handed to the page handle as a
     * long-click drag. The result is always true.
     */
    @Override
    public boolean onLongCLick(CellWindow cell, float x, float y) {
        LogHelperEx.d("apptest", "onLongCLick");
        // Cancels the single click that the page window would otherwise report for the same touch.
        mPlayWin.getPageWin().cancelNotifyClick();
        int nWinIndex = mPlayWin.getPageHandle().getWinIndexByPostion(cell.getPosition());
        mDragCell = cell;
        if (mPlayWin.getListener() != null) {
            if (cell.isEnableFishEye()) {
                mPlayWin.getListener().onFishEyeWindowUserMoveBegin(nWinIndex, x, y);
                return true;
            } else if (cell.isEnableSitPosition()) {
                return true;
            } else {
                if (mPlayWin.getListener().onWindowLongPressed(nWinIndex)) {
                    return true;
                }
            }
        }
        mPlayWin.getPageWin().bringChildToFront(cell);
        mPlayWin.setCellSelected(cell);
        mPlayWin.getPageHandle().onLongClickBegin(cell.getPosition(), x, y);
        return true;
    }

    /**
     * Only fish-eye cells report a plain click, with the touch coordinates passed through
     * unchanged.
     */
    @Override
    public void onUserClick(CellWindow cell, float x, float y) {
        if (mPlayWin != null) {
            int nWinIndex = mPlayWin.getPageHandle().getWinIndexByPostion(cell.getPosition());
            if (mPlayWin.getListener() != null && cell.isEnableFishEye()) {
                mPlayWin.getListener().onFishEyeWindowUserClick(nWinIndex, x, y);
            }
        }
    }

    /**
     * Drag state. lastX and lastY hold the last raw touch point, and desWidth and desHeight hold
     * the offset of the finger from the cell's top-left corner. A value of -1 in all four means no
     * move has been seen yet.
     */
    CellWindow mDragCell = null;
    int lastX = -1, lastY = -1, desWidth = -1, desHeight = -1;

    /**
     * Handles raw touch events only while a long-pressed cell is stored; otherwise it returns
     * false so the event continues as usual. Moves go to the fish-eye listener, to the cell's
     * sit-position handling, or to the cell drag. An up or cancel ends whichever of these is
     * active.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mDragCell == null) {
            return false;
        }

        CellWindow win = mDragCell;
        int nWinIndex = mPlayWin.getPageHandle().getWinIndexByPostion(win.getPosition());

        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (win.isEnableFishEye()) {
                if (mPlayWin.getListener() != null) {
                    mPlayWin.getListener().onFishEyeWindowUserMoving(nWinIndex, ev.getRawX(),
                            ev.getRawY());
                }
                return true;
            } else if (win.isEnableSitPosition()) {
                win.doingSitPosition(ev.getRawX(), ev.getRawY());
                return true;
            } else if (mPlayWin.getPageHandle().onLongClickMoving(win.getPosition(), ev.getRawX(),
                    ev.getRawY())) {
                // Reached only when the page handle accepts the move; a rejected move falls
                // through and returns false.
                doingMoveCellWinEvent(win, ev.getRawX(), ev.getRawY());
                return true;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP
                || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            if (win.isEnableFishEye()) {
                if (mPlayWin.getListener() != null) {
                    mPlayWin.getListener().onFishEyeWindowUserMoveEnd(nWinIndex, ev.getRawX(),
                            ev.getRawY());
                }
            } else if (win.isEnableSitPosition()) {
                win.stopSitPosition(ev.getRawX(), ev.getRawY());
            } else {
                mPlayWin.getPageHandle().onLongClickMoveEnd(win.getPosition(), ev.getRawX(),
                        ev.getRawY());
            }
            // Cleared on every up or cancel, whichever mode was active, so the next long press
            // starts fresh.
            mDragCell = null;
            return true;
        }

        return false;
    }

    /**
     * Reports a maximize or restore that was started earlier, then clears its flag. If both flags
     * are set, only the maximize is handled in this call. A maximize reports the saved window
     * index together with the page captured when it began; a restore reports the current page.
     * Each path ends with onPageChange using type 1 for maximize and type 2 for restore, which
     * skips the cell view refresh there.
     */
    @Override
    public void notifyMaxResume() {
        if (mNotifyMaxFlag) {
            LogHelperEx.d("PlayerManager_test", "notifyMaxResume max");
            if (mPlayWin.getListener() != null) {
                mPlayWin.getListener().onMaximineWindowSize(mMaxResumeWinIndex,
                        mLastPageIndex, mPlayWin.getPageHandle().getSplitNumber());
            }
            mPlayWin.getPlayerComponent().onMaxWindow(mMaxResumeWinIndex,
                    mLastPageIndex, mPlayWin.getPageHandle().getSplitNumber());
            onPageChange(mPlayWin.getPageHandle().getCurrentPageIndex(), mLastPageIndex,
                    mMaxResumeWinIndex, 1);
            mNotifyMaxFlag = false;
        } else if (mNotifyResumeFlag) {
            // Restoring ends the electronic zoom state, so scroll callbacks are forwarded again.
            mZoomFlag = false;
            LogHelperEx.d("PlayerManager_test", "notifyMaxResume resume");
            if (mPlayWin.getListener() != null) {
                mPlayWin.getListener().onResumeWindowSize(mMaxResumeWinIndex,
                        mPlayWin.getPageHandle().getCurrentPageIndex(), mPlayWin.getPageHandle().
                                getSplitNumber());
            }
            mPlayWin.getPlayerComponent().onResumeWindow(mMaxResumeWinIndex,
                    mPlayWin.getPageHandle().getCurrentPageIndex(), mPlayWin.getPageHandle().
                            getSplitNumber());
            // After a restore, the window index is mapped back to its grid position, which is then
            // passed in the prePage slot of onPageChange.
            int nPos = mPlayWin.getPageHandle().getPositionByWinIndex(mMaxResumeWinIndex);
            onPageChange(mPlayWin.getPageHandle().getCurrentPageIndex(), nPos, mMaxResumeWinIndex,
                    2);
            mNotifyResumeFlag = false;
        }
    }

    /**
     * Moves the dragged cell with the finger. The first call only records the touch point and the
     * finger's offset from the cell's top-left corner; each later call lays the cell out so that
     * this offset is kept. Example: a cell whose left edge is at 100, touched first at x 130,
     * gives desWidth 30. A later touch at 200 places the left edge at 170, with the width
     * unchanged.
     */
    private void doingMoveCellWinEvent(CellWindow win, float x, float y) {
        int nWinIndex = mPlayWin.getPageHandle().getWinIndexByPostion(win.getPosition());

        if (lastX != -1 && lastY != -1) {
            int dx = (int) (x - lastX);
            int dy = (int) (y - lastY);

            int left = ((int) x) - desWidth;
            int top = ((int) y) - desHeight;
            win.layout(left, top, left + win.getWidth(), top + win.getHeight());
            lastX = (int) x;
            lastY = (int) y;

        } else {
            lastX = (int) x;
            lastY = (int) y;

            desWidth = lastX - win.getLeft();
            desHeight = lastY - win.getTop();
        }

        // The listener receives the last raw touch point, which on the first call is just the
        // recorded start point.
        if (mPlayWin.getListener() != null) {
            mPlayWin.getListener().onMovingWindow(nWinIndex, lastX, lastY);
        }

        if (mPlayWin.getPolicy().isWindowSwapInMoving()) {

        }

        // When the policy asks for it, the cell the drag would swap with is highlighted, unless it
        // already shows focus.
        if (mPlayWin.getPolicy().isShowSwapWindowColor()) {
            CellWindow des = mPlayWin.getPageWin().getDesSwapCell(win);
            if (des != null) {
                if (!des.isShowFocusState()) {
                    mPlayWin.getPageWin().showMovingFocus(win, des);
                }
            }
        }
    }

    /**
     * Returns the rectangle a cell should snap back to, inside a rectangle the size of the
     * PlayWindow placed at 0,0. When the cell's window index equals the page handle's maxing-cell
     * index, it gets the single-cell rectangle; any other position gets its grid rectangle.
     */
    private Rect getCellRect(int pos) {
        Rect parentRect = new Rect(0, 0, mPlayWin.getWidth(), mPlayWin.getHeight());
        LogHelperEx.d("apptest", "getCellRect");
        int winindex = mPlayWin.getPageHandle().getMaxingCellWinIndex();
        Rect cellRect;
        if (winindex != mPlayWin.getPageHandle().getWinIndexByPostion(pos)) {
            cellRect = mPlayWin.getPageWin().getCellPosition().getCellWindowRect(pos, parentRect);
        } else {
            cellRect = mPlayWin.getPageWin().getCellPosition().getOneCellWindowRect(parentRect);
        }

        return cellRect;
    }

    /**
     * Finishes a cell drag. If the cell never moved and a listener exists, the listener is told
     * and the method returns at once. Otherwise the listener decides: false lets the page window
     * try a swap, and true skips it. When no swap happened, desWinIndex stays -1 (also the case
     * with no listener) and the cell snaps back to its slot. Every cell and border is then laid
     * out again and all drag state is reset.
     */
    private void doEndMoveCellWinEvent(float x, float y, CellWindow win) {
        int nWinIndex = mPlayWin.getPageHandle().getWinIndexByPostion(win.getPosition());
        if (lastX == -1 && lastY == -1 && mPlayWin.getListener() != null) {
            mDragCell = null;
            mPlayWin.getListener().onMoveWindowEnd(nWinIndex, x, y);
            return;
        }
        int desWinIndex = -1;
        if (mPlayWin.getListener() != null) {
            if (!mPlayWin.getListener().onMoveWindowEnd(nWinIndex, x, y)) {
                desWinIndex = mPlayWin.getPageWin().trySwapWindow(win);
            } else {
                LogHelperEx.d("46085", "CellWindow will delete");
            }
        }

        if (mPlayWin.getPolicy().isShowSwapWindowColor()) {
            mPlayWin.setCellSelected(win);
        }

        Rect cellRect = getCellRect(win.getPosition());

        if (cellRect != null && -1 == desWinIndex) {
            setRelativeParam(win, cellRect);
        }

        mPlayWin.layoutAllCell();
        mPlayWin.layoutCellBorderWindow();

        mDragCell = null;

        // Reset to the -1 sentinels so the first move of the next drag records a new offset.
        lastX = -1;
        lastY = -1;
        desWidth = -1;
        desHeight = -1;
    }

    /**
     * Fixes the cell at rect by setting the margins and size in its FrameLayout params, then lays
     * it out immediately instead of waiting for the requested layout pass. Width and height come
     * from rect; for example, 0,0,540,360 gives 540 by 360. Nothing changes if the cell has no
     * layout params.
     */
    private void setRelativeParam(CellWindow window, Rect rect) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) window.getLayoutParams();
        if (null != params) {
            params.leftMargin = rect.left;
            params.topMargin = rect.top;
            params.rightMargin = -250;
            params.bottomMargin = -250;
            params.width = rect.right - rect.left;
            params.height = rect.bottom - rect.top;

            window.setLayoutParams(params);
            window.requestLayout();
            window.layout(rect.left, rect.top, rect.right, rect.bottom);
        }
    }

    /**
     * Starts an electronic pan. It returns true only when electronic PTZ is enabled at the cell's
     * position, the player accepts the begin, and a listener exists and also returns true.
     */
    @Override
    public boolean onTranslateBegin(CellWindow cell) {
        if (mPlayWin.getPageHandle().isEPTZEnable(cell.getPosition())) {
            int nWinIndex = mPlayWin.getPageHandle().getWinIndexByPostion(cell.getPosition());
            if (mPlayWin.getPlayerComponent().onTranslateBegin(nWinIndex)) {
                if (mPlayWin.getListener() != null) {
                    return mPlayWin.getListener().onTranslateBegin(nWinIndex);
                }
            }
        }
        return false;
    }

    /**
     * Pan offsets go to the player first and then to the listener; the result is always false.
     */
    @Override
    public boolean onTranslate(CellWindow cell, float x, float y) {
        int nWinIndex = mPlayWin.getPageHandle().getWinIndexByPostion(cell.getPosition());
        mPlayWin.getPlayerComponent().onTranslating(nWinIndex, x, y);
        if (mPlayWin.getListener() != null) {
            mPlayWin.getListener().onTranslate(nWinIndex, x, y);
        }
        return false;
    }

    /**
     * The player's result is returned only when a listener exists. Without a listener the result
     * is false, even if the player ended the pan.
     */
    @Override
    public boolean onTranslateEnd(CellWindow cell) {
        int nWinIndex = mPlayWin.getPageHandle().getWinIndexByPostion(cell.getPosition());
        boolean bRet = mPlayWin.getPlayerComponent().onTranslateEnd(nWinIndex);
        if (mPlayWin.getListener() != null) {
            mPlayWin.getListener().onTranslateEnd(nWinIndex);
        } else {
            bRet = false;
        }
        return bRet;
    }

    /**
     * Returns false only for a cell where isEPTZEnable is true and isPTZEnable is false. In every
     * other case the listener, if any, is told the slide began and true is returned.
     */
    @Override
    public boolean onFlingBegin(CellWindow cell, Direction dir) {
        LogHelperEx.d("apptest", "onFlingBegin");
        if(!mPlayWin.getPageHandle().isPTZEnable(cell.getPosition())&&mPlayWin.getPageHandle().isEPTZEnable(cell.getPosition())){
              return false;
        }
        if (mPlayWin.getListener() != null) {
            mPlayWin.getListener().onSlippingBegin(dir);
            return true;
        }
        return true;
    }

    /**
     * No action is taken while a fling is in progress.
     */
    @Override
    public void onFlinging(CellWindow cell, Direction dir) {

    }

    /**
     * A PTZ-enabled cell shows the direction picture and returns true. An EPTZ-enabled cell
     * returns true without the picture, and any other cell returns false. The listener hears about
     * the end in all cases.
     */
    @Override
    public boolean onFlingEnd(CellWindow cell, Direction dir) {
        LogHelperEx.d("apptest", "onFlingEnd");
        boolean bRet = false;
        if (mPlayWin.getPageHandle().isPTZEnable(cell.getPosition())) {
            cell.showDictionPic(dir);
            bRet = true;
        } else if (mPlayWin.getPageHandle().isEPTZEnable(cell.getPosition())) {
            bRet = true;
        }

        if (mPlayWin.getListener() != null) {
            mPlayWin.getListener().onSlippingEnd(dir);
        }
        return bRet;
    }

    /**
     * Zoom begin, progress and end all check in the same order: electronic PTZ first, then PTZ,
     * then fish-eye. A cell with more than one of these enabled only gets the first match. Nothing
     * happens without a listener, and that includes the player's electronic zoom.
     */
    @Override
    public void onZoomBegin(CellWindow win) {
        if (mPlayWin.getListener() != null) {
            int nWinIndex = mPlayWin.getPageHandle().getWinIndexByPostion(win.getPosition());
            if (mPlayWin.getPageHandle().isEPTZEnable(win.getPosition())) {
                mPlayWin.getPlayerComponent().onEZoomBegin(nWinIndex);
                mPlayWin.getListener().onEZoomBegin(nWinIndex);
                mZoomFlag = true;
            } else if (mPlayWin.getPageHandle().isPTZEnable(win.getPosition())) {
                mPlayWin.getListener().onPTZZoomBegin(nWinIndex);
            } else if (mPlayWin.getPageHandle().isFishEyeMode(win.getPosition())) {
                mPlayWin.getListener().onFishEyeZoomBegin(nWinIndex);
            }
        }
    }

    @Override
    public void onDoingZoom(CellWindow win, float fscale) {
        LogHelperEx.d("apptest", "onDoingZoom" + fscale);
        if (mPlayWin.getListener() != null) {
            int nWinIndex = mPlayWin.getPageHandle().getWinIndexByPostion(win.getPosition());
            if (mPlayWin.getPageHandle().isEPTZEnable(win.getPosition())) {
                // The listener gets the player's resulting total scale, not the per-gesture factor
                // passed in.
                mPlayWin.getPlayerComponent().onEZooming(nWinIndex, fscale);
                float scale = mPlayWin.getPlayerComponent().getScale(nWinIndex);
                mPlayWin.getListener().onEZooming(nWinIndex, scale);
                mZoomFlag = true;
            } else if (mPlayWin.getPageHandle().isPTZEnable(win.getPosition())) {
                mPlayWin.getListener().onPTZZooming(nWinIndex, fscale);
            } else if (mPlayWin.getPageHandle().isFishEyeMode(win.getPosition())) {
                mPlayWin.getListener().onFishEyeZooming(nWinIndex, fscale);
            }
        }
    }

    @Override
    public void onZoomEnd(CellWindow win, int nmode) {
        LogHelperEx.e("apptest", "onZoomEnd");
        // nmode selects the zoom type and controls the zoom flag. A value above 1 gives ZOOM_OUT
        // and anything else gives ZOOM_IN; a value below 1 also clears the electronic zoom flag.
        // Example: 2 gives ZOOM_OUT, 1 gives ZOOM_IN with the flag kept, and 0 gives ZOOM_IN with
        // the flag cleared.
        ZoomType type;
        if (nmode > 1) {
            type = ZoomType.ZOOM_OUT;
        } else {
            type = ZoomType.ZOOM_IN;
        }
        if (nmode < 1) {
            mZoomFlag = false;
        }
        if (mPlayWin.getListener() != null) {
            int nWinIndex = mPlayWin.getPageHandle().getWinIndexByPostion(win.getPosition());
            if (mPlayWin.getPageHandle().isEPTZEnable(win.getPosition())) {
                mPlayWin.getPlayerComponent().onEZoomEnd(nWinIndex);
                mPlayWin.getListener().onEZoomEnd(nWinIndex);
            } else if (mPlayWin.getPageHandle().isPTZEnable(win.getPosition())) {
                win.onZoom(type);
                mPlayWin.getListener().onPTZZoomEnd(nWinIndex, type);
            } else if (mPlayWin.getPageHandle().isFishEyeMode(win.getPosition())) {
                mPlayWin.getListener().onFishEyeZoomEnd(nWinIndex, type);
            }
        }
    }

    /**
     * Passes the tapped control to the listener together with the cell's window index.
     */
    @Override
    public void onControlClick(CellWindow win, ControlType type) {
        LogHelperEx.d("apptest", "onControlClick");
        if (mPlayWin.getListener() != null) {
            int nWinIndex = mPlayWin.getPageHandle().getWinIndexByPostion(win.getPosition());
            mPlayWin.getListener().onControlClick(nWinIndex, type);
        }
    }

    // 保存每个显示视图对应的Surface
    Map<SurfaceView, Surface> viewMap = new HashMap<SurfaceView, Surface>();

    /**
     * Stores the holder's surface under the cell's display view, replacing any earlier entry for
     * that view. The player is given the surface read from the view's own holder. Cells without a
     * display view change nothing. getWinIndexView reads this map and onSurfaceDestroyed removes
     * entries from it.
     */
    @Override
    public void onSurfaceCreated(CellWindow win, SurfaceHolder holder) {
        LogHelperEx.d("apptest", "onSurfaceCreated" + win);
        int nWinIndex = mPlayWin.getPageHandle().getWinIndexByPostion(win.getPosition());
        if (win.getDispalyView() != null) {
            if (viewMap.containsKey(win.getDispalyView())) {
                Surface sf = viewMap.get(win.getDispalyView());
                viewMap.remove(win.getDispalyView());
            }
        }
        if (null != win.getDispalyView()) {
            viewMap.put(win.getDispalyView(),
                    holder.getSurface());
            mPlayWin.getPlayerComponent().onSurfaceViewCreate(nWinIndex, win.getDispalyView().getHolder()
                    .getSurface());
            LogHelperEx.d("Surface_test", "current map size=" + viewMap.size());
        }
    }

    /**
     * Passes the new size to the player along with the surface read from the cell's display view.
     */
    @Override
    public void onSurfaceChanged(CellWindow win, SurfaceHolder holder, int width,
                                 int height) {
        int nWinIndex = mPlayWin.getPageHandle().getWinIndexByPostion(win.getPosition());
        mPlayWin.getPlayerComponent().onSurfaceViewChange(nWinIndex,
                win.getDispalyView().getHolder().getSurface(),
                width, height);
    }

    /**
     * Removing the entry makes getWinIndexView return null for this cell until a new surface is
     * created.
     */
    @Override
    public void onSurfaceDestroyed(CellWindow win, SurfaceHolder holder) {
        if (viewMap.containsKey(win.getDispalyView())) {
            viewMap.remove(win.getDispalyView());
        }
    }

    /**
     * Resets the cell positions for the page containing nNewPage when that position is not present
     * in the page window. Example: with 4 cells per page, position 5 lies in page 1, so positions
     * 4 to 8 are reset.
     */
    private void SetMaxStateNewPagePostion(int nNewPage){
        if(!mPlayWin.getPageWin().isPositionExist(nNewPage)){
            int nSplitNumber=mPlayWin.getPageHandle().getCellCountPerPage();
            int nCurrentPageindex=nNewPage/nSplitNumber;
            int nBeginPos=nCurrentPageindex*nSplitNumber;
            // 重新设置pagewindow里的制定范围pos区间
            mPlayWin.getPageWin().doResetCellPosition(nBeginPos,nBeginPos+nSplitNumber);
        }
    }

    /**
     * Refreshes the cell views, then reports the change through callBackOnPageChange. The position
     * range is based on cells per page: 4 per page and new page 2 give positions 8 to 12. While a
     * cell is maximized each page holds one cell, so the range is newPage to newPage + 1 and the
     * count is 1. Types 1 and 2 come from maximize and restore and skip the view refresh.
     */
    @Override
    public void onPageChange(int newPage, int prePage, int nWinIndex, int type) {
        int nSplitNumber = 1;
        nSplitNumber = mPlayWin.getPageHandle().getCellCountPerPage();
        int nPageCount = nSplitNumber;
        int nBeginPos = newPage * nSplitNumber;
        int nEndPos = nBeginPos + nSplitNumber;

        if (mPlayWin.getPageHandle().isMaxingCell()) {
            nBeginPos = newPage;
            nEndPos = nBeginPos + 1;
            nPageCount = 1;
        }

        if (type != 1 && type != 2) {
            mPlayWin.getPageWin().refreshCellView(nPageCount, newPage, nPageCount, prePage);
        }

        callBackOnPageChange(newPage, prePage, nWinIndex, type);
    }

    /**
     * Notifies the PlayWindow, then the player, then the listener, in that order; always returns
     * true.
     */
    private boolean callBackOnPageChange(int newPage, int prePage, int nWinIndex, int type) {
        mPlayWin.notifyPageChange(nWinIndex);
        mPlayWin.getPlayerComponent().onChangePage(newPage, prePage, type);
        if (mPlayWin.getListener() != null) {
            mPlayWin.getListener().onPageChange(newPage, prePage, type);
        }

        return true;
    }

    @Override
    public void onWindowSelected(int nWinIndex) {
        if (mPlayWin.getListener() != null) {
            mPlayWin.getListener().onWindowSelected(nWinIndex);
        }
    }

    @Override
    public void onWindowUnSelected(int nWinIndex) {
        if (mPlayWin.getListener() != null) {
            mPlayWin.getListener().onWindowUnSelected(nWinIndex);
        }
    }

    /**
     * Without a listener, the direction event is reported as not handled.
     */
    @Override
    public boolean onDirectionEvent(Direction dir) {
        if (mPlayWin.getListener() != null) {
            return mPlayWin.getListener().onDirectionEvent(dir);
        }
        return false;
    }

    @Override
    public void onNoMorePage(boolean isHead) {
        if (mPlayWin.getListener() != null) {
            mPlayWin.getListener().onNoMorePage(isHead);
        }
    }

    private IWindowMove mWindowMove;

    /**
     * The three cell-move callbacks go to the move policy built from the window's policy, so their
     * behavior follows whatever policy refreshMovePolicy last installed.
     */
    @Override
    public boolean onCellMoving(CellWindow win, MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY, Direction dir) {
        return mWindowMove.onCellMoving(win, e1, e2, distanceX, distanceY, dir);
    }

    @Override
    public boolean onCellMoveEnd(CellWindow win, MotionEvent e1, MotionEvent e2, float velocityX,
                                 float velocityY, Direction dir, boolean isVirgous) {
        return mWindowMove.onCellMoveEnd(win, e1, e2, velocityX, velocityY, dir, isVirgous);
    }

    @Override
    public boolean onCellMoveDown(CellWindow win, MotionEvent e1) {
        return mWindowMove.onCellDown(win, e1);
    }

    /**
     * Forwards the swap of two window indexes to the listener only.
     */
    public void onSwapCell(int Index1,int Index2){
        if (mPlayWin.getListener() != null) {
            mPlayWin.getListener().onSwapCell(Index1,Index2);
        }
    }

    /**
     * Returns the surface stored for the window's display view. It returns null when there is no
     * such window, no display view, or no stored surface.
     */
    @Override
    public Surface getWinIndexView(int winIndex) {
        CellWindow win = (CellWindow) mPlayWin.getWindow(winIndex);

        if (null != win && null != win.getDispalyView()) {
            return viewMap.get(win.getDispalyView());
        } else {
            return null;
        }
    }

    /**
     * Marks the window as playing in the page handle before showing its play render; notifyStop
     * reverses both steps.
     */
    @Override
    public void notifyPlay(int winIndex) {
        mPlayWin.getPageHandle().setPlayingFlag(winIndex, true);
        mPlayWin.showPlayRander(winIndex);
    }

    @Override
    public void notifyStop(int winIndex) {
        mPlayWin.getPageHandle().setPlayingFlag(winIndex, false);
        mPlayWin.hidePlayRander(winIndex);
    }

    /**
     * Player callbacks from here onward are forwarded to the listener with the same window index,
     * and dropped when there is no listener.
     */
    @Override
    public void onPlayerResult(int winIndex, int result, int ecode) {
        if (mPlayWin.getListener() != null) {
            mPlayWin.getListener().onPlayerResult(winIndex, result, ecode);
        }
    }

    @Override
    public void onResolutionChanged(int winIndex, int fwidth, int fheight) {
        if (mPlayWin.getListener() != null) {
            mPlayWin.getListener().onResolutionChanged(winIndex, fwidth, fheight);
        }
    }

    @Override
    public void onFrameLost(int winIndex) {
        if (mPlayWin.getListener() != null) {
            mPlayWin.getListener().onFrameLost(winIndex);
        }
    }

    @Override
    public void onStreamPlayed(int winIndex) {
        if (mPlayWin.getListener() != null) {
            mPlayWin.getListener().onStreamPlayed(winIndex);
        }
    }

    @Override
    public void onRecordStop(int winIndex, int nValue) {
        if (mPlayWin.getListener() != null) {
            mPlayWin.getListener().onRecordStop(winIndex, nValue);
        }
    }

    @Override
    public void onStreamStartRequest(int winIndex) {
        if (mPlayWin.getListener() != null) {
            mPlayWin.getListener().onStreamStartRequest(winIndex);
        }

    }

    @Override
    public void onReceiveData(int winIndex, int streamSize) {
        if (mPlayWin.getListener() != null) {
            mPlayWin.getListener().onReceiveData(winIndex, streamSize);
        }
    }

    @Override
    public void onReceiveData(int winIndex, byte[] buf, int streamSize) {
        if (mPlayWin.getListener() != null) {
            mPlayWin.getListener().onReceiveData(winIndex, buf, streamSize);
        }
    }

    @Override
    public void onPlayFinished(int winIndex) {
        if (mPlayWin.getListener() != null) {
            mPlayWin.getListener().onPlayFinished(winIndex);
        }
    }

    /**
     * File start and end times arrive as longs and are wrapped in Time objects for the listener;
     * onPlayerTime does the same for the current time.
     */
    @Override
    public void onFileTime(int winIndex, long begineTime, long endTime) {
        if (mPlayWin.getListener() != null) {
            mPlayWin.getListener()
                    .onFileTime(winIndex, new Time(begineTime), new Time(endTime));
        }
    }

    @Override
    public void onPlayerTime(int winIndex, long time, int stamp) {
        if (mPlayWin.getListener() != null) {
            mPlayWin.getListener().onPlayerTime(winIndex, new Time(time), stamp);
        }
    }

    @Override
    public void onNetworkDisconnected(int winIndex) {
        if (mPlayWin.getListener() != null) {
            mPlayWin.getListener().onNetworkDisconnected(winIndex);
        }
    }

    @Override
    public void onBadFile(int winIndex) {
        if (mPlayWin.getListener() != null) {
            mPlayWin.getListener().onBadFile(winIndex);
        }
    }

    @Override
    public void onIVSInfo(int winIndex, String szBuffer, byte[] pBuf, long lType, long lLen, long lReallen) {
        if (mPlayWin.getListener() != null) {
            mPlayWin.getListener().onIVSInfo(winIndex,szBuffer,pBuf,lType,lLen,lReallen);
        }
    }

    @Override
    public void onPlayerTimeAndStamp(int winIndex, String szBuffer, long time, long lstamp) {
        if (mPlayWin.getListener() != null) {
            mPlayWin.getListener().onPlayerTimeAndStamp(winIndex,szBuffer,time,lstamp);
        }
    }

    /**
     * Maximizes the cell at pos without asking the page handle. It sets the maximize flag and
     * clears the restore flag, so notifyMaxResume reports a maximize using the page index saved
     * earlier. Returns true even when no cell is at pos.
     */
    @Override
    public boolean doMaxCell(int pos) {
        CellWindow win = (CellWindow) mPlayWin.getPageWin().getWindowByPosition(pos);
        if (null != win) {
            mMaxResumeWinIndex = mPlayWin.getPageHandle().getWinIndexByPostion(win.getPosition());
            LogHelperEx.d("PlayerManager_test",
                    "doMaxCell mMaxResumeWinIndex:" + mMaxResumeWinIndex + " Pos:"
                            + win.getPosition());
            mNotifyMaxFlag = true;
            mNotifyResumeFlag = false;
            mPlayWin.maxCellWin(win);
        }
        return true;
    }

    /**
     * Restores the cell at pos and clears the electronic zoom flag. The maximize flag is left
     * unchanged, so if it is still set, notifyMaxResume reports the maximize first. Returns true
     * even when no cell is at pos.
     */
    @Override
    public boolean doResumeCell(int nPos) {
        CellWindow win = (CellWindow) mPlayWin.getPageWin().getWindowByPosition(nPos);
        if (null != win) {
            mMaxResumeWinIndex = mPlayWin.getPageHandle().getWinIndexByPostion(win.getPosition());
            LogHelperEx.d("PlayerManager_test",
                    "doResumeCell mMaxResumeWinIndex:" + mMaxResumeWinIndex + " Pos:"
                            + win.getPosition());
            mNotifyResumeFlag = true;
            mZoomFlag = false;
            mPlayWin.resumeCellWin(win);
        }
        return true;
    }

    /**
     * Returns false when no cell is at pos; doHideFocusCell behaves the same way.
     */
    @Override
    public boolean doShowFocusCell(int pos) {
        CellWindow win = (CellWindow) mPlayWin.getPageWin().getWindowByPosition(pos);
        if (win == null) {
            return false;
        } else {
            win.setFocusCell();
            return true;
        }
    }

    @Override
    public boolean doHideFocusCell(int pos) {
        CellWindow win = (CellWindow) mPlayWin.getPageWin().getWindowByPosition(pos);
        if (win == null) {
            return false;
        } else {
            win.lostFocusCell();
            return true;
        }
    }

    /**
     * Maps a direction code to a direction picture. Codes 1 to 8 give Left, Right, Up, Down,
     * Left_up, Right_up, Left_down and Right_down; 0 and 9 both give Unkown_Value; any other code
     * changes nothing. Returns true even when no cell is at pos.
     */
    @Override
    public boolean doShowPTZPic(int pos, int nDirection) {
        CellWindow win = (CellWindow) mPlayWin.getPageWin().getWindowByPosition(pos);
        if (win != null) {
            switch (nDirection) {
                case 0:
                    win.showDictionPic(Direction.Unkown_Value);
                    break;
                case 1:
                    win.showDictionPic(Direction.Left);
                    break;
                case 2:
                    win.showDictionPic(Direction.Right);
                    break;
                case 3:
                    win.showDictionPic(Direction.Up);
                    break;
                case 4:
                    win.showDictionPic(Direction.Down);
                    break;
                case 5:
                    win.showDictionPic(Direction.Left_up);
                    break;
                case 6:
                    win.showDictionPic(Direction.Right_up);
                    break;
                case 7:
                    win.showDictionPic(Direction.Left_down);
                    break;
                case 8:
                    win.showDictionPic(Direction.Right_down);
                    break;
                case 9:
                    win.showDictionPic(Direction.Unkown_Value);
                    break;

                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Refreshes the toolbar of the cell at pos; returns true even when there is no such cell or
     * toolbar.
     */
    @Override
    public boolean doSetToolbarText(int pos, String szBuffer) {
        CellWindow win = (CellWindow) mPlayWin.getPageWin().getWindowByPosition(pos);
        if (null != win && null != win.getToolBar()) {
            ((CellWindowBar) win.getToolBar()).refreshToolbar();
        }
        return true;
    }

    @Override
    public boolean doResetCellPosition(int nStartPos, int nEndPos) {
        mPlayWin.getPageWin().doResetCellPosition(nStartPos, nEndPos);
        return true;
    }

    /**
     * Types 1 and 2 are refused here; page changes of those types reach onPageChange only through
     * notifyMaxResume.
     */
    @Override
    public boolean doPageChange(int newPage, int prePage, int nWinIndex, int type) {
        if (type == 1 || type == 2) {
            return false;
        }

        onPageChange(newPage, prePage, nWinIndex, type);

        return true;
    }

    /**
     * Picks a direction from a point inside a box split into thirds. Columns are checked before
     * rows, and the center third also gives Up. Example for a 300 by 300 box: x 50 gives Left, x
     * 250 gives Right, x 150 with y 250 gives Down, and x 150 with y 150 gives Up.
     */
    Direction getDirection(float x, float y, int width, int height) {
        if (x < width / 3.0f) {
            return Direction.Left;
        }

        if (x > width * 2 / 3.0f) {
            return Direction.Right;
        }

        if (y < height / 3.0f) {
            return Direction.Up;
        }

        if (y > height * 2 / 3.0f) {
            return Direction.Down;
        }

        return Direction.Up;
    }

    /**
     * Begins a long-press drag for a window index. The cell is raised and selected first; the
     * listener may then consume the press, receiving the region of the cell under the touch. It
     * returns true when the listener consumes the press, or in freeze mode without long-click
     * permission. Otherwise the listener is told the move began, and false is returned.
     */
    @Override
    public boolean onLongClickMoveBegin(int nWinIndex, float x, float y) {
        int pos = mPlayWin.getPageHandle().getPositionByWinIndex(nWinIndex);
        CellWindow win = (CellWindow) mPlayWin.getPageWin().getWindowByPosition(pos);
        mPlayWin.getPageWin().bringChildToFront(win);
        mPlayWin.setCellSelected(win);
        if (mPlayWin.getListener() != null && win != null) {
            // The touch point is made relative to the cell's top-left corner before its third is
            // chosen.
            Direction dir = getDirection(x - win.getX(), y - win.getY(), win.getWidth(),
                    win.getHeight());
            if (mPlayWin.getListener().onWindowLongPressBegin(nWinIndex, dir)) {
                return true;
            }
        }
        if (mPlayWin.getPageHandle().isFreezeMode() && !mPlayWin.getPageHandle().isLongClickEnable()) {
            return true;
        } else if (mPlayWin.getListener() != null) {
            mPlayWin.getListener().onMoveWindowBegin(nWinIndex);
        }
        return false;
    }

    /**
     * Returns true when the listener consumes the move or when freeze mode forbids long clicks;
     * otherwise it returns false.
     */
    @Override
    public boolean onLongClickMoving(int nWinIndex, float x, float y) {
        int pos = mPlayWin.getPageHandle().getPositionByWinIndex(nWinIndex);
        CellWindow win = (CellWindow) mPlayWin.getPageWin().getWindowByPosition(pos);
        if (mPlayWin.getListener() != null) {
            Direction dir = getDirection(x - win.getX(), y - win.getY(), win.getWidth(),win.getHeight());
            if (mPlayWin.getListener().onWindowLongPressing(nWinIndex,dir)) {
                return true;
            }
        }
        if (mPlayWin.getPageHandle().isFreezeMode() && !mPlayWin.getPageHandle().isLongClickEnable()) {
            return true;
        }
        return false;
    }

    /**
     * Ends a long-press drag. If the listener consumes it, or freeze mode forbids long clicks,
     * only the drag state is reset. Otherwise doEndMoveCellWinEvent swaps the cell or snaps it
     * back. Returns true only when the listener consumed the end.
     */
    @Override
    public boolean onLongClickMoveEnd(int nWinIndex, float x, float y) {
        int pos = mPlayWin.getPageHandle().getPositionByWinIndex(nWinIndex);
        CellWindow win = (CellWindow) mPlayWin.getPageWin().getWindowByPosition(pos);
        if (mPlayWin.getListener() != null) {
            Direction dir = getDirection(x - win.getX(), y - win.getY(), win.getWidth(),win.getHeight());
            if (mPlayWin.getListener().onWindowLongPressEnd(nWinIndex,dir)) {
                lastX = lastY = desWidth = desHeight = -1;
                return true;
            }
        }
        if (mPlayWin.getPageHandle().isFreezeMode() && !mPlayWin.getPageHandle().isLongClickEnable()) {
            lastX = lastY = desWidth = desHeight = -1;
            return false;
        }
        doEndMoveCellWinEvent(x, y, win);
        return false;
    }

    /**
     * Applies a split change to the cell views, then the player, then the listener; returns false.
     */
    @Override
    public boolean onSplitNumber(int nSplitNumber, int split_page, int pre_nSplitNumber, int Pre_SplitPage) {
        mPlayWin.getPageWin().refreshCellView(nSplitNumber, split_page, pre_nSplitNumber, Pre_SplitPage);
        mPlayWin.getPlayerComponent().onChangeSplit(nSplitNumber, split_page, pre_nSplitNumber, Pre_SplitPage);
        if (mPlayWin.getListener() != null) {
            mPlayWin.getListener().onSplitNumber(nSplitNumber, split_page,pre_nSplitNumber,Pre_SplitPage);
        }
        return false;
    }

    @Override
    public boolean onSelectWinIndexChange(int nNewWinIndex, int nPreWinIndex) {
        if (mPlayWin.getListener() != null) {
            mPlayWin.getListener().onSelectWinIndexChange(nNewWinIndex, nPreWinIndex);
        }
        return true;
    }

    /**
     * Forwards like onNoMorePage does, but returns true.
     */
    @Override
    public boolean onNomorePage(boolean isHead) {
        if (mPlayWin.getListener() != null) {
            mPlayWin.getListener().onNoMorePage(isHead);
        }
        return true;
    }

    /**
     * Returns false without taking any action.
     */
    @Override
    public boolean onMoveWindowBegin(int win) {
        return false;
    }

    /**
     * Flings always return true, whether or not a listener receives them.
     */
    @Override
    public boolean onFlingMoveing(CellWindow win, MotionEvent e1, MotionEvent e2, float velocityX,
                                  float velocityY, Direction dir) {
        if (mPlayWin.getListener() != null) {
            int nWinIndex = mPlayWin.getPageHandle().getWinIndexByPostion(win.getPosition());
            mPlayWin.getListener().onFlingMoveing(nWinIndex, e1, e2, velocityX, velocityY, dir);
        }
        return true;
    }

    @Override
    public boolean onScrollMoveing(CellWindow win, MotionEvent e1, MotionEvent e2, float distanceX,
                                   float distanceY, Direction dir) {
        LogHelperEx.e("apptest", "" + mZoomFlag);
        // skip the scroll callback while electronic zoom is active
        if (mPlayWin.getListener() != null && !mZoomFlag) {
            int nWinIndex = mPlayWin.getPageHandle().getWinIndexByPostion(win.getPosition());
            mPlayWin.getListener().onScrollMoveing(nWinIndex, e1, e2, distanceX, distanceY, dir);
        }
        return true;
    }

    /**
     * Forwards raw touch events with the cell's window index. If the listener, cell or page handle
     * is missing, the call is skipped; true is returned either way.
     */
    @Override
    public boolean onTouch(CellWindow win, MotionEvent ev) {
        if (mPlayWin.getListener() != null && win != null && mPlayWin.getPageHandle() != null) {
            int nWinIndex = mPlayWin.getPageHandle().getWinIndexByPostion(win.getPosition());
            mPlayWin.getListener().onTouch(nWinIndex, ev);
        }
        return true;
    }

    /**
     * The three sit-position callbacks use the same guard as onTouch and pass the raw coordinates
     * through unchanged.
     */
    @Override
    public void onStartSitPosition(CellWindow cell, float rawX, float rawY) {
        if (mPlayWin.getListener() != null && cell != null && mPlayWin.getPageHandle() != null) {
            int nWinIndex = mPlayWin.getPageHandle().getWinIndexByPostion(cell.getPosition());
            mPlayWin.getListener().onStartSitPosition(nWinIndex, rawX, rawY);
        }
    }

    @Override
    public void onDoingSitPosition(CellWindow cell, float rawX, float rawY) {
        if (mPlayWin.getListener() != null && cell != null && mPlayWin.getPageHandle() != null) {
            int nWinIndex = mPlayWin.getPageHandle().getWinIndexByPostion(cell.getPosition());
            mPlayWin.getListener().onDoingSitPosition(nWinIndex, rawX, rawY);
        }
    }

    @Override
    public void onStopSitPosition(CellWindow cell, float rawX, float rawY) {
        if (mPlayWin.getListener() != null && cell != null && mPlayWin.getPageHandle() != null) {
            int nWinIndex = mPlayWin.getPageHandle().getWinIndexByPostion(cell.getPosition());
            mPlayWin.getListener().onStopSitPosition(nWinIndex, rawX, rawY);
        }
    }
}
