/*
 * Defines the base View and Presenter contracts that the preview, playback and area contracts
 * extend. The presenter owns play windows addressed by integer index and runs play, stop, pause,
 * record, audio, snapshot, fisheye, zoom and split-page actions on them. The view receives play
 * results, time updates, window gestures and page changes back by the same index. Passwords for a
 * window are passed in through the presenter.
 */
package com.mm.android.playmodule.mvp.constract;

import android.os.Bundle;

import com.android.dahua.dhplaycomponent.windowcomponent.window.CellWindow;
import com.android.dahua.dhplaycomponent.windowcomponent.window.PlayWindow;
import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;
import com.mm.android.playmodule.base.BaseCustomView;
import com.mm.android.playmodule.dipatcher.WindowOperationDispatcher;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.helper.PlayParams;
import com.mm.android.playmodule.helper.WindowInfo;

import java.util.List;

public class BasePlayConstract {
    /**
     * Callbacks from the presenter and the play windows, keyed by the same window index that the
     * presenter methods take.
     */
    public interface View extends IBaseView {
        void onWindowSelected(int windowIndex);

        /**
         * notifyPlayResult comes in three forms: a string error id here, an int error id below,
         * and an int error id with a Bundle of extra info.
         */
        void notifyPlayResult(int windowIndex, int result, String errorid);

        void onPlayerTimeAndStamp(int windowIndex, long timeMillisecond, long stampMillisecond);

        void onMoveWindowBegin(int windowIndex);

        void onMovingWindow(int windowIndex, float x, float y);

        /**
         * Unlike the other move callbacks, this one returns a boolean to its caller.
         */
        boolean onMoveWindowEnd(int sourceWinIndex, float x, float y);

        void showDeletePop();

        void showTitle(boolean isSingleMode);

        void showSnapShotView(CellWindow cellWindow, String url, boolean autoClose);

        void notifyPlayResult(int windowIndex, int errorId);

        void onWinClick(int windowIndex, WindowOperationDispatcher.WinClickType winClickType);

        void onWindowDBClick(int windowIndex, int x);

        void onPageChange(int windowIndex, int splitMode, int curPage);

        void onSelectWinIndexChange(int newIndex, int oldIndex);

        void onSplitNumber(int splitMode, int splitModeCount, int splitPageCount, int spiltPageNum);

        void onPlayTime(int windowIndex, long time);

        void onFileTime(int windowIndex, long filePlayTime, long totalTime);

        void resetUI();

        void updateStateBtn(boolean isPlaying);

        void updateRecordBtn(boolean isRecording);

        void openAction();

        void openLeftMenu();

        void updateFisheyeBtn(boolean fisheyeOn);

        /**
         * Receives the closed channels together with the sn of the device to list.
         */
        void openDeviceList(final List<Integer> closedChannels, String sn);

        void notifyPlayResult(int windowIndex, int errorId, Bundle info);

        void uninit();

        void showAutoPlayTipDialog(Runnable successRunnable);
    }

    /**
     * play has four overloads: by PlayParams alone, by window index, by window index and
     * PlayParams, and by WindowInfo with a message and a flag for whether a dialog was already
     * shown.
     */
    public interface Presenter extends IBasePresenter {
        void play(PlayParams info);

        boolean isPlaying();

        boolean isPaas(int windowIndex);

        int getPageCount();

        int getCurPage();

        boolean isInCurPage(int winIndex);

        void playCurPage();

        void stopPlayCurPage();

        void setFreezeMode(boolean freeze);

        void closeAll();

        void switchSpiltMode(PlayHelper.SpliteMode spliteMode);

        void closeWindow(int winIndex);

        void play(int windowIndex);

        void play(int windowIndex, PlayParams info);

        void stopPlay(int windowIndex);

        void initPlayWindow(int windowIndex, int splitMode, PlayWindow window);

        void clearAllCameras();

        void verifyDeviceAuthPassword(WindowInfo windowInfo, String password);

        /**
         * Both password setters take a window index, the password and whether to keep it locally.
         */
        void changePlayPSKParam(int winIndex, String password, boolean isSaveLocal);

        void changePlayPwdParam(int winIndex, String password, boolean isSaveLocal);

        PlayHelper.ScreenMode getScreenMode();

        void setScreenMode(PlayHelper.ScreenMode screenMode);

        PlayHelper.WindowMode getWindowMode();

        void pause(int windowIndex);

        void recordAction(int windowIndex);

        void audioAction(int windowIndex);

        void resetAudioState(int windowIndex);

        void reOpenAudio(int windowIndex);

        void fishEyeAction(int windowIndex, boolean isCenter);

        void exitFishEyeMode(int windowIndex);

        void play(WindowInfo winInfo, String msg, boolean isHasShowDialog);

        PlayHelper.PlayDeviceType getPlayDeviceType();

        void windowMaxAction(int index, int scaleRatio);

        void addPlayCustomView();

        void removeCustomView(int winIndex);

        boolean isLastVideoSnapShot();

        void stopSnapPic();

        boolean isWindowMax(int winIndex);

        boolean isRecording();

        void stopRecord(int windowIndex);

        BaseCustomView getCustomView(int windowIndex);

        boolean isAudioOn();

        void setEZoomEnable(int windowIndex, boolean isMainFunction);

        int getSelectedIndex();

        boolean isDeviceFromCloud(int windowIndex);

        boolean isDoorbellFromCloud(int windowIndex);

        void disconnectAction(String sn);

        void checkCameraValid();

        void resizePlayWinIcon(int winIndex);

        void snapPic(int windowIndex);

        boolean paasNotSupport(int windowIndex, boolean isAbility);

        WindowInfo getWindowInfo(int windowIndex);

        void updatePreMaxState(boolean isPreMax);

        void seek(int windowIndex, long time);

        /**
         * View declares uninit as well, and DoorCallingConstract redeclares this one.
         */
        void uninit();
    }

    /**
     * Holds no state; the two nested interfaces make up the whole contract.
     */
    public BasePlayConstract() {
    }
}
