/*
 * Declares the rules a play window follows for swapping cells, counting pages, placing the toolbar
 * and animating pages, and supplies the IWindowMove used while dragging.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.event;

import com.android.dahua.dhplaycomponent.windowcomponent.window.CellWindow;
import com.android.dahua.dhplaycomponent.windowcomponent.window.PlayWindow;

/**
 * Rules of a play window: swapping, paging, toolbar position and how cells move.
 */
public interface IWindowPolicy {
    /**
     * Returns the move handler, which per its own description either does nothing or moves the
     * cell with the finger.
     */
    IWindowMove createMoveWindowPolicy();

    void initWindowPolicy(PlayWindow win);

    boolean isPageCountWithLastUse();

    boolean isRemoveAllReset();

    boolean isShowSwapWindowColor();

    boolean isSupportWindowPageAnimate();

    boolean isToolbarOnTop();

    /**
     * Takes the original cell and the cell being moved.
     */
    boolean isWindowSwapEventHappen(CellWindow orgWin, CellWindow moveWin);

    boolean isWindowSwapInMoveEnd();

    boolean isWindowSwapInMoving();

    void setWindowSwapInMoving(boolean isWindowSwapInMoving);
}
