/*
 * Keeps a grid of video play windows split into pages. Each window index holds its player, its
 * camera JSON and its flags, and has a display position that cell swaps can change. Layout calls
 * such as onPreSetSpllitWindow, page turns and maximize/restore update the page and selection
 * state and report to the IWindowCall listener. The on* callbacks start or stop the players that
 * come into or leave view. startPlay and stopPlay pick the SDK call by whether the camera JSON
 * names the real-time or the playback camera type. Playback seeks reuse a per-window record of the
 * last file's time range. The split count must be set before createPlayer, and several paths call
 * the listener without a null check, so the listener must be set first.
 */
package com.android.dahua.dhplaycomponent.windowcomponent;

import android.text.TextUtils;

import com.android.dahua.dhplaycomponent.camera.PBCamera.LCPBCamera;
import com.android.dahua.dhplaycomponent.camera.PBCamera.LCPBRecordFileInfo;
import com.android.dahua.dhplaycomponent.camera.RTCamera.LCRTCamera;
import com.android.dahua.dhplaycomponent.windowcomponent.utils.IWindowCall;
import com.velvara.logmodule.LogHelperEx;
import com.google.gson.Gson;
import com.lechange.common.log.Logger;
import com.lechange.opensdk.LCOpenSDK_EventListener;
import com.lechange.opensdk.LCOpenSDK_PlayWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 播放窗口管理类
 */

public class PlayWindowManager {
    private IWindowCall mListener;
    /**
     * Holds -1 until setNetWaitTime stores a value.
     */
    private int mWaitSeconds = -1;

    /**
     * Keyed by window index. ConcurrentHashMap iterators are weakly consistent, so clearEmptyPage
     * can remove entries while destroyAllPlayer is still iterating this map.
     */
    private Map<Integer, CellWindowInfo> mCellWinMap = new ConcurrentHashMap<Integer, CellWindowInfo>();
    /**
     * Written only by doSwapCell, which records the new display position of each swapped window
     * index.
     */
    private Map<Integer, Integer> mCellWinPosMap = new HashMap<Integer, Integer>();
    /**
     * Pages in display order. After onPreSetSpllitWindow rebuilds them, each page's pageIndex
     * equals its list position, which createPlayer relies on when it reads
     * mPageList.get(mTotalPageNumber - 1).
     */
    private List<PageInfo> mPageList = new LinkedList<PageInfo>();

    /**
     * Selected window index. It is turned into a display position through getSelectPosition.
     */
    private int mSelectWinIndex = 0;
    /**
     * Window index of the maximized cell. It is only reported while mIsMaxCell is true.
     */
    private int mMaxCellIndex = 0;
    private boolean mIsMaxCell = false;
    private boolean mFishEyeMode = false;
    private boolean mFreezeMode = false;
    private boolean mIsMoveMode = true;
    /**
     * Serves two roles: the "dragging allowed" control read by getUIControlMode, and the
     * "long-press drag in progress" state toggled by onLongClickBegin and onLongClickMoveEnd.
     */
    private boolean mIsDragMode = false;
    private boolean mIsPageChage = true;
    private boolean mIsLongClickEnable = false;
    private boolean mOpenCloseUserFunction = false;

    /**
     * Cells per page. It must be positive before any layout or page arithmetic runs, because
     * several methods divide or take a remainder by it.
     */
    private int mWinCountPerPage = 0;
    private int mPreWinCountPerPage = 0;

    private int mPrePageIndex = 0;
    private int mCurPageIndex = 0;
    private int mTotalPageNumber = 1;
    /**
     * Always a whole number of pages, mTotalPageNumber * mWinCountPerPage, including blank cells.
     */
    private int mTotalCellNumber = 0;
    /**
     * Cap on total cells. 0 means no cap, both in createPlayer's page-append test and in
     * onPreSetSpllitWindow's page count.
     */
    private int mMaxCellNumber = 16;

    /**
     * Per window index, the begin/end time of the playback file last started by playLCOpenPB.
     */
    private Map<Integer, LCOpenExInfo>  mLCOpenExInfoMap = new HashMap<>();

    /**
     * State of one grid cell. index is its fixed identity and key in mCellWinMap, while winPos is
     * where it is currently shown; the two start equal and only doSwapCell makes them differ.
     */
    private class CellWindowInfo {
        int index;
        int winPos;
        LCOpenSDK_PlayWindow player;
        String brotherCameraInfo;
        boolean isPlayBrother = false;
        String cameraInfo;
        LCOpenSDK_EventListener listener;
        Map<Integer, String> btnTexts;
        Map<String, String> contents;
        boolean enableFishEye = false;
        boolean enablePtz = false;
        boolean enableEptz = false;
        boolean enableSitPosition = false;
        /**
         * True when no stream is assigned. It is cleared by createPlayer and by
         * setPlayingFlag(true), and set again when a player is cleared or destroyed.
         */
        boolean isEmpty = true;
        boolean isPlaying = false;
        /**
         * Only becomes true when setOpenCloseUserFunction(true) has been called. When set,
         * onChangePage and onChangeSplit do not restart this cell.
         */
        boolean isCloseByUser = false;
        String strToolbarText = "";
    }

    // 自定义控件与功能的控制码
    public final static int Key_Freeze = 0;        // 窗口画面冻结
    /**
     * These codes are the mode argument of getUIControlMode and setUIControlMode.
     */
    public final static int Key_BanMoving = 1;    // 窗口拖动换位
    public final static int Key_BanDragging = 2;    // 窗口拖动复制
    public final static int Key_BanPageChange = 3;    //开启/关闭翻页功能

    public PlayWindowManager() {
        Logger.setLogLevel(1, "");
    }

    public void setListener(IWindowCall listener) {
        mListener = listener;
    }

    public IWindowCall getListener() {
        return mListener;
    }


    public void setNetWaitTime(int nSeconds) {
        mWaitSeconds = nSeconds;
    }

    /**
     * Precondition: index must already have a cell entry, created by onPreSetSpllitWindow or by an
     * earlier page append, because info is read without a null check. An occupied cell is cleared
     * first, and that happens while its old cameraInfo is still in place, so stopPlay uses the old
     * stream type. Always returns true.
     */
    public boolean createPlayer(int index, LCOpenSDK_PlayWindow lcPlayWindow, String jsonStringInfo) {
        if (mCellWinMap.containsKey(index)) {
            if (!mCellWinMap.get(index).isEmpty) {
                clearPlayer(index);
            }
        }

        CellWindowInfo info = mCellWinMap.get(index);
        info.player = lcPlayWindow;
        info.cameraInfo = jsonStringInfo;
        info.isEmpty = false;

        // Each bound player gets its own listener that points back to this manager; clearPlayer
        // and destroyPlayer drop the reference.
        PlayerWindowListener listener = new PlayerWindowListener(this);
        info.listener = listener;
        mCellWinMap.put(index, info);

        lcPlayWindow.setWindowListener(listener);

        // 最后一页已满时追加一个空白页
        if (mPageList.get(mTotalPageNumber - 1).isDataFull() && (mTotalCellNumber < mMaxCellNumber || mMaxCellNumber == 0)) {
            mTotalPageNumber++;
            mTotalCellNumber += mWinCountPerPage;

            PageInfo pInfo = new PageInfo();
            pInfo.pageIndex = mPageList.size();
            mPageList.add(pInfo);

            if (mWinCountPerPage > 0)
            {
                // New blank cells continue the numbering from the end of the previous page, with
                // index and position equal.
                int nextIndex = (mTotalPageNumber - 1) * mWinCountPerPage;
                for (int i = 0; i < mWinCountPerPage; i++) {
                    CellWindowInfo cInfo = new CellWindowInfo();
                    cInfo.index = nextIndex;
                    cInfo.winPos = nextIndex;
                    cInfo.player = null;
                    cInfo.isEmpty = true;
                    mCellWinMap.put(nextIndex, cInfo);

                    pInfo.cellIndexList.add(nextIndex++);
                }
            }
        }

        return true;
    }

    /**
     * Does nothing (apart from logging) when the window index is unknown.
     */
    public void addBrotherCamera(int index, String jsonStringInfo) {
        CellWindowInfo info = getCellInfo(index);

        if (null != info) {
            info.brotherCameraInfo = jsonStringInfo;
        }
    }

    /**
     * Marks the cell empty and stops its stream but keeps cameraInfo and the page layout, so
     * createPlayer can refill the same slot.
     */
    private void clearPlayer(int index) {
        if (mCellWinMap.containsKey(index)) {
            if (null != mCellWinMap.get(index).player) {
                mCellWinMap.get(index).isEmpty = true;
                mCellWinMap.get(index).listener = null;
                stopPlay(index, mCellWinMap.get(index).player);
                mCellWinMap.get(index).player = null;
            }
        }
    }

    /**
     * Same as clearPlayer, then trims trailing empty pages. Cells with no player are left
     * untouched.
     */
    public void destroyPlayer(int index) {
        if (mCellWinMap.containsKey(index)) {
            if (mCellWinMap.get(index).player != null) {
                mCellWinMap.get(index).isEmpty = true;
                mCellWinMap.get(index).listener = null;
                stopPlay(index, mCellWinMap.get(index).player);
                mCellWinMap.get(index).player = null;
                clearEmptyPage(false, false);
            }
        }
    }

    public LCOpenSDK_PlayWindow getPlayer(int index) {
        LCOpenSDK_PlayWindow ret = null;

        if (!mCellWinMap.containsKey(index)) {
            LogHelperEx.e("PlayWindowManager", "index= " + index + " is not exist");
        } else if (null != mCellWinMap.get(index).player) {
            ret = mCellWinMap.get(index).player;
        }

        return ret;
    }

    /**
     * Returns "" for an unknown index, but returns null when the cell exists and no camera info
     * has been stored.
     */
    public String getPlayInfo(int index) {
        String ret = "";

        if (!mCellWinMap.containsKey(index)) {
            LogHelperEx.e("PlayWindowManager", "index= " + index + " is not exist");
        } else {
            ret = mCellWinMap.get(index).cameraInfo;
        }

        return ret;
    }

    public String getBrotherPlayInfo(int index) {
        String ret = "";

        if (!mCellWinMap.containsKey(index)) {
            LogHelperEx.e("PlayWindowManager", "index= " + index + " is not exist");
        } else {
            ret = mCellWinMap.get(index).brotherCameraInfo;
        }

        return ret;
    }

    /**
     * Lookup by window index. getCellInfoByPos does the lookup by display position.
     */
    private CellWindowInfo getCellInfo(int index) {
        if (!mCellWinMap.containsKey(index)) {
            LogHelperEx.e("PlayWindowManager", "index= " + index + " is not exist");
            return null;
        }

        return mCellWinMap.get(index);
    }

    /**
     * The flag is only stored when the close-by-user feature is switched on; otherwise it is
     * always written as false.
     */
    public void setCloseByUser(int index, boolean isCloseByUser) {
        CellWindowInfo cellWindowInfo = getCellInfo(index);

        if (null != cellWindowInfo) {
            cellWindowInfo.isCloseByUser = isCloseByUser && mOpenCloseUserFunction;
        }
    }

    public void setOpenCloseUserFunction(boolean mOpenCloseUserFunction) {
        this.mOpenCloseUserFunction = mOpenCloseUserFunction;
    }

    /**
     * Linear scan of all cells. Returns the first cell whose current display position matches, or
     * null.
     */
    private CellWindowInfo getCellInfoByPos(int pos) {
        Set<Map.Entry<Integer, CellWindowInfo>> entrys = mCellWinMap.entrySet();
        for (Map.Entry<Integer, CellWindowInfo> en : entrys) {
            CellWindowInfo value = en.getValue();
            if (value.winPos == pos) {
                return value;
            }
        }

        return null;
    }

    public boolean isPlayerExist(int index) {
        CellWindowInfo info = getCellInfo(index);

        return (null != info && !info.isEmpty) ? true : false;
    }

    /**
     * Only drops player references and listeners; it does not call stopPlay. After trimming pages
     * it goes back to page 0, leaves maximized mode (doMaxCell toggles), and moves the selection
     * to position 0 if it was outside the first page.
     */
    public void destroyAllPlayer() {
        Set<Map.Entry<Integer, CellWindowInfo>> entrys = mCellWinMap.entrySet();
        for (Map.Entry<Integer, CellWindowInfo> en : entrys) {
            if (en.getValue().player != null) {
                en.getValue().listener = null;
                en.getValue().isEmpty = true;
                en.getValue().player = null;
            }

            // Runs once per map entry, not once in total. Repeating it is harmless because each
            // run only removes trailing empty pages.
            clearEmptyPage(false, false);
        }


        mPrePageIndex = mCurPageIndex;
        mCurPageIndex = 0;
        if (isMaxingCell()) {
            doMaxCell(getSelectPosition());
        }

        if (getSelectPosition() >= mWinCountPerPage) {
            this.setSelectPosition(0, true);
        }
    }

    /**
     * Unlike destroyAllPlayer, this also detaches each player's SDK listener and uninitializes the
     * window. Pages and positions are left as they are.
     */
    public void unitAllPlayers() {
        Set<Map.Entry<Integer, CellWindowInfo>> entrys = mCellWinMap.entrySet();
        for (Map.Entry<Integer, CellWindowInfo> en : entrys) {
            if (en.getValue().player != null) {
                en.getValue().listener = null;
                en.getValue().player.setWindowListener(null);
                en.getValue().player.uninitPlayWindow();
                en.getValue().isEmpty = true;
                en.getValue().player = null;
            }
        }
    }

    /**
     * Linear search by stored pageIndex. Returns null when no page matches, and the *CurPageAsync
     * methods do not check for that.
     */
    private PageInfo getPageInfo(int pageIndex) {
        for (PageInfo info : mPageList) {
            if (info.pageIndex == pageIndex) {
                return info;
            }
        }

        return null;
    }

    /**
     * Walks the current page's window-index list, not its positions, so after swaps it acts on the
     * windows that page was built with. Each cell with a player starts its main stream, then its
     * brother stream if one is set, switches to the brother if that flag is on, and then tells the
     * listener a start was requested.
     */
    public void playCurPageAsync() {
        PageInfo info = getPageInfo(mCurPageIndex);
        for (Integer index : info.cellIndexList) {
            LCOpenSDK_PlayWindow player = getPlayer(index);
            if (null != player) {
                this.startPlay(player, mCellWinMap.get(index).cameraInfo);

                if (!TextUtils.isEmpty(mCellWinMap.get(index).brotherCameraInfo)) {
                    player.playBrotherWithJsonString(index, mCellWinMap.get(index).brotherCameraInfo);
                    if (this.isPlayBrother(index)) {
                        player.switcherPlayer(false, false);
                    }
                }

                if (mListener != null) {
                    mListener.onStreamStartRequest(index);
                }
            }
        }
    }

    /**
     * stopPlay ignores a null player, so empty cells are skipped.
     */
    public void stopCurPageAsync() {
        PageInfo info = getPageInfo(mCurPageIndex);
        for (Integer index : info.cellIndexList) {
            LCOpenSDK_PlayWindow player = getPlayer(index);
            stopPlay(index, player);
        }
    }

    public void pauseCurPageAsync() {
        PageInfo info = getPageInfo(mCurPageIndex);
        for (Integer index : info.cellIndexList) {
            LCOpenSDK_PlayWindow player = getPlayer(index);
            if (null != player) {
                player.pause();
            }
        }
    }

    public void resumeCurPageAsync() {
        PageInfo info = getPageInfo(mCurPageIndex);
        for (Integer index : info.cellIndexList) {
            LCOpenSDK_PlayWindow player = getPlayer(index);
            if (null != player) {
                player.resume();
            }
        }
    }

    public void closeAllAudio() {
        Set<Map.Entry<Integer, CellWindowInfo>> entrys = mCellWinMap.entrySet();
        for (Map.Entry<Integer, CellWindowInfo> en : entrys) {
            if (en.getValue().player != null) {
                en.getValue().player.stopAudio();
            }
        }
    }

    /**
     * Stops every other window of the page being left when one cell is maximized. Example: prePage
     * 1 with 4 cells covers positions 4–7. Positions are mapped to window indexes first because
     * swaps may have moved windows. A running recording is stopped before its stream.
     */
    public void onMaxWindow(int index, int prePage, int prePageCellNumber) {
        int startIndex = prePage * prePageCellNumber;
        int endIndex = startIndex + prePageCellNumber;

        for (int playerPosition = startIndex; playerPosition < endIndex; playerPosition++) {
            int winIndex = this.getWinIndexByPostion(playerPosition);
            if (winIndex != index) {
                CellWindowInfo cellInfo = this.getCellInfo(winIndex);

                if (null != cellInfo && cellInfo.player != null) {
                    if (cellInfo.player.isRecording()) {
                        cellInfo.player.stopRecord();
                    }
                    this.stopPlay(winIndex, cellInfo.player);
                }
            }
        }
    }

    /**
     * Mirror of the int-argument onMaxWindow: it restarts every other window with a player on the
     * page being restored, including the brother stream and listener notification.
     */
    public void onResumeWindow(int index, int curPage, int curPageCellNumber) {
        int startIndex = curPage * curPageCellNumber;
        int endIndex = startIndex + curPageCellNumber;

        for (int playerPosition = startIndex; playerPosition < endIndex; playerPosition++) {
            int winIndex = this.getWinIndexByPostion(playerPosition);
            if (winIndex != index) {
                CellWindowInfo cellInfo = this.getCellInfo(winIndex);

                if (null != cellInfo && cellInfo.player != null) {
                    this.startPlay(cellInfo.player, cellInfo.cameraInfo);

                    if (!TextUtils.isEmpty(cellInfo.brotherCameraInfo)) {
                        cellInfo.player.playBrotherWithJsonString(winIndex, cellInfo.brotherCameraInfo);
                        if (this.isPlayBrother(winIndex)) {
                            cellInfo.player.switcherPlayer(false, false);
                        }
                    }

                    if (mListener != null) {
                        mListener.onStreamStartRequest(winIndex);
                    }
                }
            }
        }
    }

    /**
     * Type 0 is an ordinary page turn. In maximized mode each page is one cell, so the page number
     * is also the position. Example: 4 cells per page, moving from page 2 to page 0, stops
     * positions 8–11 and then starts 0–3. It only starts cells not already streaming and not
     * closed by the user.
     */
    public void onChangePage(int newPage, int prePage, int type) {
        // 1: 最大化, 2: 取消最大化，不在此处切换播放
        if (1 == type || 2 == type) return;

        int startIndex = (mIsMaxCell ? 1 : mWinCountPerPage) * prePage;
        int endIndex = (mIsMaxCell ? 1 : mWinCountPerPage) * (prePage + 1);
        for (int i = startIndex; i < endIndex; i++) {
            int winIndex = this.getWinIndexByPostion(i);
            CellWindowInfo cellInfo = this.getCellInfo(winIndex);

            if (cellInfo != null && cellInfo.player != null) {
                if (cellInfo.player.isRecording()) {
                    cellInfo.player.stopRecord();
                }
                this.stopPlay(winIndex, cellInfo.player);
            }
        }

        startIndex = (mIsMaxCell ? 1 : mWinCountPerPage) * newPage;
        endIndex = (mIsMaxCell ? 1 : mWinCountPerPage) * (newPage + 1);
        for (int i = startIndex; i < endIndex; i++) {
            int winIndex = this.getWinIndexByPostion(i);
            CellWindowInfo cellInfo = this.getCellInfo(winIndex);

            if (cellInfo != null && cellInfo.player != null && cellInfo.player.isStreamPlayed() == false && cellInfo.isCloseByUser == false) {
                this.startPlay(cellInfo.player, cellInfo.cameraInfo);

                if (!TextUtils.isEmpty(mCellWinMap.get(winIndex).brotherCameraInfo)) {
                    cellInfo.player.playBrotherWithJsonString(winIndex, mCellWinMap.get(winIndex).brotherCameraInfo);
                    if (this.isPlayBrother(winIndex)) {
                        cellInfo.player.switcherPlayer(false, false);
                    }
                }

                if (mListener != null) {
                    mListener.onStreamStartRequest(winIndex);
                }
            }
        }
    }

    /**
     * Relies on mWinCountPerPage already holding the new count, so onPreSetSpllitWindow must run
     * first. When the cell count grows, only the new page is started. When it shrinks, the old
     * page's positions are split between cells kept and cells stopped.
     */
    public void onChangeSplit(int newCellNumber, int newPage, int preCellNumber, int prePage) {
        if (newCellNumber >= preCellNumber) {
            int startIndex = (mIsMaxCell ? 1 : mWinCountPerPage) * newPage;
            int endIndex = (mIsMaxCell ? 1 : mWinCountPerPage) * (newPage + 1);
            for (int i = startIndex; i < endIndex; i++) {
                int winIndex = this.getWinIndexByPostion(i);
                CellWindowInfo cellInfo = this.getCellInfo(winIndex);

                if (cellInfo != null && cellInfo.player != null && cellInfo.player.isStreamPlayed() == false && cellInfo.isCloseByUser == false) {
                    this.startPlay(cellInfo.player, cellInfo.cameraInfo);

                    if (!TextUtils.isEmpty(mCellWinMap.get(winIndex).brotherCameraInfo)) {
                        cellInfo.player.playBrotherWithJsonString(winIndex, mCellWinMap.get(winIndex).brotherCameraInfo);
                        if (this.isPlayBrother(winIndex)) {
                            cellInfo.player.switcherPlayer(false, false);
                        }
                    }

                    if (mListener != null) {
                        mListener.onStreamStartRequest(winIndex);
                    }
                }
            }
        } else {
            // Example: going from 9 cells on page 0 to 4 per page on page 0 walks positions 0–8.
            // Positions 0–3 fall in the new page and are started if idle; positions 4–8 are
            // stopped.
            int startIndex = (mIsMaxCell ? 1 : preCellNumber) * prePage;
            int endIndex = (mIsMaxCell ? 1 : preCellNumber) * (prePage + 1);
            for (int i = startIndex; i < endIndex; i++) {
                int winIndex = this.getWinIndexByPostion(i);
                CellWindowInfo cellInfo = this.getCellInfo(winIndex);

                int newStartIndex = (mIsMaxCell ? 1 : mWinCountPerPage) * newPage;
                int newEndIndex = (mIsMaxCell ? 1 : mWinCountPerPage) * (newPage + 1);
                if (newStartIndex <= i && i < newEndIndex) {
                    if (cellInfo != null && cellInfo.player != null && cellInfo.player.isStreamPlayed() == false && cellInfo.isCloseByUser == false) {
                        this.startPlay(cellInfo.player, cellInfo.cameraInfo);

                        if (!TextUtils.isEmpty(mCellWinMap.get(winIndex).brotherCameraInfo)) {
                            cellInfo.player.playBrotherWithJsonString(winIndex, mCellWinMap.get(winIndex).brotherCameraInfo);
                            if (this.isPlayBrother(winIndex)) {
                                cellInfo.player.switcherPlayer(false, false);
                            }
                        }

                        if (mListener != null) {
                            mListener.onStreamStartRequest(winIndex);
                        }
                    }
                } else {
                    if (cellInfo != null && cellInfo.player != null) {
                        if (cellInfo.player.isRecording()) {
                            cellInfo.player.stopRecord();
                        }
                        this.stopPlay(winIndex, cellInfo.player);
                    }
                }
            }
        }
    }

    /**
     * Returns 1 when the window is frozen, or when moving, dragging or page changing is switched
     * off. Unknown modes return 0.
     */
    public int getUIControlMode(int mode) {
        int ret = 0;

        switch (mode) {
            case Key_Freeze:
                ret = mFreezeMode ? 1 : 0;
                break;
            case Key_BanMoving:
                ret = mIsMoveMode ? 0 : 1;
                break;
            case Key_BanDragging:
                ret = mIsDragMode ? 0 : 1;
                break;
            case Key_BanPageChange:
                ret = mIsPageChage ? 0 : 1;
                break;
            default:
                break;
        }

        return ret;
    }

    public int getTotalCellNumber() {
        return mTotalCellNumber;
    }

    /**
     * In maximized mode every cell counts as its own page.
     */
    public int getTotalPageNumber() {
        return mIsMaxCell ? mTotalCellNumber : mTotalPageNumber;
    }

    /**
     * In maximized mode the "page" is the selected cell's display position.
     */
    public int getCurrentPageIndex() {
        return mIsMaxCell ? this.getSelectPosition() : mCurPageIndex;
    }

    public int getSplitNumber() {
        return mWinCountPerPage;
    }

    public int getCellCountPerPage() {
        return mIsMaxCell ? 1 : mWinCountPerPage;
    }

    /**
     * Falls back to returning pos itself when no cell has that position, so callers always get an
     * index to look up.
     */
    public int getWinIndexByPostion(int pos) {
        CellWindowInfo info = getCellInfoByPos(pos);

        return (null != info) ? info.index : pos;
    }

    /**
     * Unknown window indexes map to position 0.
     */
    public int getPositionByWinIndex(int winIndex) {
        CellWindowInfo info = getCellInfo(winIndex);

        return (null != info) ? info.winPos : 0;
    }

    /**
     * Searches the page lists by window index. Returns page 0 when the index is not found.
     */
    public int getPageIndexByWinIndex(int winIndex) {
        for (PageInfo info : mPageList) {
            for (Integer index : info.cellIndexList) {
                if (index == winIndex) {
                    return info.pageIndex;
                }
            }
        }

        return 0;
    }

    public boolean isMaxingCell() {
        return mIsMaxCell;
    }

    public int getMaxingCellWinIndex() {
        return mIsMaxCell ? mMaxCellIndex : -1;
    }

    public int getSelectWinIndex() {
        return mSelectWinIndex;
    }

    public boolean isWinIndexPlaying(int winIndex) {
        CellWindowInfo info = getCellInfo(winIndex);

        return (null != info) ? info.isPlaying : false;
    }

    public boolean isPTZEnable(int pos) {
        CellWindowInfo info = getCellInfoByPos(pos);

        return (null != info) ? info.enablePtz : false;
    }

    public boolean isEPTZEnable(int pos) {
        CellWindowInfo info = getCellInfoByPos(pos);

        return (null != info) ? info.enableEptz : false;
    }

    public boolean isLongClickEnable() {
        return mIsLongClickEnable;
    }

    public boolean isFreezeMode() {
        return mFreezeMode;
    }

    public boolean isCellEmpty(int pos) {
        CellWindowInfo info = getCellInfoByPos(pos);

        return null != info ? info.isEmpty : true;
    }

    public String getToolbarText(int winIndex) {
        CellWindowInfo info = getCellInfo(winIndex);

        return null != info ? info.strToolbarText : "";
    }

    public boolean onDBClick(int pos) {
        return doMaxCell(pos);
    }

    public boolean onMaxWindow(int pos) {
        return doMaxCell(pos);
    }

    public boolean onResumeWindow(int pos) {
        return doMaxCell(pos);
    }

    /**
     * The listener handles the press first; only if it returns false does the manager consider a
     * drag. A drag starts only when not frozen, moving is allowed and no drag is already active,
     * and it selects the pressed window.
     */
    public boolean onLongClickBegin(int pos, float x, float y) {
        boolean ret = false;

        if (!mListener.onLongClickMoveBegin(getWinIndexByPostion(pos), x, y)) {
            if (!isFreezeMode()) {
                if (mIsMoveMode && !mIsDragMode) {
                    mIsDragMode = true;
                    setSelectWinIndex(getWinIndexByPostion(pos));
                    ret = true;
                }
            }
        }

        return ret;
    }

    /**
     * Returns true when the listener did not handle the move.
     */
    public boolean onLongClickMoving(int pos, float x, float y) {
        return !mListener.onLongClickMoving(getWinIndexByPostion(pos), x, y);
    }

    /**
     * Ends the drag begun in onLongClickBegin under the same listener, freeze and move-mode
     * checks.
     */
    public boolean onLongClickMoveEnd(int pos, float x, float y) {
        boolean ret = false;

        if (!mListener.onLongClickMoveEnd(getWinIndexByPostion(pos), x, y)) {
            if (!isFreezeMode()) {
                if (mIsMoveMode && mIsDragMode) {
                    mIsDragMode = false;
                    ret = true;
                }
            }
        }

        return ret;
    }

    /**
     * Swaps only the display positions. The window indexes stay in their original page lists until
     * onPreSetSpllitWindow rebuilds pages from positions. Fails when either position has no cell.
     */
    public boolean doSwapCell(int moveCellPos, int desCellPos) {
        boolean ret = false;

        CellWindowInfo moveCell = getCellInfoByPos(moveCellPos);
        CellWindowInfo desCell = getCellInfoByPos(desCellPos);
        if (null != moveCell && null != desCell) {
            int pos = moveCell.winPos;
            moveCell.winPos = desCell.winPos;
            desCell.winPos = pos;

            mCellWinPosMap.put(moveCell.index, moveCell.winPos);
            mCellWinPosMap.put(desCell.index, desCell.winPos);
            ret = true;
        }

        return ret;
    }

    /**
     * Before moving back, drops at most one trailing empty page (removeOne), then moves the
     * selection to the same slot on the previous page. In maximized mode the "page" is a cell
     * position, so this steps to the previous cell.
     */
    public void doPrePageTask() {
        if (!isFreezeMode() && mIsPageChage) {
            if (!isPrePageExist()) {
                mListener.onNomorePage(true);
            } else {
                clearEmptyPage(false, true);
                switchToPage(getCurrentPageIndex() - 1, true);
            }
        }
    }

    private boolean isPrePageExist() {
        return (0 == this.getCurrentPageIndex()) ? false : true;
    }

    private boolean isNextPageExist() {
        // Example: 3 pages with current index 2 gives 3 > 3, which is false, so there is no next
        // page.
        return (this.getTotalPageNumber() > this.getCurrentPageIndex() + 1) ? true : false;
    }

    public void doNextPageTask() {
        if (!isFreezeMode() && mIsPageChage) {
            if (!isNextPageExist()) {
                mListener.onNomorePage(false);
            } else {
                switchToPage(getCurrentPageIndex() + 1, true);
            }
        }
    }

    /**
     * For the move, drag and page-change codes, only controlCode 0 enables the feature and any
     * other value disables it. Freeze turns on only for exactly 1.
     */
    public void setUIControlMode(int mode, int controlCode) {
        switch (mode) {
            case Key_Freeze:
                mFreezeMode = (controlCode == 1) ? true : false;
                break;
            case Key_BanMoving:
                mIsMoveMode = (controlCode == 0) ? true : false;
                break;
            case Key_BanDragging:
                mIsDragMode = (controlCode == 0) ? true : false;
                break;
            case Key_BanPageChange:
                mIsPageChage = (controlCode == 0) ? true : false;
                break;
            default:
                break;
        }
    }

    /**
     * Returns false when frozen or when the count is unchanged, and does no page rebuild in those
     * cases. winCountPerPage must be positive. Maximized mode is left first. On the very first
     * split (previous count 0) the selection is treated as position 0, and the new current page is
     * the page that holds the selected position.
     */
    public boolean onPreSetSpllitWindow(int maxWinCount, int winCountPerPage) {
        boolean ret = false;

        if (!isFreezeMode()) {
            mMaxCellNumber = maxWinCount;

            int selPos = this.getSelectPosition();

            if (isMaxingCell()) {
                doMaxCell(selPos);
            }
            if (mWinCountPerPage != winCountPerPage) {
                mPreWinCountPerPage = mWinCountPerPage;
                mWinCountPerPage = winCountPerPage;
                selPos = (0 == mPreWinCountPerPage) ? 0 : selPos;
                mPrePageIndex = mCurPageIndex;
                mCurPageIndex = selPos / winCountPerPage;
                // Rounds up to whole pages, using at most mMaxCellNumber cells when a cap is set.
                // Example: 16 cells, cap 16, new count 9 gives (16 + 8) / 9 = 2 pages and 18
                // cells. On first setup 0 cells gives 0 pages, which is raised to 1, so 4 per page
                // yields cells 0–3.
                mTotalPageNumber = (((mTotalCellNumber > mMaxCellNumber && mMaxCellNumber != 0) ? mMaxCellNumber : mTotalCellNumber) + winCountPerPage - 1) / winCountPerPage;
                mTotalPageNumber = (mTotalPageNumber == 0) ? 1 : mTotalPageNumber;
                mTotalCellNumber = mTotalPageNumber * winCountPerPage;

                // The local name refers to the same list object, so the clear below empties the
                // field itself.
                List<PageInfo> mPageList = this.mPageList;
                this.mPageList.clear();

                for (int i = 0; i < mTotalCellNumber; i++) {
                    int nPage = i / mWinCountPerPage;
                    if (nPage >= this.mPageList.size()) {
                        PageInfo pInfo = new PageInfo();
                        pInfo.pageIndex = nPage;
                        this.mPageList.add(pInfo);
                    }

                    // Pages are rebuilt by display position, so windows moved by doSwapCell land
                    // on the page where they are now shown.
                    this.mPageList.get(nPage).cellIndexList.add(this.getWinIndexByPostion(i));

                    // Creates blank cells for any positions the new layout adds, using index equal
                    // to position.
                    if (!mCellWinMap.containsKey(i)) {
                        CellWindowInfo info = new CellWindowInfo();
                        info.index = i;
                        info.winPos = i;
                        info.player = null;
                        info.isEmpty = true;
                        mCellWinMap.put(i, info);
                    }
                }

                clearEmptyPage(false, false);
                ret = true;
            }
        }

        return ret;
    }

    /**
     * Must follow onPreSetSpllitWindow, which stores the previous count and page reported here.
     * Always returns true.
     */
    public boolean onAfterSetSpllitWindow(int winCountPerPage) {
        if (mListener != null) {
            mListener.onSplitNumber(mWinCountPerPage, this.getCurrentPageIndex(), mPreWinCountPerPage, mPrePageIndex);
        }
        return true;
    }

    public boolean setPTZMode(int winIndex, boolean bEnable) {
        boolean ret = false;

        CellWindowInfo info = getCellInfo(winIndex);
        if (null != info) {
            info.enablePtz = bEnable;
            ret = true;
        }

        return ret;
    }

    /**
     * When a player is bound, it also passes the reciprocal of the current scale to doEZooming, so
     * a scale of 2.0 sends 0.5.
     */
    public boolean setEPTZMode(int winIndex, boolean bEnable) {
        boolean ret = false;

        CellWindowInfo info = getCellInfo(winIndex);
        if (null != info) {
            info.enableEptz = bEnable;
            if (null != info.player) {
                float scale = info.player.getScale();
                info.player.doEZooming((float) 1.0 / scale);

            }
            ret = true;
        }

        return ret;
    }

    public boolean setEnableSitPostion(int winIndex, boolean bEnable) {
        boolean ret = false;

        CellWindowInfo info = getCellInfo(winIndex);
        if (null != info) {
            info.enableSitPosition = bEnable;
            ret = true;
        }

        return ret;
    }

    public boolean setLongClickEnable(boolean bEnable) {
        mIsLongClickEnable = bEnable;
        return true;
    }

    public boolean setFreezeMode(boolean bEnable) {
        mFreezeMode = bEnable;
        return true;
    }

    public boolean switchPage(int currentPageIndex) {
        return true;
    }

    public boolean setMoveMode(boolean bEnable) {
        mIsMoveMode = bEnable;
        return true;
    }

    /**
     * Always notifies the listener with the new and the previous window index, even when they are
     * equal.
     */
    public boolean setSelectWinIndex(int winIndex) {
        int oldSelIndex = mSelectWinIndex;
        mSelectWinIndex = winIndex;

        if (mListener != null) {
            mListener.onSelectWinIndexChange(mSelectWinIndex, oldSelIndex);
        }
        return true;
    }

    public boolean setToolbarText(int winIndex, String szText) {
        boolean ret = false;

        CellWindowInfo info = getCellInfo(winIndex);
        if (null != info) {
            info.strToolbarText = szText;
            ret = true;
        }

        return ret;
    }

    /**
     * Setting playing to true also marks the cell occupied. Setting it to false leaves isEmpty
     * unchanged.
     */
    public boolean setPlayingFlag(int winIndex, boolean isPlaying) {
        boolean ret = false;

        CellWindowInfo info = getCellInfo(winIndex);
        if (null != info) {
            info.isPlaying = isPlaying;
            if (isPlaying) {
                info.isEmpty = false;
            }
            ret = true;
        }

        return ret;
    }

    /**
     * Toggles between maximized and normal view for the cell at pos; does nothing when frozen or
     * when there is no cell. The flag is flipped before getCurrentPageIndex is read, so the
     * reported page uses the new mode's units: the cell position when maximizing (type 1), the
     * grid page when restoring (type 2). The result comes from the listener.
     */
    private boolean doMaxCell(int pos) {
        boolean ret = false;

        if (!mFreezeMode) {
            int old = mCurPageIndex;
            CellWindowInfo info = getCellInfoByPos(pos);

            if (null != info) {
                this.setSelectWinIndex(info.index);

                if (mIsMaxCell) {
                    mIsMaxCell = false;
                    mListener.doPageChange(this.getCurrentPageIndex(), old, mSelectWinIndex, 2);
                    ret = mListener.doResumeCell(pos);
                } else {
                    mMaxCellIndex = info.index;
                    mIsMaxCell = true;
                    mListener.doPageChange(this.getCurrentPageIndex(), old, mSelectWinIndex, 1);
                    ret = mListener.doMaxCell(pos);
                }
            }
        }

        return ret;
    }

    /**
     * Keeps the selection in the same slot on the target page. Example: 4 per page with position 6
     * selected, moving to page 0, gives offset 2 and new position 2. In maximized mode pageIndex
     * is a cell position; the grid page becomes pageIndex / count, for example position 5 with 4
     * per page gives page 1.
     */
    private void switchToPage(int pageIndex, boolean changeSelectPos) {
        int newPos;

        if (!isMaxingCell()) {
            int pos = getSelectPosition();
            pos = (-1 == pos) ? 0 : this.getSelectPosition();
            int offset = pos % mWinCountPerPage;
            newPos = mWinCountPerPage * pageIndex + offset;
            mPrePageIndex = mCurPageIndex;
            mCurPageIndex = pageIndex;

            if (changeSelectPos) {
                setSelectPosition(newPos, false);
            }

            mListener.doPageChange(this.getCurrentPageIndex(), mPrePageIndex, this.getWinIndexByPostion(newPos), 0);
        } else {
            int pos = this.getSelectPosition();
            newPos = pageIndex;
            mPrePageIndex = mCurPageIndex;
            mCurPageIndex = pageIndex / mWinCountPerPage;

            if (changeSelectPos) {
                setSelectPosition(newPos, false);
            }

            mMaxCellIndex = getWinIndexByPostion(pageIndex);
            mListener.doPageChange(pageIndex, pos, this.getWinIndexByPostion(pageIndex), 0);
        }
    }

    /**
     * With onlyAllEmpty set, nothing is trimmed while any cell is occupied. Otherwise trailing
     * pages are removed while the last page is empty and the one before it is not full. This keeps
     * one blank page after a full page, for example a full page 0 followed by an empty page 1, so
     * createPlayer has room to fill.
     */
    private void clearEmptyPage(boolean onlyAllEmpty, boolean removeOne) {
        if (onlyAllEmpty) {
            Set<Map.Entry<Integer, CellWindowInfo>> entrys = mCellWinMap.entrySet();
            Iterator<Map.Entry<Integer, CellWindowInfo>> iterator = entrys.iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, CellWindowInfo> en = iterator.next();
                if (!en.getValue().isEmpty) {
                    return;
                }
            }
        }

        while (true) {
            if (mTotalPageNumber > 1) {
                PageInfo page = getPageInfo(mTotalPageNumber - 1);
                PageInfo pagePre = getPageInfo(mTotalPageNumber - 2);

                if (page.isDataEmpty() && !pagePre.isDataFull()) {
                    mTotalPageNumber--;
                    mTotalCellNumber = mTotalPageNumber * mWinCountPerPage;
                    for (Integer index : page.cellIndexList) {
                        mCellWinMap.remove(index);
                    }

                    mPageList.remove(page);

                    // Returning here also skips the current-page check below.
                    if (removeOne) {
                        return;
                    }
                } else {
                    break;
                }
            } else {
                break;
            }
        }

        // If trimming removed the page being shown, the view jumps to page 0.
        if (mCurPageIndex >= mTotalPageNumber) {
            switchToPage(0, true);
        }
    }

    /**
     * Positions at or past mTotalCellNumber are rejected with false. The old position is read
     * before the selection changes so the page comparison uses the previous page. In a multi-cell
     * grid, focus is hidden on every other cell of the current page.
     */
    private boolean setSelectPosition(int pos, boolean changePage) {
        boolean ret = false;

        if (pos < mTotalCellNumber) {
            int oldPos = this.getSelectPosition();
            int nowPage = pos / mWinCountPerPage;
            int oldPage = oldPos / mWinCountPerPage;

            this.setSelectWinIndex(getWinIndexByPostion(pos));
            mListener.doShowFocusCell(pos);

            if (nowPage != oldPage && changePage) {
                switchToPage(nowPage, false);
            }

            if (!this.isMaxingCell() && mWinCountPerPage != 1) {
                PageInfo page = getPageInfo(mCurPageIndex);

                if (null != page) {
                    for (Integer index : page.cellIndexList) {
                        CellWindowInfo cellInfo = getCellInfo(index);

                        if (null != cellInfo) {
                            if (cellInfo.winPos != pos) {
                                mListener.doHideFocusCell(cellInfo.winPos);
                            }
                        }
                    }
                }

                ret = true;
            } else {
                ret = true;
            }
        }

        return ret;
    }

    /**
     * Resolves the selected window index to its current display position, which is 0 if the index
     * is unknown.
     */
    private int getSelectPosition() {
        return this.getPositionByWinIndex(this.getSelectWinIndex());
    }

    public void setFishEyeMode(int winIndex, boolean isFishEye) {
        CellWindowInfo info = getCellInfo(winIndex);
        if (null != info) {
            info.enableFishEye = isFishEye;
        }
    }

    public boolean isFishEyeMode(int pos) {
        CellWindowInfo info = getCellInfoByPos(pos);

        return (null != info) ? info.enableFishEye : false;
    }

    public boolean isSitPositionMode(int pos) {
        CellWindowInfo info = getCellInfoByPos(pos);

        return (null != info) ? info.enableSitPosition : false;
    }

    public void switchPlayBrother(int winIndex) {
        CellWindowInfo info = getCellInfo(winIndex);
        if (null != info) {
            boolean isPlayBrother = info.isPlayBrother;
            info.isPlayBrother = !isPlayBrother;
        }
    }

    public boolean isPlayBrother(int winIndex) {
        CellWindowInfo info = getCellInfo(winIndex);

        return (null != info) ? info.isPlayBrother : false;
    }

    // 关闭预览
    public void stopPlay(int index, LCOpenSDK_PlayWindow player) {
        if (null != player) {
            if (!TextUtils.isEmpty(getPlayInfo(index)) && getPlayInfo(index).contains("LCRTCamera")) {
                player.stopRtspReal();
            } else if (!TextUtils.isEmpty(getPlayInfo(index)) && getPlayInfo(index).contains("LCPBCamera")) {
                Gson gson1 = new Gson();
                LCPBCamera lcpbCamera = gson1.fromJson(getPlayInfo(index), LCPBCamera.class);
                if (null != lcpbCamera) {
                    this.stopLCOpenPB(player, lcpbCamera);
                }
            } else {
                player.stopBrotherPlay();
                player.stopPlay();
            }
        }
    }

    /**
     * Uses the same substring test as stopPlay. Any other camera info, including empty or null, is
     * passed unchanged to playWithJsonString.
     */
    public void startPlay(LCOpenSDK_PlayWindow player, String cameraInfo) {
        if (null != player) {
            if (!TextUtils.isEmpty(cameraInfo) && cameraInfo.contains("LCRTCamera")) {
                Gson gson2 = new Gson();
                LCRTCamera lcrtCamera = gson2.fromJson(cameraInfo, LCRTCamera.class);
                if (null != lcrtCamera) {
                    // 获取token， deviceId ，encryptKey
                    String token = lcrtCamera.getCameraParam().getToken();
                    String deviceID = lcrtCamera.getCameraParam().getDeviceID();
                    String encryptKey = lcrtCamera.getCameraParam().getEncryptKey();

                    int channelID = lcrtCamera.getCameraParam().getChannelID();
                    int bateMode = lcrtCamera.getCameraParam().getBateMode();

                    player.playRtspReal(token, deviceID, encryptKey, channelID, bateMode);
                }
            } else if (!TextUtils.isEmpty(cameraInfo) && cameraInfo.contains("LCPBCamera")) {
                Gson gson2 = new Gson();
                LCPBCamera lcpbCamera = gson2.fromJson(cameraInfo, LCPBCamera.class);
                if (null != lcpbCamera) {
                    this.playLCOpenPB(player, lcpbCamera);
                }
            } else {
                player.playWithJsonString(cameraInfo);
            }
        }
    }

    // 根据时间定位回放
    public void seekByTime(int index, long time) {
        LCOpenSDK_PlayWindow player = this.getPlayer(index);
        if (null != player) {
            String cameraInfo = this.getPlayInfo(index);

            if (!TextUtils.isEmpty(cameraInfo) && cameraInfo.contains("LCPBCamera")) {
                Gson gson2 = new Gson();
                LCPBCamera lcpbCamera = gson2.fromJson(cameraInfo, LCPBCamera.class);
                if (null != lcpbCamera) {
                    this.seekLCOpenPBByTime(index, (int) time, lcpbCamera);
                }
            } else {
                player.seekAsync(time);
            }
        }
    }

    /**
     * Matches by object identity. An unbound player maps to window index 0.
     */
    private int getWinIndexByPlayer(LCOpenSDK_PlayWindow player) {
        if (null != player && mCellWinMap.size() != 0) {
            for (Map.Entry<Integer, CellWindowInfo> entry : mCellWinMap.entrySet()) {
                if (entry.getValue().player == player) {
                    return entry.getKey();
                }
            }
        }

        return 0;
    }

    // RTsp回放时间播放时间定位
    public void seekLCOpenPBByTime(int index, int time, LCPBCamera lcpbCamera) {
        if (null != lcpbCamera) {
            if (!mLCOpenExInfoMap.containsKey(index)) {
                mLCOpenExInfoMap.put(index, new LCOpenExInfo());
            }

            int startTime = mLCOpenExInfoMap.get(index).getStartTime();
            int endTime = mLCOpenExInfoMap.get(index).getEndTime();
            LCOpenSDK_PlayWindow player = this.getPlayer(index);
            int fileIndex;
            int offsetTime;

            List<LCPBRecordFileInfo> lcpbRecordFileInfos = lcpbCamera.getCameraParam().getRecordFilelist();
            if (null != lcpbRecordFileInfos && lcpbRecordFileInfos.size() > 0) {
                fileIndex = this.getFileIndex(time, lcpbRecordFileInfos);
                LCPBRecordFileInfo lcpbRecordFileInfo = lcpbRecordFileInfos.get(fileIndex);

                lcpbCamera.getCameraParam().setFileIndex(fileIndex);
                offsetTime = time - lcpbRecordFileInfo.getBeginTime();
                lcpbCamera.getCameraParam().setOffsetTime(offsetTime);
            }

            if (null != player)
                if (time > startTime && time < endTime) {
                    if (null == getCellInfo(index) || getCellInfo(index).isPlaying) {
                        offsetTime = time - startTime;
                        if (lcpbCamera.getCameraParam().getIsCloud()) {
                            this.playLCOpenPB(player, lcpbCamera);
                            player.seekAsync(offsetTime);
                        } else {
                            player.seekAsync(offsetTime);
                        }
                    } else
                    {
                        this.playLCOpenPB(player, lcpbCamera);
                    }
                } else {
                    this.playLCOpenPB(player, lcpbCamera);
                }
        }
    }

    /**
     * Returns the first file whose begin–end range contains time, or failing that the first file
     * that begins after it, else 0. Example: files [100,200] and [300,400] give 1 for time 250,
     * and 0 for time 500 because no file matches.
     */
    public int getFileIndex(int time, List<LCPBRecordFileInfo> lcpbRecordFileInfos) {
        int fileIndex = 0;

        if (null != lcpbRecordFileInfos && lcpbRecordFileInfos.size() != 0) {
            for (int i = 0; i < lcpbRecordFileInfos.size(); i++) {
                LCPBRecordFileInfo _recordPlayInfo = lcpbRecordFileInfos.get(i);
                long beginTime = _recordPlayInfo.getBeginTime();
                long endTime = _recordPlayInfo.getEndTime();

                if (time >= beginTime && time <= endTime || time < beginTime) {
                    fileIndex = i;
                    break;
                }
            }

            return fileIndex;
        }

        return fileIndex;
    }

    /**
     * An empty file list only seeks to 0. Otherwise the file at the camera's fileIndex is played
     * by cloud, by file name, by UTC range, or by record with camera-level times. Times are cast
     * to long before multiplying by 1000 so the product cannot overflow int. The file's range is
     * then stored for seekLCOpenPBByTime.
     */
    public void playLCOpenPB(LCOpenSDK_PlayWindow player, LCPBCamera lcpbCamera) {
        if (null != lcpbCamera) {
            // 获取token
            // 获取deviceId，channel
            String token;
            String deviceID;
            int channelID;
            String encryptKey;
            token = lcpbCamera.getCameraParam().getToken();
            deviceID = lcpbCamera.getCameraParam().getDeviceID();
            channelID = lcpbCamera.getCameraParam().getChannelID();
            encryptKey = lcpbCamera.getCameraParam().getEncryptKey();

            List<LCPBRecordFileInfo> lcpbRecordFileInfos;

            lcpbRecordFileInfos = lcpbCamera.getCameraParam().getRecordFilelist();

            if (null == lcpbRecordFileInfos || lcpbRecordFileInfos.size() == 0) {
                player.seekAsync(0);
            } else {
                LCPBRecordFileInfo lcpbRecordFileInfo = lcpbRecordFileInfos.get(lcpbCamera.getCameraParam().getFileIndex());

                if (lcpbCamera.getCameraParam().getIsCloud()) {
                    String recordID = lcpbRecordFileInfo.getRecordID();
                    int recordType = lcpbRecordFileInfo.getRecordType();
                    int offsetTime = lcpbCamera.getCameraParam().getOffsetTime();
                    player.playCloud(token, deviceID, String.valueOf(channelID), encryptKey, recordID, recordType, 0, 24 * 60 * 60);
                } else if (lcpbCamera.getCameraParam().getIsByFile()) {
                    String recordID = lcpbRecordFileInfo.getRecordID();
                    int offsetTime = lcpbCamera.getCameraParam().getOffsetTime();
                    int startTime = lcpbRecordFileInfo.getBeginTime();

                    player.playRtspPlaybackByFileName(token, deviceID, encryptKey, recordID, (long) startTime * 1000);
                    player.seekAsync(offsetTime);
                } else {
                    // 普通回放
                    if (lcpbCamera.getCameraParam().getIsByTime()) {
                        long startTime = lcpbRecordFileInfo.getBeginTime();
                        int offsetTime = lcpbCamera.getCameraParam().getOffsetTime();
                        int endTime = lcpbRecordFileInfo.getEndTime();

                        player.playRtspPlaybackByUtcTime(token, deviceID, encryptKey, channelID, startTime * 1000, (long) endTime * 1000);
                        player.seekAsync(offsetTime);
                    } else {
                        String recordID = lcpbRecordFileInfo.getRecordID();
                        int startTime = lcpbCamera.getCameraParam().getStartTime();
                        int endTime = lcpbCamera.getCameraParam().getEndTime();
                        int offsetTime = lcpbCamera.getCameraParam().getOffsetTime();
                        player.playRtspPlayback(token, deviceID, channelID, encryptKey, recordID, (long) startTime * 1000, (long) endTime * 1000, offsetTime);
                    }
                }

                int index = this.getWinIndexByPlayer(player);

                LCOpenExInfo lcOpenExInfo;
                if (mLCOpenExInfoMap.containsKey(index)) {
                    lcOpenExInfo = mLCOpenExInfoMap.get(index);
                } else {
                    lcOpenExInfo = new LCOpenExInfo();
                    mLCOpenExInfoMap.put(index, lcOpenExInfo);
                }

                lcOpenExInfo.setStartTime(lcpbRecordFileInfo.getBeginTime());
                lcOpenExInfo.setEndTime(lcpbRecordFileInfo.getEndTime());
            }
        }
    }

    /**
     * Ignores a null camera. Non-cloud playback always uses the RTSP playback stop.
     */
    public void stopLCOpenPB(LCOpenSDK_PlayWindow player, LCPBCamera lcpbCamera) {
        if (null != lcpbCamera) {
            if (lcpbCamera.getCameraParam().getIsCloud()) {
                player.stopCloud();
            } else {
                player.stopRtspPlayback();
            }
        }
    }

    /**
     * One page of the grid with the window indexes assigned to it. A page with no cells counts as
     * both empty and full.
     */
    private class PageInfo {
        int pageIndex;
        List<Integer> cellIndexList;

        public PageInfo() {
            cellIndexList = new ArrayList<Integer>();
        }

        /**
         * A listed index with no cell entry counts as empty.
         */
        public boolean isDataEmpty() {
            for (Integer index : cellIndexList) {
                CellWindowInfo info = getCellInfo(index);
                if (null != info && !info.isEmpty) {
                    return false;
                }
            }

            return true;
        }

        /**
         * A listed index with no cell entry counts as not full.
         */
        public boolean isDataFull() {
            for (Integer index : cellIndexList) {
                CellWindowInfo info = getCellInfo(index);
                if (null == info || info.isEmpty) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Begin and end of the playback file last started for a window. Both stay 0 until playLCOpenPB
     * records a file.
     */
    private class LCOpenExInfo {
        private int startTime = 0;
        private int endTime = 0;

        public int getStartTime() {
            return startTime;
        }

        public void setStartTime(int startTime) {
            this.startTime = startTime;
        }

        public int getEndTime() {
            return endTime;
        }

        public void setEndTime(int endTime) {
            this.endTime = endTime;
        }
    }
}
