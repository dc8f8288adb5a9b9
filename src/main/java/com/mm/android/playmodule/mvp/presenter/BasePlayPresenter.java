/*
 * Base presenter for camera play screens: it builds a play manager over a PlayWindow in
 * initPlayWindow and turns view actions into calls on it, such as play, stop, pause, seek, record,
 * snapshot, audio, fisheye, split layout and paging. Most index-taking methods first replace
 * PlayConstantHelper.DEFAULT_INDEX with the selected window. Windows are grouped into pages of
 * getPageCellNumber cells, and many methods walk positions curPage*cells up to (curPage+1)*cells,
 * mapping each position to a window index. Calls share mutable state: the window mode with the
 * pre-fisheye single-window flag, the window whose audio was opened, and a timer-driven burst
 * capture. Subclasses implement six abstract hooks that report play, record, window and playback
 * events.
 */
package com.mm.android.playmodule.mvp.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.dahua.dhplaycomponent.camera.PBCamera.CloudPBCamera;
import com.android.dahua.dhplaycomponent.camera.PBCamera.DirectPBCamera;
import com.android.dahua.dhplaycomponent.camera.PBCamera.HttpPBCamera;
import com.android.dahua.dhplaycomponent.camera.PBCamera.RTSPPBCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.DirectRTCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.HttpRTCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.RTSPRTCamera;
import com.android.dahua.dhplaycomponent.camera.inner.Camera;
import com.android.dahua.dhplaycomponent.playManagerInner.WindowChannelInfo;
import com.android.dahua.dhplaycomponent.windowcomponent.window.PlayWindow;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.base.handler.DHBaseHandler;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.android.mobilecommon.utils.AnimatorUtil;
import com.mm.android.mobilecommon.utils.StringUtils;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.base.BaseCustomView;
import com.mm.android.playmodule.dipatcher.NetSDKDispatcher;
import com.mm.android.playmodule.dipatcher.PlayDispatcher;
import com.mm.android.playmodule.dipatcher.WindowOperationDispatcher;
import com.mm.android.playmodule.event.PlayEvent;
import com.mm.android.playmodule.helper.PlayConstantHelper;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.helper.PlayParams;
import com.mm.android.playmodule.helper.WindowInfo;
import com.mm.android.playmodule.manager.DMSSPlayManager;
import com.mm.android.playmodule.manager.DeviceSpecialManager;
import com.mm.android.playmodule.mvp.constract.BasePlayConstract;
import com.mm.android.playmodule.mvp.model.IBasePlayModel;
import com.mm.android.playmodule.playback.CutDownloadProgress;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The view is reached through mView.get() at each use, and the model type M supplies saved split,
 * capture mode, password updates and device or channel lookups.
 */
public abstract class BasePlayPresenter<T extends BasePlayConstract.View, M extends IBasePlayModel> extends BasePresenter<T> implements BasePlayConstract.Presenter {
    /**
     * Read here but never assigned in this class; initPlayWindow passes its current reference to
     * the special manager and every dispatcher, so it must be set before that call.
     */
    protected M mModel;
    /**
     * Timer and task exist together only while a burst capture runs; stopSnapPic and the task's
     * final tick both cancel and null them.
     */
    private Timer mCaptureTimer;
    private TimerTask mCaptureTimerTask;
    protected WindowOperationDispatcher mWinOperationDispatcher;
    protected NetSDKDispatcher mNetSDKDispatcher;
    protected PlayDispatcher mPlayDispatcher;

    /**
     * Null until initPlayWindow runs; only maxWindow, isWindowMax and uninit check for null before
     * using it.
     */
    public DMSSPlayManager mPlayManager;
    /**
     * In preview mode every play entry point goes through the view's auto-play tip dialog; in file
     * mode addPlayCustomView hides the bitrate text.
     */
    protected PlayHelper.PlayMode mPlayMode = PlayHelper.PlayMode.preview;
    protected PlayHelper.PlayDeviceType mPlayDeviceType = PlayHelper.PlayDeviceType.common;
    protected PlayHelper.FunctionMode mFuctionMode = PlayHelper.FunctionMode.camera;
    /**
     * Becomes fisheye in fishEyeAction and returns to common in exitFishEyeMode, which does
     * nothing unless the mode is fisheye.
     */
    protected PlayHelper.WindowMode mWindowMode = PlayHelper.WindowMode.common;
    protected DeviceSpecialManager mSpecialManager;

    protected static long DELAY_TIME = 0L;
    /**
     * True while a burst capture runs; snapPic ignores every new request until it is cleared.
     */
    private boolean mIsSnapShoting = false;
    /**
     * Set to the window index of the most recent burst by the CaptureTimerTask constructor.
     */
    protected int mCurrentSnapshot = 0;
    protected boolean mPreWinMaxStatus = false;       // 开启鱼眼前是否1画面
    /**
     * Layout that was active just before the latest switchSpiltMode call.
     */
    protected PlayHelper.SpliteMode mPreSpiltMode = PlayHelper.SpliteMode.one;
    protected PlayHelper.ScreenMode mScreenMode = PlayHelper.ScreenMode.port;
    protected Context mContext;
    /**
     * A Handler built with no Looper argument binds to the looper of the thread that constructs
     * the presenter; burst ticks are posted to it.
     */
    protected Handler mHandler = new Handler();
    /**
     * True when the latest snapshot view came from a recording stop, false when it came from a
     * still snapshot.
     */
    protected boolean isLastVideoSnapShot;
    /**
     * Window whose audio this presenter opened, or -1 when none is remembered.
     */
    protected int mCurAudioOpenIndex = -1;

    public BasePlayPresenter(T view) {
        super(view);
        // The app context is used for shared preferences in closeAll and for the PaaS check in
        // isPaas.
        mContext = ProviderManager.getAppProvider().getAppContext();
    }

    /*开始初始化*/

    @Override
    public void initPlayWindow(int surfaceNum, int playBtnCountPerPage, PlayWindow playWindow) {
        // Creates the manager that nearly every other method dereferences; calling those methods
        // before this throws a NullPointerException.
        mPlayManager = new DMSSPlayManager(ProviderManager.getAppProvider().getAppContext(), playWindow);
        mPlayManager.init(surfaceNum, playBtnCountPerPage);

        // The special manager is built first because all three dispatchers take it as an argument;
        // all four share the view, model and manager references captured here.
        mSpecialManager = new DeviceSpecialManager(mView, this, mPlayManager, mModel);
        mPlayDispatcher = new PlayDispatcher(mView, mModel, mPlayManager, mSpecialManager, this);
        mWinOperationDispatcher = new WindowOperationDispatcher(mView, mModel, mPlayManager, mSpecialManager, this);
        mNetSDKDispatcher = new NetSDKDispatcher(mView, mModel, mPlayManager, mSpecialManager, this);
    }



    @Override
    public void switchSpiltMode(final PlayHelper.SpliteMode spliteMode){
        // The layout is saved to the model only when at least one window already holds channel
        // info; with none, the layout changes without being stored.
        boolean needSaveSplit = mPlayManager.getAllWindowChannelInfo().size() > 0;
        mPreSpiltMode = PlayHelper.getSpliteMode(mPlayManager.getSplitMode());
        // This flag is later read by exitFishEyeMode to decide whether to resume the window, so a
        // split switch overwrites the value fishEyeAction set.
        mPreWinMaxStatus = mPreSpiltMode == PlayHelper.SpliteMode.one;    /*先保存切换前的模式状态*/
        switch (spliteMode){
            case one:
                // One-window mode maximizes the selected window instead of setting a split of 1,
                // and it is never saved to the model.
                mPlayManager.maxWindow(mPlayManager.getSelectedWinIndex());
                break;
            case four:
                mPlayManager.setSpiltMode(4);
                if(needSaveSplit)mModel.saveSplit(4);
                break;
            case nine:
                mPlayManager.setSpiltMode(9);
                if(needSaveSplit)mModel.saveSplit(9);
                break;
            case sixteen:
                mPlayManager.setSpiltMode(16);
                if(needSaveSplit)mModel.saveSplit(16);
                break;
        }
    }

    /**
     * 设置播放类别（预览、文件、非文件）
     *
     * @param mode
     */
    public void setPlayMode(PlayHelper.PlayMode mode) {
        this.mPlayMode = mode;
    }

    /**
     * 设置播放设备类型(通用，云存储)
     *
     * @param type
     */
    public void setPlayDeviceType(PlayHelper.PlayDeviceType type) {
        this.mPlayDeviceType = type;
    }

    @Override
    public PlayHelper.PlayDeviceType getPlayDeviceType() {
        return mPlayDeviceType;
    }

    @Override
    public PlayHelper.WindowMode getWindowMode(){
        return mWindowMode;
    }

    public void setWindowMode(PlayHelper.WindowMode windowMode){
        this.mWindowMode = windowMode;
    }

    @Override
    public void setScreenMode(PlayHelper.ScreenMode screenMode){
        this.mScreenMode = screenMode;
    }

    @Override
    public PlayHelper.ScreenMode getScreenMode(){
        return mScreenMode;
    }

    public void setFuctionMode(PlayHelper.FunctionMode mode) {
        this.mFuctionMode = mode;
    }

    /*end初始化*/

    /*通用api*/
    /**
     * 判断指定窗口是否存在前端，默认为当前选中的窗口
     *
     * @param index
     * @return true：有摄像机
     */
    public boolean hasCamera(int index) {
        // Same substitution as at the start of most index-taking methods below: DEFAULT_INDEX
        // stands for the currently selected window.
        if (index == PlayConstantHelper.DEFAULT_INDEX) {
            index = mPlayManager.getSelectedWinIndex();
        }
        WindowChannelInfo windowChannelInfo = mPlayManager
                .getWindowChannelInfo(index);
        WindowInfo windowInfo = PlayHelper
                .getWindowInfoByWindow(windowChannelInfo);
        // A window counts as having a camera when its channel info maps to a WindowInfo; a null
        // mapping means the window is empty.
        return windowInfo != null;
    }

    @Override
    public boolean isLastVideoSnapShot(){
        return isLastVideoSnapShot;
    }

    @Override
    public boolean isPlaying() {
        // Only the selected window is checked; the manager reports status as an int, so it is
        // compared with the ordinal of STATUS_PLAYING.
        return mPlayManager.getPlayerStatus(mPlayManager.getSelectedWinIndex()) == PlayHelper.PlayState.STATUS_PLAYING
                .ordinal();
    }

    @Override
    public void play(final int index) {
        int winIndex = index;
        if(index == PlayConstantHelper.DEFAULT_INDEX){
            winIndex = mPlayManager.getSelectedWinIndex();
        }
        // An empty window shows the no-camera toast and nothing is played.
        if(!hasCamera(winIndex)){
            mView.get().showToastInfo(R.string.no_camera_play_tip, Toast.LENGTH_SHORT);
            return;
        }
        // In preview mode the play is wrapped in a Runnable handed to the view's auto-play tip
        // dialog, so it runs only when the view invokes it; other modes play at once.
        if(mPlayMode == PlayHelper.PlayMode.preview){
            // Copied into a final local because winIndex is reassigned above and the anonymous
            // Runnable can only capture final or effectively final locals.
            final int finalWinIndex = winIndex;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    mPlayManager.play(finalWinIndex);
                }
            };
            mView.get().showAutoPlayTipDialog(runnable);
        }else{
            mPlayManager.play(winIndex);
        }
    }

    @Override
    public void play(final  PlayParams playParams) {
        // Same preview rule as play(int): the view's dialog decides when the Runnable runs, while
        // other modes play immediately.
        if(mPlayMode == PlayHelper.PlayMode.preview){
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    playWithNonTip(playParams);
                }
            };
            mView.get().showAutoPlayTipDialog(runnable);
        }else{
            playWithNonTip(playParams);
        }
    }

    private void playWithNonTip(final  PlayParams playParams){
        // The whole current page is stopped first, which also stops recording, burst capture and
        // fisheye on each of its windows, before the new cameras are added.
        stopPlayCurPage();
        List<Camera> params = playParams.getCameras();
        if(params != null && params.size() > 0){
            // The extended attribute info is added only together with a non-empty camera list.
            mPlayManager.addCamera(params);
            if(playParams.getExpandAttribute() != null){
                mPlayManager.addExtandAttributeInfo(playParams.getExpandAttribute());
            }
        }

        // Exactly one camera plays only the window at position 0; any other count, including an
        // empty or null list, calls playCurPage. For example, 4 cameras on a 4-cell page go
        // through playCurPage.
        if(params != null && params.size() ==1)
        {
            int selectIndex;
            selectIndex = mPlayManager.getWinIndexByPos(0);
            mPlayManager.play(selectIndex);
        }else
        {
            playCurPage();
        }
        // Runs after either branch, so subclasses are told about every play started through this
        // path.
        dispatchRealPlayAction();
    }

    @Override
    public void play(final int index, final PlayParams playParams) {
        if(mPlayMode == PlayHelper.PlayMode.preview){
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // On this preview path the 4G hook runs after the play; the non-preview branch
                    // below does not call it.
                    playWithNonTip(index, playParams);
                    dispatch4GOKCustomAction(index);
                }
            };
            mView.get().showAutoPlayTipDialog(runnable);
        }else{
            playWithNonTip(index, playParams);
        }
    }

    private void playWithNonTip(int index, final PlayParams playParams){
        int winIndex = index;
        if (winIndex == PlayConstantHelper.DEFAULT_INDEX) {
            winIndex = mPlayManager.getSelectedWinIndex();
        }

        // The window is stopped before its camera is replaced, which also ends its recording,
        // burst capture and fisheye.
        stopPlay(winIndex);
        List<Camera> params = playParams.getCameras();
        if(params != null && params.size() > 0){
            // Only the first camera of the list is used; any further cameras are ignored here.
            mPlayManager.addCamera(winIndex, params.get(0));
            if(playParams.getExpandAttribute() != null){
                mPlayManager.addExtandAttributeInfo(playParams.getExpandAttribute());
            }
        }

        // Play is called even when no camera was added, so the window plays whatever camera it
        // already holds.
        mPlayManager.play(winIndex);
        dispatchRealPlayAction();
    }

    @Override
    public void play(WindowInfo windowInfo, String psk, boolean isNeedPlay) {
        // A null windowInfo or a window with no camera returns without touching the manager.
        if (windowInfo == null) {
            return;
        }

        if(windowInfo.getWindowChannelInfo().cameraParam == null){
            return;
        }

        int winIndex = windowInfo.getWindowChannelInfo().getWinIndex();
        Camera camera = windowInfo.getWindowChannelInfo().cameraParam;
        // Direct live and playback cameras follow the psk: a non-empty psk turns encryption on
        // with that key, while an empty or null one turns it off and stores an empty key.
        if(camera instanceof DirectRTCamera){
            if (!TextUtils.isEmpty(psk)) {
                ((DirectRTCamera)camera).getCameraParam().setEncrypt(true);
                ((DirectRTCamera)camera).getCameraParam().setPsk(psk);
            }else{
                ((DirectRTCamera)camera).getCameraParam().setEncrypt(false);
                ((DirectRTCamera)camera).getCameraParam().setPsk("");
            }
        }else if(camera instanceof DirectPBCamera){
            if (!TextUtils.isEmpty(psk)) {
                ((DirectPBCamera)camera).getCameraParam().setEncrypt(true);
                ((DirectPBCamera)camera).getCameraParam().setPsk(psk);
            }else{
                ((DirectPBCamera)camera).getCameraParam().setEncrypt(false);
                ((DirectPBCamera)camera).getCameraParam().setPsk("");
            }
        }else if(camera instanceof RTSPPBCamera || camera instanceof RTSPRTCamera || camera instanceof CloudPBCamera || camera instanceof HttpPBCamera || camera instanceof HttpRTCamera){
            // RTSP, HTTP and cloud playback cameras always get encryption on with the psk as
            // passed, even an empty one; a camera of any other type keeps its settings unchanged.
            if(camera instanceof RTSPRTCamera)
            {
                ((RTSPRTCamera)camera).getCameraParam().setEncrypt(true);
                ((RTSPRTCamera)camera).getCameraParam().setPsk(psk);
            }else if(camera instanceof RTSPPBCamera)
            {
                ((RTSPPBCamera)camera).getCameraParam().setEncrypt(true);
                ((RTSPPBCamera)camera).getCameraParam().setPsk(psk);
            }else if(camera instanceof HttpPBCamera)
            {
                ((HttpPBCamera)camera).getCameraParam().setEncrypt(true);
                ((HttpPBCamera)camera).getCameraParam().setPsk(psk);
            }else if(camera instanceof HttpRTCamera)
            {
                ((HttpRTCamera)camera).getCameraParam().setEncrypt(true);
                ((HttpRTCamera)camera).getCameraParam().setPsk(psk);
            }else
            {
                ((CloudPBCamera)camera).getCameraParam().setEncrypt(true);
                ((CloudPBCamera)camera).getCameraParam().setPsk(psk);
            }
        }

        // The updated camera is registered again at the same window together with its extended
        // attributes; playback starts only when isNeedPlay is true.
        mPlayManager.addCamera(winIndex, camera);
        mPlayManager.addExtandAttributeInfo(windowInfo.getExpandAttribute());
        if(isNeedPlay){
            mPlayManager.play(winIndex);
        }
    }

    /**
     * 停止当前页播放
     */
    @Override
    public void stopPlayCurPage() {
        // Positions run from curPage*cells up to but excluding (curPage+1)*cells; for example page
        // 1 with 4 cells walks positions 4 to 7, each mapped to a window index.
        int curpage = mPlayManager.getCurPage();
        int playBtnCnt = mPlayManager.getPageCellNumber();
        int index = curpage * playBtnCnt;
        int endIndex = (curpage + 1) * playBtnCnt;
        for (int i = index; i < endIndex; i++) {
            int winIndex = mPlayManager.getWinIndexByPos(i);
            if (getCustomView(winIndex) != null) {
                getCustomView(winIndex).uninit();
            }
            // Each window has recording, burst capture and fisheye cleared in turn, and only after
            // the loop does the manager stop every stream in one call.
            stopRecord(winIndex);
            stopSnapPic();
            exitFishEyeMode(winIndex);
        }
        mPlayManager.stopAll();
    }

    /**
     * 播放当前页
     */
    @Override
    public void playCurPage() {
        // The manager starts the page first; help text on each custom view is then hidden over the
        // same position range that stopPlayCurPage uses.
        mPlayManager.playCurPage();

        int curpage = mPlayManager.getCurPage();
        int playBtnCnt = mPlayManager.getPageCellNumber();
        int index = curpage * playBtnCnt;
        int endIndex = (curpage + 1) * playBtnCnt;
        for (int i = index; i < endIndex; i++) {
            int winIndex = mPlayManager.getWinIndexByPos(i);
            if (getCustomView(winIndex) != null) {
                getCustomView(winIndex).showHelpTxt(false);
            }
        }
    }

    @Override
    public void stopPlay(int index) {
        int winIndex = index;
        if (winIndex == PlayConstantHelper.DEFAULT_INDEX) {
            winIndex = mPlayManager.getSelectedWinIndex();
        }
        // The custom view is torn down and recording stopped before the stream stops; burst
        // capture and fisheye are cleared after it, and the view's state button is then set to not
        // playing.
        if (getCustomView(winIndex) != null) {
            getCustomView(winIndex).uninit();
        }
        stopRecord(winIndex);
        mPlayManager.stopPlay(winIndex);
        stopSnapPic();
        exitFishEyeMode(winIndex);

        mView.get().updateStateBtn(false);
    }

    @Override
    public void pause(int index) {
        int winIndex = index;
        if (winIndex == PlayConstantHelper.DEFAULT_INDEX) {
            winIndex = mPlayManager.getSelectedWinIndex();
        }
        // Pausing leaves recording, audio and fisheye state as they are and only updates the
        // view's state button.
        mPlayManager.pause(winIndex);
        mView.get().updateStateBtn(false);
    }

    @Override
    public void snapPic(int index) {
        int winIndex = index;
        if (winIndex == PlayConstantHelper.DEFAULT_INDEX) {
            winIndex = mPlayManager.getSelectedWinIndex();
        }
        // A burst in progress blocks any new snapshot. A capture mode above zero starts a burst,
        // while zero or below takes a single shot.
        if (!mIsSnapShoting) {
            int snapvalue = mModel.getCaptureMode();
            if (snapvalue > 0) {
                multiCapture(snapvalue, winIndex);
            } else {
                snapShot(winIndex);
            }
        }

    }

    @Override
    public void stopSnapPic() {
        // Nulling the task below makes any tick already posted to mHandler skip, because its guard
        // compares against mCaptureTimerTask.
        mIsSnapShoting = false;
        if (mCaptureTimerTask != null) {
            mCaptureTimerTask.cancel();
            mCaptureTimerTask = null;
        }
        if (mCaptureTimer != null) {
            mCaptureTimer.cancel();
            mCaptureTimer = null;
        }
    }

    @Override
    public void recordAction(int index) {
        int winIndex = index;
        if (winIndex == PlayConstantHelper.DEFAULT_INDEX) {
            winIndex = mPlayManager.getSelectedWinIndex();
        }
        int status = mPlayManager.getPlayerStatus(winIndex);
        if (!mPlayManager.isStreamPlayed(winIndex) //没有播放或暂停状态不能录像
                || status == PlayHelper.PlayState.STATUS_PAUSE.ordinal()) {
            return;
        }
        // Acts as a toggle: a window not recording starts recording, while a recording window goes
        // through stopRecord and its one-second rule.
        if (!mPlayManager.isRecording(winIndex)) {
            long nStartTime = System.currentTimeMillis();
            // The start time is kept as a window flag so that stopRecord can refuse a stop within
            // the first second.
            mPlayManager.addFlag(winIndex, "startTime", nStartTime);

            //鱼眼码流录像走dav混合流
            WindowChannelInfo channelInfo = mPlayManager.getWindowChannelInfo(winIndex);
            WindowInfo windowInfo = PlayHelper.getWindowInfoByWindow(channelInfo);
            // Whether the window carries a fisheye stream is passed on to the special manager's
            // record call.
            boolean isDav = mSpecialManager.isFishEyeStream(winIndex);
            LogHelper.i("4x8", "fisheye stream ? " + isDav, null);
            int ret = mSpecialManager.record(winIndex, windowInfo, mPlayDeviceType.name(), isDav);
            // Only 2002 and 2003 produce a toast here; every result code, including these, is
            // passed on to dispatchRecord.
            if (ret == 2002) {
                mView.get().showToastInfo(R.string.common_msg_no_sdcard, Toast.LENGTH_SHORT);
            } else if (ret == 2003) {
                mView.get().showToastInfo(R.string.common_msg_sdcard_full, Toast.LENGTH_SHORT);
            }

            dispatchRecord(ret);
            if (getCustomView(winIndex) != null) {
                getCustomView(winIndex).startRecord();
            }
        } else {
            stopRecord(winIndex);
        }
    }

    @Override
    public boolean isRecording() {
        // Reports recording for the selected window only.
        return mPlayManager.isRecording(mPlayManager.getSelectedWinIndex());
    }

    @Override
    public void stopRecord(int index) {
        // The index is used as given; unlike most index methods, DEFAULT_INDEX is not resolved
        // here.
        int winIndex = index;
        if (mPlayManager.isRecording(winIndex)) {
            // For example, a recording started at 10,000 ms and stopped at 10,600 ms gives 600, so
            // the call returns and the recording continues; without a stored start time the check
            // is skipped.
            if (mPlayManager.getFlag(winIndex, "startTime") != null) {
                long startTime = (long) mPlayManager.getFlag(winIndex, "startTime");
                long curTime = System.currentTimeMillis();
                // 如果大于1s再调用成功
                if (curTime - startTime < 1000) {
                    return;
                }
            }

            mPlayManager.stopRecord(winIndex);
            if (getCustomView(winIndex) != null) {
                getCustomView(winIndex).stopRecord();
            }
            // 2001 is the code reported on every recording-stop path in this class, and the
            // window's recordSnapshotPath flag is shown as a video snapshot.
            dispatchRecord(2001);

            String path = (String) mPlayManager.getFlag(winIndex, "recordSnapshotPath");
            dispatchRecordSnapShot(path, true);
        }
    }

    private void dispatchRecordSnapShot(String path, boolean video) {
        // Stored before the view is updated so that isLastVideoSnapShot answers for the snapshot
        // now being shown.
        isLastVideoSnapShot = video;
        mView.get().showSnapShotView(mPlayManager.getCurCellWindow(), path, isLastVideoSnapShot);
    }

    @Override
    public void audioAction(int index) {
        // The caller's value is kept because a DEFAULT_INDEX call, which toggles the selected
        // window, and an explicit index follow different rules below.
        int originlIndex = index;
        if (index == PlayConstantHelper.DEFAULT_INDEX) {
            index = mPlayManager.getSelectedWinIndex();
        }
        // Audio open on another window is closed first. An explicit index stops here, while
        // DEFAULT_INDEX goes on; for example, with audio on window 2 and a toggle on selected
        // window 5, window 2 closes and then window 5 opens if it is playing.
        if (mCurAudioOpenIndex != -1
                && mCurAudioOpenIndex != index) {
            mPlayManager.closeAudio(mCurAudioOpenIndex);
            // 如果输入index 值就返回
            if (originlIndex != PlayConstantHelper.DEFAULT_INDEX) {
                return;
            }
        }

        // An explicit index equal to the remembered window with its audio closed reopens it when
        // playing, and forgets it otherwise; an explicit index whose audio is open, or any
        // explicit index with nothing remembered, changes nothing.
        if (index == mCurAudioOpenIndex
                && !mPlayManager.isAudioOpen(index)) {
            if (isPlaying()) {
                mPlayManager.openAudio(index);
                mCurAudioOpenIndex = index;
            } else {
                mCurAudioOpenIndex = -1;
            }
        } else {
            // Only a DEFAULT_INDEX call toggles: open audio is closed and forgotten, while closed
            // audio runs the audioPreAction hook and then opens.
            if (originlIndex == PlayConstantHelper.DEFAULT_INDEX) {
                if (mPlayManager.isAudioOpen(index)) {
                    mPlayManager.closeAudio(index);
                    mCurAudioOpenIndex = -1;
                } else {
                    audioPreAction();
                    // isPlaying checks the selected window, which is the same window here because
                    // DEFAULT_INDEX was resolved to it.
                    if (isPlaying()) {
                        mPlayManager.openAudio(index);
                        mCurAudioOpenIndex = index;
                    } else {
                        mCurAudioOpenIndex = -1;
                    }
                }
            }
        }
    }

    @Override
    public boolean isAudioOn() {
        int winIndex = mPlayManager.getSelectedWinIndex();
        return mPlayManager.isAudioOpen(winIndex);
    }

    @Override
    public void resetAudioState(int index) {
        int winIndex = index;
        if (index == PlayConstantHelper.DEFAULT_INDEX) {
            // Here DEFAULT_INDEX means the remembered audio window, not the selected one.
            winIndex = mCurAudioOpenIndex;
        }
        WindowInfo windowInfo = PlayHelper
                .getWindowInfoByWindow(mPlayManager
                        .getWindowChannelInfo(winIndex));
        if (windowInfo != null) {
            // 把视频暂停前状态为打开声音的窗口清空
            windowInfo.getWindowChannelInfo().setOpenAudio(false);
        }
        // The remembered window is cleared whether or not a WindowInfo was found.
        mCurAudioOpenIndex = -1;
    }

    @Override
    public void reOpenAudio(int index){
        // Reopens audio only for the window this presenter last opened audio on; any other index
        // is ignored.
        if(mCurAudioOpenIndex == index){
            mPlayManager.openAudio(index);
        }
    }

    /**
     * 播放鱼眼
     *
     * @param index
     * @param enable
     */
    @Override
    public void fishEyeAction(int index, boolean enable) {
        int winIndex = index;
        if (winIndex == PlayConstantHelper.DEFAULT_INDEX) {
            winIndex = mPlayManager.getSelectedWinIndex();
        }

        // Entering fisheye requires a camera, a window that is not a zero window, and a stream
        // that has already played; each failed check returns with no toast.
        if(!hasCamera(winIndex)){
            return;
        }
        if (PlayHelper.isZeroWindow(mPlayManager.getWindowChannelInfo(winIndex))) {
            return;
        }
        if (!mPlayManager.isStreamPlayed(winIndex)) {
            return;
        }
        // Fisheye is enabled only when the mode is not already fisheye and enable is true; every
        // other combination, including enable true while in fisheye, exits fisheye and shows the
        // end toast.
        if (!mWindowMode.equals(PlayHelper.WindowMode.fisheye)
                && enable) {
            // When the manager refuses, a not-supported toast is shown and the window mode is left
            // unchanged.
            if (!mPlayManager.enableFishEye(winIndex)) {
                mView.get().showToastInfo(R.string.livepreview_function_paas_not_support, Toast.LENGTH_SHORT);
            } else {
                mPlayManager.setIdentity(winIndex);
                mView.get().showToastInfo(R.string.fisheye_start, 20000);
                // With more than one cell on the page, the window is maximized and the flag set
                // false so that exit restores the layout; a single-cell page sets it true and exit
                // skips the restore.
                if (mPlayManager.getCellInPage() != 1) {
                    mPreWinMaxStatus = false;
                    mPlayManager.maxWindow(winIndex);
                } else {
                    mPreWinMaxStatus = true;
                }
                mWindowMode = PlayHelper.WindowMode.fisheye;
                mView.get().updateFisheyeBtn(true);
            }

        } else {
            exitFishEyeMode(winIndex);
            mView.get().showToastInfo(R.string.fisheye_end, 20000);
        }
    }

    @Override
    public void exitFishEyeMode(int index) {
        int winIndex = index;
        if (winIndex == PlayConstantHelper.DEFAULT_INDEX) {
            winIndex = mPlayManager.getSelectedWinIndex();
        }
        // Outside fisheye mode nothing happens, so the stop paths can call this on every window
        // without effect.
        if (mWindowMode.equals(PlayHelper.WindowMode.fisheye)) {
            mPlayManager.disableFishEye(winIndex);
            mView.get().updateFisheyeBtn(false);
            mWindowMode = PlayHelper.WindowMode.common;
            // The window is resumed only when the layout was not single-window before; this flag
            // is also written by switchSpiltMode and updatePreMaxState.
            if (!mPreWinMaxStatus) {
                mPlayManager.resumeWindow(winIndex);
            }
        }
    }

    @Override
    public int getCurPage() {
        return mPlayManager.getCurPage();
    }

    @Override
    public int getPageCount() {
        return mPlayManager.getPageCount();
    }

    /**
     * 关闭窗口
     */
    @Override
    public void closeAll() {

        int pageCount = mPlayManager.getPageCount();
        // The page count is written to the PlayBackPage preferences with commit, which is
        // synchronous, before the windows are closed, so it holds the count of the layout being
        // closed.
        SharedPreferences sp = mContext.getSharedPreferences("PlayBackPage", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("playbackPageNum", pageCount);
        editor.commit();


        // After the manager closes everything, each window of the current page has its custom view
        // reset and is stopped individually.
        mPlayManager.closeAll();
        int curpage = mPlayManager.getCurPage();
        int playBtnCnt = mPlayManager.getPageCellNumber();
        int index = curpage * playBtnCnt;
        int endIndex = (curpage + 1) * playBtnCnt;
        for (int i = index; i < endIndex; i++) {
            int winIndex = mPlayManager.getWinIndexByPos(i);
            if (getCustomView(winIndex) != null) {
                getCustomView(winIndex).reset();
            }
            mPlayManager.stopPlay(winIndex);
        }
        // Per-window flags and icons are reset last, over the full set of positions rather than
        // just the current page.
        resetAllWindowState();
    }

    private void resetAllWindowState() {
        // 16 positions match the largest split mode that switchSpiltMode sets; each window has
        // record_current_index set to null, waiting_preview set false and its icon returned to
        // NORMAL with an empty text.
        for (int i = 0; i < 16; i++) {
            int index = mPlayManager.getWinIndexByPos(i);
            mPlayManager.addFlag(index, "record_current_index", null);
            mPlayManager.addFlag(index, "waiting_preview", false);
            mPlayManager.setIconMode(PlayHelper.WinState.NORMAL, index, "");
        }
    }

    @Override
    public void closeWindow(int index) {
        int winIndex = index;
        if (winIndex == PlayConstantHelper.DEFAULT_INDEX) {
            winIndex = mPlayManager.getSelectedWinIndex();
        }
        // Recording is stopped before closing and is subject to the one-second rule in stopRecord.
        stopRecord(winIndex);
        mPlayManager.closeWindow(winIndex);
    }

    @Override
    public void clearAllCameras() {
        mPlayManager.removeAllCameras();
    }

    @Override
    public void setEZoomEnable(int index, boolean enable) {
        int winIndex = index;
        if (winIndex == PlayConstantHelper.DEFAULT_INDEX) {
            winIndex = mPlayManager.getSelectedWinIndex();
        }
        mPlayManager.setEZoomEnable(winIndex, enable);
    }

    @Override
    public boolean isPaas(int index) {
        int winIndex = index;
        if (winIndex == PlayConstantHelper.DEFAULT_INDEX) {
            winIndex = mPlayManager.getSelectedWinIndex();
        }
        if(!hasCamera(winIndex)){
            return false;
        }
        // Reached only for windows with a camera, so cameraParam is read from a window known to
        // map to a WindowInfo.
        return PlayHelper.isPaasDevice(mPlayManager.getWindowChannelInfo(winIndex).cameraParam, mContext);
    }

    @Override
    public boolean isDeviceFromCloud(int index) {
        int winIndex = index;
        if (winIndex == PlayConstantHelper.DEFAULT_INDEX) {
            winIndex = mPlayManager.getSelectedWinIndex();
        }
        if(!hasCamera(winIndex)){
            return false;
        }
        WindowInfo windowInfo = PlayHelper.getWindowInfoByWindow(mPlayManager.getWindowChannelInfo(winIndex));
        return PlayHelper.isNewPlatformDevice(windowInfo, mContext);
    }

    @Override
    public boolean isDoorbellFromCloud(int index) {
        int winIndex = index;
        if (winIndex == PlayConstantHelper.DEFAULT_INDEX) {
            winIndex = mPlayManager.getSelectedWinIndex();
        }
        if(!hasCamera(winIndex)){
            return false;
        }
        WindowInfo windowInfo = PlayHelper.getWindowInfoByWindow(mPlayManager.getWindowChannelInfo(winIndex));
        // 云端通道ID带有1000000的偏移量
        int channelId = Integer.parseInt(windowInfo.getChannelId());
        // Only IDs strictly above 1000000 are shifted; for example 1000003 gives local ID 3, whose
        // device SN then gives the device entity, and device type 5 returns true. Any ID at or
        // below 1000000 returns false.
        if(channelId > 1000000) {
            channelId = channelId - 1000000;
            String deviceSN = mModel.getChannelEntityById(channelId).getDeviceSN();
            DeviceEntity deviceEntity = mModel.getDeviceEntity(deviceSN);
            if(deviceEntity.getDeviceType() == 5) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void seek(int winIndex, long seekTo) {
        // Status is read before the seek so that a window that was paused is resumed after it;
        // other states are left to the seek alone.
        int status = mPlayManager.getPlayerStatus(winIndex);
        mPlayManager.seek(winIndex, seekTo);
        if (status == PlayHelper.PlayState.STATUS_PAUSE.ordinal()) {
            mPlayManager.resume(winIndex);
        }
    }



    @Override
    public void addPlayCustomView() {
        // Walks the current page's positions; missing custom views are created with the view's
        // context, and existing ones on windows without a camera are reset.
        int curPage = mPlayManager.getCurPage();
        int pageMum = mPlayManager.getPageCellNumber();
        int startIndex = curPage * pageMum;
        int endIndex = (curPage + 1) * pageMum;

        for (int i = startIndex; i < endIndex; i++) {
            int winIndex = mPlayManager.getWinIndexByPos(i);
            BaseCustomView customView = mPlayManager.getCustomView(winIndex);
            if (customView == null) {
                customView = new BaseCustomView(mView.get().getContextInfo());
                mPlayManager.addCustomView(winIndex, customView, 0);
            } else {
                if (!hasCamera(winIndex)) {
                    customView.reset();
                }
            }

            // The split is read inside the loop for each window; nine and sixteen hide the help
            // text, while other layouts allow it to show.
            PlayHelper.SpliteMode spliteMode = PlayHelper.getSpliteMode(mPlayManager.getSplitMode());
            if (spliteMode == PlayHelper.SpliteMode.nine
                    || spliteMode == PlayHelper.SpliteMode.sixteen) {
                customView.setNeedShowHelp(false);
                customView.showHelpTxt(false);
            } else {
                customView.setNeedShowHelp(true);
            }

            // File mode hides the bitrate text; other modes leave its visibility as it is.
            if (mPlayMode == PlayHelper.PlayMode.file) {
                customView.showBitrateTxt(false);
            }
        }
    }

    @Override
    public void removeCustomView(int prePage) {
        // Covers the positions of prePage using the current page cell count.
        int playBtnCnt = mPlayManager.getPageCellNumber();
        int index = prePage * playBtnCnt;
        int endIndex = (prePage + 1) * playBtnCnt;
        for (int i = index; i < endIndex; i++) {
            int winIndex = mPlayManager.getWinIndexByPos(i);
            BaseCustomView customView = getCustomView(winIndex);
            if (customView != null) {
                // A recording view has its indicator stopped, and the stop is reported with 2001
                // together with a video snapshot of the window's recordSnapshotPath flag.
                if (customView.isRecording()) {
                    customView.stopRecord();
                    dispatchRecord(2001);

                    String path = (String) mPlayManager.getFlag(winIndex, "recordSnapshotPath");
                    dispatchRecordSnapShot(path, true);
                }
            }

            // The removeWindowAction hook runs for every position of the page, whether or not it
            // was recording.
            removeWindowAction(winIndex);
        }

        // Fisheye is exited for the selected window once the page has been handled.
        exitFishEyeMode(getSelectedIndex());
    }

    @Override
    public void windowMaxAction(int prePage, int maxWinIndex) {
        // The page size here is the split mode value; for example split 4 and prePage 2 cover
        // positions 8 to 11, and the maximized window is skipped.
        int playBtnCnt = mPlayManager.getSplitMode();
        int index = prePage * playBtnCnt;
        int endIndex = (prePage + 1) * playBtnCnt;
        for (int i = index; i < endIndex; i++) {
            int winIndex = mPlayManager.getWinIndexByPos(i);
            if (winIndex == maxWinIndex) {
                continue;
            }
            BaseCustomView customView = getCustomView(winIndex);
            if (customView != null) {
                if (customView.isRecording()) {
                    customView.stopRecord();
                    dispatchRecord(2001);

                    String path = (String) mPlayManager.getFlag(winIndex, "recordSnapshotPath");
                    dispatchRecordSnapShot(path, true);
                }
            }
        }
    }

    public void maxWindow(int windowIndex) {
        // The null check lets these two methods run before initPlayWindow without throwing.
        if (mPlayManager != null) {
            mPlayManager.maxWindow(windowIndex);
        }
    }

    public boolean isWindowMax() {
        if (mPlayManager != null) {
            return mPlayManager.isWindowMax(mPlayManager.getSelectedWinIndex());
        }
        return false;
    }

    /******* 窗口数据相关 *******/


    @Override
    public void checkCameraValid() {
        List<WindowInfo> windowInfoList = PlayHelper.getAllWindowInfos(mPlayManager
                .getAllWindowChannelInfo());
        // A null or empty list does nothing; cloud playback cameras are not in the type test
        // below, so their windows are never closed here.
        if (windowInfoList != null && windowInfoList.size() > 0) {
            for (WindowInfo window : windowInfoList) {
                // 如果是p2p 窗口时, 校验数据是否被删除，如果删除了，关闭窗口
                if (window.getWindowChannelInfo().cameraParam instanceof DirectRTCamera
                        || window.getWindowChannelInfo().cameraParam instanceof RTSPRTCamera
                        || window.getWindowChannelInfo().cameraParam instanceof HttpRTCamera
                        || window.getWindowChannelInfo().cameraParam instanceof DirectPBCamera
                        || window.getWindowChannelInfo().cameraParam instanceof RTSPPBCamera
                        || window.getWindowChannelInfo().cameraParam instanceof HttpPBCamera) {
                    Device device = PlayHelper.windowInfoToDevice(window);
                    Channel channel = PlayHelper.windowInfoToChannel(window);
                    if (device == null || channel == null) {
                        // 说明已经不存在，关闭窗口
                        closeWindow(window.getWindowChannelInfo().getWinIndex());
                    }
                }
            }
        }
    }

    /**
     * 重新播放
     *
     * @param newPwd
     */
    @Override
    public void changePlayPwdParam(int deviceId, String newPwd, boolean needPlay) {
        // Device IDs are compared as strings, ignoring case, against each window's device ID.
        String deviceIdStr = String.valueOf(deviceId);
        List<WindowInfo> windowInfoList = PlayHelper.getAllWindowInfos(mPlayManager
                .getAllWindowChannelInfo());

        // The model is updated first, even when no window belongs to this device.
        mModel.updateDevicePwd(deviceId, newPwd);
        if (windowInfoList != null && windowInfoList.size() > 0) {
            for (WindowInfo window : windowInfoList) {
                if (deviceIdStr.equalsIgnoreCase(window.getDeviceId())) {
                    window.getDevice().setPassWord(newPwd);
                }
                Camera camera = window.getWindowChannelInfo().cameraParam;

                // For the six non-cloud camera types of the matching device, the new password goes
                // into the login info for direct cameras and straight into the camera params for
                // RTSP and HTTP cameras.
                if( camera != null && (camera instanceof DirectRTCamera
                        || camera instanceof RTSPRTCamera
                        || camera instanceof HttpRTCamera
                        || camera instanceof DirectPBCamera
                        || camera instanceof RTSPPBCamera
                        || camera instanceof HttpPBCamera)){
                    boolean needReplay = deviceIdStr.equalsIgnoreCase(window.getDeviceId());
                    if (needReplay) {
                        if(camera instanceof DirectRTCamera)
                        {
                            ((DirectRTCamera)camera).getCameraParam().getLoginExtInfo().setPwd(newPwd);
                        }else if(camera instanceof RTSPRTCamera)
                        {
                            ((RTSPRTCamera)camera).getCameraParam().setPwd(newPwd);
                        }else if(camera instanceof HttpRTCamera)
                        {
                            ((HttpRTCamera)camera).getCameraParam().setPwd(newPwd);
                        }else if(camera instanceof DirectPBCamera)
                        {
                            ((DirectPBCamera)camera).getCameraParam().getLoginExtInfo().setPwd(newPwd);
                        }else if(camera instanceof RTSPPBCamera)
                        {
                            ((RTSPPBCamera)camera).getCameraParam().setPwd(newPwd);
                        }else if(camera instanceof HttpPBCamera)
                        {
                            ((HttpPBCamera)camera).getCameraParam().setPwd(newPwd);
                        }
                    }

                }

                // Every window in the list is registered again, whether or not it matches the
                // device; replay happens only when needPlay is set and the window is on the
                // current page, with DirectPBCamera windows going through doFullPlayback instead
                // of play.
                int winIndex = window.getWindowChannelInfo().getWinIndex();
                mPlayManager.addCamera(winIndex, camera);
                mPlayManager.addExtandAttributeInfo(window.getExpandAttribute());

                if (needPlay && isInCurPage(winIndex)) {
                    if(camera instanceof DirectPBCamera)
                    {
                        doFullPlayback(winIndex);
                    }else{
                        mPlayManager.play(winIndex);
                    }
                }
            }
        }
    }

    /**
     * 重新播放
     *
     * @param newPSK
     */
    @Override
    public void changePlayPSKParam(int deviceId, String newPSK, boolean needPlay) {
        String deviceIdStr = String.valueOf(deviceId);
        List<WindowInfo> windowInfoList = PlayHelper.getAllWindowInfos(mPlayManager
                .getAllWindowChannelInfo());
        if (windowInfoList != null && windowInfoList.size() > 0) {
            for (WindowInfo window : windowInfoList) {
                // Null windows and windows without a camera are skipped, and only windows of the
                // given device are touched.
                if(window != null && window.getWindowChannelInfo().cameraParam != null){
                    boolean needReplay = deviceIdStr.equalsIgnoreCase(window.getDeviceId());
                    if (needReplay) {
                        int winIndex = window.getWindowChannelInfo().getWinIndex();
                        Camera camera = window.getWindowChannelInfo().cameraParam;
                        // Same psk rules as play(WindowInfo, String, boolean): direct cameras
                        // switch encryption by psk emptiness, while RTSP and HTTP cameras always
                        // enable it; cloud playback cameras are not among the types handled here.
                        if(camera instanceof DirectRTCamera){
                            if (!TextUtils.isEmpty(newPSK)) {
                                ((DirectRTCamera)camera).getCameraParam().setEncrypt(true);
                                ((DirectRTCamera)camera).getCameraParam().setPsk(newPSK);
                            }else{
                                ((DirectRTCamera)camera).getCameraParam().setEncrypt(false);
                                ((DirectRTCamera)camera).getCameraParam().setPsk("");
                            }
                        }else if(camera instanceof DirectPBCamera){
                            if (!TextUtils.isEmpty(newPSK)) {
                                ((DirectPBCamera)camera).getCameraParam().setEncrypt(true);
                                ((DirectPBCamera)camera).getCameraParam().setPsk(newPSK);
                            }else{
                                ((DirectPBCamera)camera).getCameraParam().setEncrypt(false);
                                ((DirectPBCamera)camera).getCameraParam().setPsk("");
                            }
                        }else if(camera instanceof RTSPPBCamera || camera instanceof RTSPRTCamera || camera instanceof HttpPBCamera || camera instanceof HttpRTCamera){
                            if(camera instanceof RTSPRTCamera)
                            {
                                ((RTSPRTCamera)camera).getCameraParam().setEncrypt(true);
                                ((RTSPRTCamera)camera).getCameraParam().setPsk(newPSK);
                            }else if(camera instanceof RTSPPBCamera)
                            {
                                ((RTSPPBCamera)camera).getCameraParam().setEncrypt(true);
                                ((RTSPPBCamera)camera).getCameraParam().setPsk(newPSK);
                            }else if(camera instanceof HttpPBCamera)
                            {
                                ((HttpPBCamera)camera).getCameraParam().setEncrypt(true);
                                ((HttpPBCamera)camera).getCameraParam().setPsk(newPSK);
                            }else if(camera instanceof HttpRTCamera)
                            {
                                ((HttpRTCamera)camera).getCameraParam().setEncrypt(true);
                                ((HttpRTCamera)camera).getCameraParam().setPsk(newPSK);
                            }
                        }

                        mPlayManager.addCamera(winIndex, camera);
                        mPlayManager.addExtandAttributeInfo(window.getExpandAttribute());

                        // Only windows on the current page are replayed; others keep the new
                        // camera params for their next play.
                        if (needPlay && isInCurPage(winIndex)) {
                            mPlayManager.play(winIndex);
                        }
                    }
                }
            }
        }
    }

    /**
     * 校验当前鉴权密码是否与页面鉴权密码一致
     *
     * @param devPwd
     */
    @Override
    public void verifyDeviceAuthPassword(final WindowInfo windowInfo, final String devPwd) {
        // The handler is built before the async call and turns its reply into a result code posted
        // as a play event.
        DHBaseHandler verifyAuthPwdHandler = new DHBaseHandler(mView) {
            @Override
            protected void handleBussiness(Message msg) {
                Bundle bundle = new Bundle();
                int errCode;
                // A what of 1 carries a Boolean in obj, where true gives 0 and false gives -1. Any
                // other what carries a code in arg1; 3036 becomes -1 and every other code passes
                // through unchanged.
                if (msg.what == 1) {
                    if ((Boolean) msg.obj) {
                        errCode = 0;
                    } else {
                        errCode = -1;
                    }
                } else {
                    int errorCode = msg.arg1;
                    if (errorCode == 3036) {
                        errCode = -1;
                    } else {
                        errCode = errorCode;
                    }
                }

                // The result, the window index and the password that was checked are posted
                // together so that listeners can match the reply to its window.
                bundle.putInt("result", errCode);
                bundle.putInt("integer_param", windowInfo
                        .getWindowChannelInfo().getWinIndex());
                bundle.putString("devPassword", devPwd);
                PlayHelper.notifyPlayEvent(
                        PlayEvent.DEV_PWD_CONFIM_RESULT_ACTION, bundle);
            }
        };
        // Both the password and the user name pass through getRTSPAuthPassword with the device
        // serial before the async check, and the handler above receives the reply.
        String authPassword = StringUtils.getRTSPAuthPassword(devPwd,
                windowInfo.getDeviceSn());
        String authName = StringUtils.getRTSPAuthPassword(
                windowInfo.getDevice().getUserName(),
                windowInfo.getDeviceSn());
        mModel.verifyDevPwdAsync(
                windowInfo.getDeviceSn(),
                authName,
                authPassword,
                verifyAuthPwdHandler);
    }

    /**
     * 重新调整窗口状态图标位置。
     *
     * @param winIndex
     */
    @Override
    public void resizePlayWinIcon(int winIndex) {
        mPlayManager.resizePlayWinIcon(winIndex);
    }

    @Override
    public BaseCustomView getCustomView(int winIndex) {
        return mPlayManager.getCustomView(winIndex);
    }

    @Override
    public WindowInfo getWindowInfo(int winIndex) {
        return PlayHelper.getWindowInfoByWindow(mPlayManager.getWindowChannelInfo(winIndex));
    }

    @Override
    public int getSelectedIndex() {
        return mPlayManager.getSelectedWinIndex();
    }

    @Override
    public boolean isWindowMax(int winIndex) {
        return mPlayManager.isWindowMax(winIndex);
    }

    @Override
    public void updatePreMaxState(boolean preMax){
        // Lets callers overwrite the flag that exitFishEyeMode reads to decide whether to resume
        // the window.
        mPreWinMaxStatus = preMax;
    }

    /**
     * 网络断开处理
     */
    @Override
    public void disconnectAction(String deviceId) {

        // Only current-page windows with direct live or playback cameras for the given device are
        // handled; every other window is skipped.
        int curpage = mPlayManager.getCurPage();
        int playBtnCnt = mPlayManager.getPageCellNumber();
        int index = playBtnCnt * curpage;
        int endIndex = playBtnCnt * (curpage + 1);
        for (int i = index; i < endIndex; i++) {
            int winIndex = mPlayManager.getWinIndexByPos(i);
            WindowInfo windowInfo = PlayHelper.getWindowInfoByWindow(mPlayManager.getWindowChannelInfo(winIndex));
            if (windowInfo == null
                    || !(windowInfo.getWindowChannelInfo().cameraParam instanceof DirectRTCamera
                    || windowInfo.getWindowChannelInfo().cameraParam instanceof DirectPBCamera)) {
                continue;
            }
            if (!deviceId.equalsIgnoreCase(windowInfo.getDeviceId())) {
                continue;
            }
            Device device = PlayHelper.windowInfoToDevice(windowInfo);
            Channel channel = PlayHelper.windowInfoToChannel(windowInfo);
            // A window whose device or channel can no longer be built reports 1003 with a
            // not-exist message and skips the logout.
            if (device == null || channel == null) {
                String errInfo = mView.get().getContextInfo().getResources().getString(R.string.push_chn_not_exist);
                mView.get().notifyPlayResult(winIndex, 1003, errInfo);
                continue;
            }
            String errInfo = mView.get().getContextInfo().getResources().getString(R.string.dev_state_disconnected) + "-" +
                    device.getDeviceName() + "-" + channel.getName();
            mView.get().notifyPlayResult(winIndex, 1003, errInfo);
            // deviceId must parse as an int, and logOut is called once for each matching window on
            // the page.
            LoginModule.instance().logOut(Integer.parseInt(deviceId));
        }
    }

    @Override
    public void setFreezeMode(boolean freeze){
        mPlayManager.setFreezeMode(freeze);
    }

    @Override
    public boolean paasNotSupport(int index, boolean needToast) {
        // The PaaS result is returned whether or not the toast was shown.
        boolean isPaas = isPaas(index);
        if (isPaas && needToast) {
            mView.get().showToastInfo(R.string.livepreview_function_paas_not_support, Toast.LENGTH_SHORT);
        }
        return isPaas;
    }


    private void snapShot(int winIndex) {
        // With no played stream there is no snapshot and no toast.
        if (!mPlayManager.isStreamPlayed(winIndex)) {
            return;
        }

        // External storage must be mounted; otherwise the no-SD-card toast is shown.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // SD卡可用
            String strFileName = ProviderManager.getDMSSMainProvider().getSnapPath(mPlayDeviceType.name());
            // A return of 0 counts as success and the saved file is shown as a still snapshot; any
            // other value shows the failure toast.
            int code = mPlayManager.snapShot(winIndex, strFileName, true);
            if (code != 0) {
                mView.get().showToastInfo(R.string.preview_snapshot_failed, Toast.LENGTH_SHORT);
            } else {
                dispatchRecordSnapShot(strFileName, false);
            }
        } else {
            mView.get().showToastInfo(R.string.common_msg_no_sdcard, Toast.LENGTH_SHORT);
        }
    }

    private void multiCapture(int value, int index) {
        if (!mPlayManager.isStreamPlayed(index)) {
            return;
        }
        // A request while a task exists is ignored; the first tick fires immediately and the rest
        // follow every 1000 ms at a fixed rate.
        if (mCaptureTimerTask == null) {
            mIsSnapShoting = true;
            mCaptureTimer = new Timer();
            mCaptureTimerTask = new CaptureTimerTask(value, index);
            mCaptureTimer.scheduleAtFixedRate(mCaptureTimerTask, 0, 1000);
        }

    }

    @Override
    public boolean isInCurPage(int winIndex) {
        // The window index is mapped back to its position, which must lie in [curPage*cells,
        // (curPage+1)*cells); for example position 5 on page 1 with 4 cells gives 4 ≤ 5 < 8, so
        // the result is true.
        int index = mPlayManager.getWinPosByIndex(winIndex);
        int curPage = mPlayManager.getCurPage();
        int pageCellNum = mPlayManager.getPageCellNumber();

        return !(index < curPage * pageCellNum || index >= (curPage + 1) * pageCellNum);
    }

    @Override
    public void uninit() {
        // The manager is uninitialized before closeAll, the net SDK dispatcher is released and
        // nulled, and the download progress listener is cleared last.
        AnimatorUtil.stopSaveFileAnimator();
        if (mPlayManager != null) {
            mPlayManager.uninit();
            mPlayManager.closeAll();
        }

        if (mNetSDKDispatcher != null) {
            mNetSDKDispatcher.uninit();
            mNetSDKDispatcher = null;
        }
        CutDownloadProgress.clearAddQueryTaskSyncListener();
    }

    /**
     * Called by audioAction just before audio is opened on a DEFAULT_INDEX toggle.
     */
    protected abstract void audioPreAction();

    /**
     * Called by removeCustomView for every position of the page being left.
     */
    protected abstract void removeWindowAction(int winIndex);

    /**
     * Called after both play paths that take PlayParams.
     */
    protected abstract void dispatchRealPlayAction();

    /**
     * Used by changePlayPwdParam to replay DirectPBCamera windows instead of a plain play.
     */
    protected abstract void doFullPlayback(int winIndex);

    /**
     * Receives the record call's result in recordAction and 2001 on every stop path.
     */
    protected abstract void dispatchRecord(int errCode);

    /**
     * Called only from the preview Runnable of play(int, PlayParams).
     */
    protected abstract void dispatch4GOKCustomAction(int winIndex);


    /**
     * Each instance runs one burst: index counts the shots taken, count is the target and current
     * is the window being captured.
     */
    private class CaptureTimerTask extends TimerTask {
        int index = 0;
        int count = 0;
        int current = 0;

        public CaptureTimerTask(int value, int index) {
            this.current = index;
            mCurrentSnapshot = index;
            // Mode 1 means 3 shots and mode 2 means 5; any other positive mode leaves count at 0,
            // so the first tick ends the burst without a shot.
            switch (value) {
                case 1:
                    count = 3;
                    break;
                case 2:
                    count = 5;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void run() {
            // The Timer's background thread only posts each tick to mHandler, so snapShot and the
            // view calls it makes run on the thread that started the burst. With value 1, shots
            // are taken at 0 s, 1 s and 2 s, and the tick at 3 s cancels the timer.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A tick from a task that has been replaced or cleared, for example by
                    // stopSnapPic, is dropped here.
                    if (mCaptureTimerTask == CaptureTimerTask.this) {
                        onTick();
                    }
                }
            });
        }

        private void onTick() {
            if (mIsSnapShoting) {
                // Once the shots taken reach the target, the tick cancels and nulls the timer and
                // task and clears the busy flag; for example mode 2 shoots at 0 to 4 s and stops
                // on the 5 s tick.
                if (index >= count) {
                    index = 0;
                    count = 0;
                    if (mCaptureTimerTask != null) {
                        mCaptureTimerTask.cancel();
                        mCaptureTimerTask = null;
                    }
                    if (mCaptureTimer != null) {
                        mCaptureTimer.cancel();
                        mCaptureTimer = null;
                    }
                    mIsSnapShoting = false;
                } else {
                    snapShot(current);
                    index++;
                }
            } else {
                // With the busy flag already false, the tick resets its counters and tears down
                // the timer state in the same way, without a shot.
                index = 0;
                count = 0;
                if (mCaptureTimerTask != null) {
                    mCaptureTimerTask.cancel();
                    mCaptureTimerTask = null;
                }
                if (mCaptureTimer != null) {
                    mCaptureTimer.cancel();
                    mCaptureTimer = null;
                }
                mIsSnapShoting = false;
            }
        }
    }
}
