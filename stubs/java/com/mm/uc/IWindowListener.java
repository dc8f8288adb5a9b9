// Stand-in for the play-window SDK's listener for what happens to the window cells (touch, pages, zoom).
package com.mm.uc;

/**
 * The stub PlayWindow raises only onControlClick and the three selection callbacks, from taps on a
 * cell or its buttons. It never raises the paging, split, maximize, gesture, zoom, surface or
 * event callbacks.
 */
public interface IWindowListener {
    enum Direction { Left, Right, Up, Down, Left_up, Left_down, Right_up, Right_down, Unkown_Value }

    enum ZoomType { ZOOM_IN, ZOOM_OUT }

    enum ControlType { Control_Open, Control_Reflash, Control_Replay, Control_Lock, Control_Help }

    enum EventType { Unknown }

    void onControlClick(int winIndex, ControlType type);

    void onWindowSelected(int winIndex);

    void onWindowUnSelected(int winIndex);

    void onSelectWinIndexChange(int newWinIndex, int oldWinIndex);

    boolean onWindowDBClick(int winIndex, int type);

    void onMaximineWindowSize(int winIndex, int page, int pageCellNumber);

    void onResumeWindowSize(int winIndex, int page, int pageCellNumber);

    boolean onWindowLongPressed(int winIndex);

    void onPageChange(int newPage, int prePage, int count);

    void onNoMorePage(boolean isHead);

    boolean onWindowLongPressBegin(int winIndex, Direction direction);

    boolean onWindowLongPressing(int winIndex, Direction direction);

    boolean onWindowLongPressEnd(int winIndex, Direction direction);

    void onMoveWindowBegin(int winIndex);

    void onMovingWindow(int winIndex, float x, float y);

    boolean onMoveWindowEnd(int winIndex, float x, float y);

    void onSwapCell(int winIndex, int otherWinIndex);

    void onSlippingBegin(Direction direction);

    void onSlippingEnd(Direction direction);

    void onEZoomBegin(int winIndex);

    void onEZooming(int winIndex, float scale);

    void onEZoomEnd(int winIndex);

    void onPTZZoomBegin(int winIndex);

    void onPTZZooming(int winIndex, float length);

    void onPTZZoomEnd(int winIndex, ZoomType zoomType);

    void onSplitNumber(int curCellNumber, int curPage, int preCellNumber, int prePage);

    void onSurfaceCreated(CellWindow window, int winIndex);

    void onSurfaceChanged(CellWindow window, int winIndex);

    boolean onTranslateBegin(int winIndex);

    void onTranslate(int winIndex, float x, float y);

    boolean onTranslateEnd(int winIndex);

    boolean onDirectionEvent(Direction direction);

    boolean onEvent(EventType eventType, String eventJson, String dataJson);
}
