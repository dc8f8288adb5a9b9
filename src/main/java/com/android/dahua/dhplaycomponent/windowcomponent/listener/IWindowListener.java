/*
 * Declares the callbacks that a play window's user implements to hear about cell selection,
 * maximise and restore, paging and split changes, window moves and swaps, electronic, PTZ and
 * fisheye zoom, translation, long presses, touch gestures and player results, each keyed by a
 * window or cell index. Many events come as begin, in-progress and end triples of one gesture,
 * such as moves, zooms, sit position and long presses. Play and file times arrive here as Time
 * objects, while IWindowCall carries the same reports as raw longs.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.listener;

import android.view.MotionEvent;

import com.android.dahua.dhplaycomponent.windowcomponent.entity.ControlType;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.Direction;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.EventType;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.ZoomType;
import com.android.dahua.dhplaycomponent.windowcomponent.utils.Time;
import com.android.dahua.dhplaycomponent.windowcomponent.window.CellWindow;

/**
 * Window events reported to the window's user: selection, paging, moves, zoom, PTZ and player
 * results.
 */
public interface IWindowListener {
    void onWindowSelected(int nWinIndex);

    /**
     * Carries both the new and the previous selected index, so a listener can update both cells
     * from one call.
     */
    void onSelectWinIndexChange(int newWinIndex, int oldWinIndex);

    void onWindowUnSelected(int nWinIndex);

    boolean onWindowDBClick(int selectIndex, int nType);

    /**
     * prePage and preCellNumber describe the layout that was in place before the cell was
     * maximised.
     */
    void onMaximineWindowSize(int selectIndex, int prePage, int preCellNumber);

    /**
     * curPage and curCellNumber describe the layout that the window returns to.
     */
    void onResumeWindowSize(int selectIndex, int curPage, int curCellNumber);

    boolean onWindowLongPressed(int nWinIndex);

    void onNoMorePage(boolean isHead);

    void onControlClick(int WinIndex, ControlType ct);

    void onMoveWindowBegin(int winIndex);

    void onMovingWindow(int winIndex, float dx, float dy);

    boolean onMoveWindowEnd(int winIndex, float dx, float dy);

    void onSwapCell(int moveCellIndex, int desCellIndex);

    void onSlippingBegin(Direction direction);

    void onSlippingEnd(Direction direction);

    void onEZoomBegin(int cellIndex);

    void onEZooming(int cellIndex, float fScale);

    void onEZoomEnd(int cellIndex);

    void onPTZZoomBegin(int cellIndex);

    void onPTZZooming(int cellIndex, float fScale);

    /**
     * The end of a PTZ zoom carries the ZoomType of the finished gesture, which the begin and
     * in-progress calls do not.
     */
    void onPTZZoomEnd(int cellIndex, ZoomType zt);

    void onFishEyeZoomBegin(int cellIndex);

    void onFishEyeZooming(int cellIndex, float fScale);

    void onFishEyeZoomEnd(int cellIndex, ZoomType zt);

    /**
     * The arguments run current cell count, current page, previous cell count, previous page, in
     * the same order as IWindowCall.onSplitNumber.
     */
    void onSplitNumber(int nCurCellNumber, int nCurPage, int nPreCellNumber, int nPrePage);

    void onSurfaceCreated(CellWindow cell, int winIndex);

    void onSurfaceChanged(CellWindow cell, int winIndex);

    boolean onTranslateBegin(int nWinIndex);

    void onTranslate(int nWinIndex, float fDistanceX,float fDistanceY);

    boolean onTranslateEnd(int nWinIndex);

    boolean onDirectionEvent(Direction dic);

    boolean onEvent(EventType eventCode, String param1, String parem2);

    void onPlayerResult(int winIndex, int code, int type);

    void onResolutionChanged(int winIndex, int width, int height);

    void onFrameLost(int winIndex);

    void onStreamPlayed(int winIndex);

    void onRecordStop(int winIndex, int result);

    void onStreamStartRequest(int winIndex);

    /**
     * One overload reports only the data usage; the other also hands over the received bytes.
     */
    void onReceiveData(int winIndex, int datausage);

    void onReceiveData(int winIndex, byte[] data, int datausage);

    void onPlayFinished(int winIndex);

    /**
     * Begin and end are Time values, which are seconds since 1970.
     */
    void onFileTime(int winIndex, Time begin, Time end);

    void onPlayerTime(int winIndex, Time time, int stamp);

    void onNetworkDisconnected(int winIndex);

    void onBadFile(int winIndex);

    void onFishEyeWindowUserClick(int winIndex, float nX, float nY);

    void onFishEyeWindowUserMoveBegin(int winIndex, float dx, float dy);

    void onFishEyeWindowUserMoving(int winIndex, float dx, float dy);

    void onFishEyeWindowUserMoveEnd(int winIndex, float dx, float dy);

    void onStartSitPosition(int winIndex, float dx, float dy);

    void onDoingSitPosition(int winIndex, float dx, float dy);

    void onStopSitPosition(int winIndex, float dx, float dy);

    boolean onWindowLongPressBegin(int winIndex, Direction dic);

    boolean onWindowLongPressing(int winIndex, Direction dic);

    boolean onWindowLongPressEnd(int winIndex, Direction dic);

    void onPlayReady(int winIndex);

    void onPageChange(int newPage, int prePage, int type);

    /**
     * A fling passes velocities and a scroll passes distances, each with the gesture's two
     * MotionEvents and its Direction.
     */
    boolean onFlingMoveing(int winIndex, MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY, Direction dir);

    boolean onScrollMoveing(int winIndex, MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY, Direction dir);

    boolean onTouch(int winIndex, MotionEvent evt);

    /**
     * The IVS buffer comes with its type, length and real length as separate values, passed
     * through as received.
     */
    void onIVSInfo(int index, String context, byte[] pBuf, long lType, long lLen, long lReallen);

    /**
     * Passes a time and its stamp as raw longs, unlike onPlayerTime, which wraps the time in a
     * Time.
     */
    void onPlayerTimeAndStamp(int index, String context, long time, long timeStamp);
}
