/*
 * Wraps a single PlayWindowManager, given once to the constructor, and passes most window calls
 * straight to it with the same arguments, returning its result unchanged. The exceptions are
 * addCamera and removeCamera, which only reset that window's playing flag, clearCamera, which does
 * nothing, and destroy, which calls unitAllPlayers. The manager is not checked for null, so with a
 * null manager any method other than clearCamera throws NullPointerException. No state lives here,
 * so all paging, selection and mode state stays in the manager.
 */
package com.android.dahua.dhplaycomponent.windowcomponent;

/**
 * Routes the window side's paging, splitting, selection and mode calls to the PlayWindowManager,
 * as PlayerComponentApi does for the players.
 */
public class WindowControlApi {

    /**
     * Assigned only in the constructor and never replaced; it is the same object the caller passed
     * in, so changes made through this class are also seen by any other code holding that manager.
     */
    private PlayWindowManager mManager;

    public WindowControlApi(PlayWindowManager manager) {
        mManager = manager;
    }

    /**
     * The cell is registered with the manager when its player is created, so only its playing
     * flag is reset here.
     */
    public void addCamera(int winIndex) {
        // Passing false means adding a camera never marks the cell as playing; only setPlayingFlag
        // with true does that.
        mManager.setPlayingFlag(winIndex, false);
    }

    public void removeCamera(int winIndex) {
        mManager.setPlayingFlag(winIndex, false);
    }

    /**
     * Called after PlayerComponentApi.clearCameras has already dropped every player.
     */
    public void clearCamera() {
    }

    /**
     * The manager reference is kept afterwards, so later calls on this object still reach the
     * manager after its players have been released.
     */
    public void destroy() {
        mManager.unitAllPlayers();
    }

    public int getCellCountPerPage() {
        return mManager.getCellCountPerPage();
    }

    public int getCurrentPageIndex() {
        return mManager.getCurrentPageIndex();
    }

    public int getMaxingCellWinIndex() {
        return mManager.getMaxingCellWinIndex();
    }

    /**
     * pos and winIndex arguments are forwarded without conversion; callers that hold one kind must
     * convert it with getWinIndexByPostion or getPositionByWinIndex before calling a method that
     * takes the other.
     */
    public int getPageIndexByWinIndex(int winIndex) {
        return mManager.getPageIndexByWinIndex(winIndex);
    }

    public int getPositionByWinIndex(int winIndex) {
        return mManager.getPositionByWinIndex(winIndex);
    }

    public int getSelectWinIndex() {
        return mManager.getSelectWinIndex();
    }

    public int getSplitNumber() {
        return mManager.getSplitNumber();
    }

    public int getTotalPageNumber() {
        return mManager.getTotalPageNumber();
    }

    public int getUIControlMode(int mode) {
        return mManager.getUIControlMode(mode);
    }

    public int getWinIndexByPostion(int pos) {
        return mManager.getWinIndexByPostion(pos);
    }

    public boolean isCellEmpty(int pos) {
        return mManager.isCellEmpty(pos);
    }

    public boolean isEPTZEnable(int pos) {
        return mManager.isEPTZEnable(pos);
    }

    public boolean isSitPositionMode(int pos) {
        return mManager.isSitPositionMode(pos);
    }

    public String getToolbarText(int winIndex) {
        return mManager.getToolbarText(winIndex);
    }

    public boolean isFishEyeMode(int pos) {
        return mManager.isFishEyeMode(pos);
    }

    public boolean isFreezeMode() {
        return mManager.isFreezeMode();
    }

    public boolean isLongClickEnable() {
        return mManager.isLongClickEnable();
    }

    public boolean isMaxingCell() {
        return mManager.isMaxingCell();
    }

    public boolean isPTZEnable(int pos) {
        return mManager.isPTZEnable(pos);
    }

    /**
     * Forwarded on its own; nothing here requires onPreSetSpllitWindow to come first, so any
     * ordering between the two calls is left to the manager.
     */
    public boolean onAfterSetSpllitWindow(int winCountPerPage) {
        return mManager.onAfterSetSpllitWindow(winCountPerPage);
    }

    public boolean onDBClick(int pos) {
        return mManager.onDBClick(pos);
    }

    public void onLongClickBegin(int pos, float x, float y) {
        mManager.onLongClickBegin(pos, x, y);
    }

    public void onLongClickMoveEnd(int pos, float x, float y) {
        mManager.onLongClickMoveEnd(pos, x, y);
    }

    public boolean onLongClickMoving(int pos, float x, float y) {
        return mManager.onLongClickMoving(pos, x, y);
    }

    public boolean onMaxWindow(int pos) {
        return mManager.onMaxWindow(pos);
    }

    /**
     * The boolean result is the manager's own answer and is not checked here.
     */
    public boolean onPreSetSpllitWindow(int maxWinCount, int winCountPerPage) {
        return mManager.onPreSetSpllitWindow(maxWinCount, winCountPerPage);
    }

    public boolean onResumeWindow(int pos) {
        return mManager.onResumeWindow(pos);
    }

    public void doNextPageTask() {
        mManager.doNextPageTask();
    }

    public void doPrePageTask() {
        mManager.doPrePageTask();
    }

    /**
     * The argument order is kept: the moved cell's position first, then the destination position.
     */
    public void doSwapCell(int moveCellPos, int desCellPos) {
        mManager.doSwapCell(moveCellPos, desCellPos);
    }

    public void setEPTZMode(int winIndex, boolean bEnable) {
        mManager.setEPTZMode(winIndex, bEnable);
    }

    public void setEnableSitPostion(int winIndex, boolean bEnable) {
        mManager.setEnableSitPostion(winIndex, bEnable);
    }

    public void setFreezeMode(boolean bEnable) {
        mManager.setFreezeMode(bEnable);
    }

    public void setLongClickEnable(boolean bEnable) {
        mManager.setLongClickEnable(bEnable);
    }

    public void setMoveMode(boolean bEnable) {
        mManager.setMoveMode(bEnable);
    }

    public void setPTZMode(int winIndex, boolean bEnable) {
        mManager.setPTZMode(winIndex, bEnable);
    }

    public void setPlayingFlag(int winIndex, boolean isPlaying) {
        mManager.setPlayingFlag(winIndex, isPlaying);
    }

    public void setSelectWinIndex(int winIndex) {
        mManager.setSelectWinIndex(winIndex);
    }

    public void setToolbarText(int winIndex, String szText) {
        mManager.setToolbarText(winIndex, szText);
    }

    /**
     * Both ints are forwarded as given; this class applies no rule about which mode or
     * control-code values are valid.
     */
    public void setUIControlMode(int mode, int controlCode) {
        mManager.setUIControlMode(mode, controlCode);
    }

    /**
     * Takes a page index, not a window index; use getPageIndexByWinIndex first when only the
     * window is known.
     */
    public void switchPage(int currentPageIndex) {
        mManager.switchPage(currentPageIndex);
    }
}
