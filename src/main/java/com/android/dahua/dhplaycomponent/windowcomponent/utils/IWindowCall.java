/*
 * Declares two groups of calls into the event manager. The first is player reports keyed by window
 * index: results, resolution, lost frames, received data, play and file times and IVS info. The
 * second is do and on requests for cell actions, such as maximising, focus, PTZ pictures, toolbar
 * text, page and split changes and long-click moves, each returning a boolean. getWinIndexView
 * hands out the Surface that a window index draws on.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.utils;

import android.view.Surface;

/**
 * Calls from the player and the window manager back into the window's event manager.
 */
public interface IWindowCall {
    Surface getWinIndexView(int winIndex);

    void notifyPlay(int winIndex);

    void notifyStop(int winIndex);

    void onPlayerResult(int winIndex, int result, int ecode);

    void onResolutionChanged(int winIndex, int fwidth, int fheight);

    void onFrameLost(int winIndex);

    void onStreamPlayed(int winIndex);

    void onRecordStop(int winIndex, int nValue);

    void onStreamStartRequest(int winIndex);

    void onReceiveData(int winIndex, int streamSize);

    void onReceiveData(int winIndex, byte[] buf, int streamSize);

    void onPlayFinished(int winIndex);

    /**
     * File begin and end times arrive here as raw longs; IWindowListener.onFileTime receives them
     * as Time.
     */
    void onFileTime(int winIndex, long begineTime, long endTime);

    void onPlayerTime(int winIndex, long time, int stamp);

    void onNetworkDisconnected(int winIndex);

    void onBadFile(int winIndex);

    void onIVSInfo(int winIndex, String szBuffer, byte[] pBuf, long lType, long lLen,
            long lReallen);

    void onPlayerTimeAndStamp(int winIndex, String szBuffer, long time, long lstamp);

    boolean doMaxCell(int pos);

    boolean doResumeCell(int nPos);

    boolean doShowFocusCell(int pos);

    boolean doHideFocusCell(int pos);

    boolean doShowPTZPic(int pos, int nDirection);

    boolean doSetToolbarText(int pos, String szBuffer);

    /**
     * Takes a start and an end cell position, as a pair.
     */
    boolean doResetCellPosition(int nStartPos, int nEndPos);

    /**
     * Carries the new and previous page together with a window index and a type value.
     */
    boolean doPageChange(int newPage, int prePage, int nWinIndex, int type);

    boolean onLongClickMoveBegin(int nWinIndex, float x, float y);

    boolean onLongClickMoving(int nWinIndex, float x, float y);

    boolean onLongClickMoveEnd(int nWinIndex, float x, float y);

    boolean onSplitNumber(int nSplitNumber, int split_page, int pre_nSplitNumber,
            int Pre_SplitPage);

    boolean onSelectWinIndexChange(int nNewWinIndex, int nPreWinIndex);

    boolean onNomorePage(boolean isHead);

    boolean onMoveWindowBegin(int win);
}
