/*
 * Declares the contract of the play window: layout and paging, toolbars and gestures, cameras
 * added per window index, and playback, audio, recording, zoom and fisheye operations on those
 * windows. Most playback operations come in pairs, where the plain form returns an int or nothing
 * and the Async form returns void, so only the plain forms can hand back a result code. Nearly
 * every operation is addressed by window index, while getWinPosition and getWinIndex convert
 * between a window index and a cell position.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.event;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.Direction;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.FlashMode;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.WinCoordinateInfo;
import com.android.dahua.dhplaycomponent.windowcomponent.listener.IWindow;
import com.android.dahua.dhplaycomponent.windowcomponent.listener.IWindowListener;
import com.android.dahua.dhplaycomponent.windowcomponent.utils.Time;

/**
 * What the play window offers its users: cameras, pages, splitting, toolbars, PTZ, zoom and
 * fisheye.
 */
public interface IWindowComponent {
    int getPageCellNumber();

    int getSplitNumber();

    /**
     * Sets up the layout from three ints; the other methods here assume a layout exists.
     */
    void init(int multi_number, int mono_number, int layout_type);

    void setWindowListener(IWindowListener listener);

    void insertCellWindow(int nWinIndex);

    void removeCellWindow(int nWinIndex);

    int getSelectedWindowIndex();

    void onWindowUserClick(int nWinIndex);

    IWindow getWindow(int nWinIndex);

    void notifyPTZEvent(int nWinIndex, Direction direction);

    void setToolbarImageVisible(int nWinIndex, int nBtnIndex, int nVisible);

    void setToolbarImage(String strKey, int nImageID);

    void showToolbarImage(int nWinIndex, int nBtnIndex, String strImage);

    void setToolbarExInfo(int nWinIndex, String info);

    void setToolbarText(int nWinIndex, String text);

    void cleanToolbarText(int nWinIndex);

    void setLongClickEnable(boolean bFlag);

    void setFreezeMode(boolean bFlag);

    void setUIControlMode(int nControlMode, int nFlag);

    int getUIControlMode(int nControlMode);

    void enablePTZ(int nWinIndex);

    void disablePTZ(int nWinIndex);

    void enableEZoom(int nWinIndex);

    void disableEZoom(int nWinIndex);

    void enableSitPostion(int nWinIndex);

    void disableSitPostion(int nWinIndex);

    void maximizeWindow(int nWinIndex);

    void resumeWindow(int nWinIndex);

    /**
     * Unlike the other layout setters this one returns a boolean, so callers can see whether the
     * split was accepted.
     */
    boolean setSplitMode(final int nCellLimitation, final int nSplitNumber);

    boolean startToolbarBtnFlash(int nWinIndex, int nBtnIndex, FlashMode mode);

    boolean stopToolbarBtnFlash(int nWinIndex, int nBtnIndex, FlashMode mode);

    boolean setCellSelected(int nWinIndex);

    void switchToPage(int winIndex);

    int getPageCount();

    int getCurrentPage();

    int getWinPosition(int winIndex);

    int getWinIndex(int position);

    boolean isWindowMaximized();

    void clearCellWindow();

    void showPlayRander(int winIndex);

    void hidePlayRander(int winIndex);

    void setNetworkParameter(int networkLevel);

    /**
     * addCamera and addBrotherCamera both take a Camera for the same window index, so one window
     * can be given two cameras.
     */
    void addCamera(int winIndex, Camera element);

    void addBrotherCamera(int winIndex, Camera element);

    void removeCamera(int winIndex);

    void clearCameras();

    /**
     * Synchronous play returns an int result, while playAsync returns nothing, so callers that
     * need the outcome must use this form.
     */
    int play(int winIndex);

    void playAsync(int winIndex);

    int stop(int winIndex);

    void stopAsync(int winIndex);

    void pause(int winIndex);

    void pauseAsync(int winIndex);

    int resume(int winIndex);

    void resumeAsync(int winIndex);

    /**
     * Seeking takes a Time value rather than a raw number; seekAsync takes the same argument but
     * returns nothing.
     */
    int seek(int winIndex, Time time);

    void seekAsync(int winIndex, Time time);

    /**
     * The CurPage methods take no index and act on the cells of the page being shown instead of a
     * single window.
     */
    void playCurPageAsync();

    void stopCurPageAsync();

    void pauseCurPageAsync();

    void resumeCurPageAsync();

    void closeAllAudio();

    int playAudio(int winIndex);

    int stopAudio(int winIndex);

    void setPlaySpeed(int winIndex, float playSpeed);

    float getPlaySpeed(int winIndex);

    int snapShot(int winIndex, String path);

    int startRecord(int winIndex, String filePath, int duration);

    int stopRecord(int winIndex);

    void translate(int winIndex, float deltaX, float deltaY);

    float getTranslateX(int winIndex);

    float getTranslateY(int winIndex);

    void scale(int winIndex, int nAdd);

    float getScale(int winIndex);

    void setIdentity(int winIndex);

    long getCurTime(int winIndex);

    boolean isStreamPlayed(int winIndex);

    boolean isRecording(int winIndex);

    void playNextFrame(int winIndex);

    void playContinuousFrame(int winIndex);

    /**
     * Keys and values are plain Objects, so matching keys depends on their equals and hashCode.
     */
    boolean addFlag(int winIndex, Object key, Object flag);

    Object getFlag(int winIndex, Object key);

    void setEncryptKey(int winIndex, String newKey);

    boolean enableFishEye(int index);

    void disableFishEye(int index);

    boolean fishEyeSetOptInfo(int index, int winType, int FishEyeMode);

    /**
     * The two int[][] arguments are references the caller supplies; an implementation can only
     * write into those arrays, not replace them, so the caller must pass arrays of the sizes the
     * implementation expects.
     */
    boolean fishEyeGetOptInfo(int index, int winType, int mFishEyeType, int mScreenResolutionH,
            int mScreenResolutionW, int[][] mFishEyeCoordinate, int[][] mSubWinCoordinate);

    boolean fishEyeCheckPointPosition(int index, int pointX, int pointY, int mWinType);

    /**
     * pFishEyeCoordinate is passed in the same way, as a caller-owned array shared with the
     * implementation.
     */
    boolean fishEyeDragPic(int index, int FishEyeMode, int mWinType, int mOffectX, int mOffectY,
            int[][] pFishEyeCoordinate);

    boolean fishEyeMove(int index, int mWinType, int nDirection, int nRange,
            int[][] pFishEyeCoordinate);

    boolean fishEyeExtend(int index, int FishEyeMode, int nDirection, int mWinType,
            int[][] pFishEyeCoordinate);

    boolean fishEyeRotate(int index, int nDirection, int nWinType, int[][] mPointXY);

    boolean startFishEye(int index, float x, float y);

    void doingFishEye(int index, float scale, float rotate);

    /**
     * Declared with startFishEye and doingFishEye as a start, doing, end set; start and end return
     * booleans, while doing returns nothing.
     */
    boolean endFisEye(int index);

    void setCoordinateData(int position, WinCoordinateInfo coordinateInfo);

    boolean switcherPlayer(int index, boolean isStopFront, boolean isOpenBg);

    void setDecodeEngine(int winIndex, int engineType);

    void setSEnhanceMode(int index, int mode);

    /**
     * Returns the player state as an int code.
     */
    int getPlayerStatus(int nWinIndex);

    long setRealPlayPolicy(int winIndex, int PlayPolicy, int PlatformLinkType, int nPlaySchedule);

    void setCloseUserFunction(boolean isOpenCloseUserFunction);

    /**
     * Has the same name and argument as IWindowPolicy.setWindowSwapInMoving.
     */
    void setWindowSwapInMoving(boolean isWindowSwapInMoving);
}
