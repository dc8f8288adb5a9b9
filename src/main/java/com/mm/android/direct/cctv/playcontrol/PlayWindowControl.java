/*
 * Drives a grid of video cells held by a PlayWindow. It sets each cell's overlay controls by play
 * state, opens and stops streams, and takes single or timed burst snapshots to external storage.
 * It also starts and stops recordings with a thumbnail and toggles audio so that it follows the
 * selected cell. As window, player and login listener it forwards most events to a PlayCallback
 * supplied by the owner. Stream start, stream played and resolution events for channel-backed
 * cameras also update per-device, per-channel P2P statistics held by the application.
 * setPlayWindow must come before the methods that use the window without a null check, and unInit
 * pairs with the constructor to detach the login listener.
 */
package com.mm.android.direct.cctv.playcontrol;

import android.os.Environment;

import com.mm.Api.DirectBaseCamera;
import com.mm.Api.RTSPCamera;
import com.mm.Api.Time;
import com.mm.android.direct.commonmodule.utility.SDCardUtil;
import com.mm.android.direct.gdmssphone.MusicTool;
import com.mm.android.direct.gdmssphone.MyApplication;
import com.mm.android.direct.gdmssphone.P2PStatisticsUpload;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.ILoginStateChangeListener;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.logic.R;
import com.mm.uc.CellWindow;
import com.mm.uc.IPlayerEventListener;
import com.mm.uc.IWindowComponent;
import com.mm.uc.IWindowListener;
import com.mm.uc.PlayWindow;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Also implements PlayCallback itself, mostly with empty bodies, so an instance can stand in as a
 * callback; events still reach the owner only through mCallback.
 */
public class PlayWindowControl implements IWindowListener, ILoginStateChangeListener, PlayCallback, IPlayerEventListener {

    private PlayCallback mCallback;
    /**
     * Non-null while a burst capture sequence is active; multiCapture refuses to start a second
     * one until the task itself or stopSnapShoting clears it.
     */
    private TimerTask mCaptureTimerTask;
    private Timer mCaptureTimer;

    /**
     * True for the whole of a burst sequence; while set, capture ignores every request, single
     * shots included.
     */
    private boolean mIsSnapShoting            = false;
    /**
     * Toggled only by switchAudio; playSuccess and onSelectWinIndexChange read it so that audio is
     * started only on the selected cell.
     */
    protected boolean mIsSoundOn                = false;

    /**
     * Optional; when null a successful snapshot is taken silently.
     */
    private MusicTool mMusicCapture;
    protected PlayWindow mPlayWindow;

    /**
     * Registers with the login module's singleton, so every instance must later call unInit or it
     * stays attached to that listener list.
     */
    protected PlayWindowControl() {
        LoginModule.instance().attachLoginStateChangeListener(this); // 注册登录状态改变监听
    }

    /**
     * Dropping the callback first means snapshot, record and event results that arrive after this
     * call are discarded instead of forwarded.
     */
    protected void unInit() {
        mCallback = null;
        mMusicCapture = null;
        // 反注册登录状态监听
        LoginModule.instance().detachLoginStateChangeListener(this);
    }

    /**
     * setIconMode turns each value into a set of visible controls; any value without its own case
     * falls through to the same layout as NORMAL.
     */
    public enum WIN_STATES {
        NORMAL, PROGRESS, REFRESH, REPLAY, PLAYING, NONE, LOCK
    }

    /**
     * Message codes are offsets from this base, so they run from 101 for MSG_START_OPEN to 114 for
     * MSG_RTSP_PLAYBACK_FINISHED.
     */
    public static final int     BASECOUNT                       = 100;
    public static final int     MSG_START_OPEN                  = BASECOUNT + 1;                                // 开始打开
    public static final int     MSG_PLAY_SUCCUSS                = BASECOUNT + 2;                                // 播放成功
    public static final int     MSG_PLAY_FAIL                   = BASECOUNT + 3;                                // 播放失败
    public static final int     MSG_PLAY_FINISH                 = BASECOUNT + 4;                                // 播放完成
    public static final int     MSG_DISCONNECT                  = BASECOUNT + 5;                                // 联接中断
    public static final int     MSG_RECORD_STOP                 = BASECOUNT + 6;                                // 录象完成
    public static final int     MSG_OTHER_PLAY_FAIL             = BASECOUNT + 7;                                // 播放失败
    public static final int     MSG_RTSP_PLAY_SUCCESS           = BASECOUNT + 8;                                // rtsp播放成功
    public static final int     MSG_RTSP_PLAY_FAIL              = BASECOUNT + 9;                                // rtsp播放失败
    public static final int     MSG_RTSP_GET_URL_FAIL           = BASECOUNT + 10;                               // rtsp获取url失败重试
    public static final int     MSG_HLS_PWD_ERROR               = BASECOUNT + 11;                               // 云视通播放密码错误
    public static final int     MSG_STREAM_PLAYED               = BASECOUNT + 12;                               // 码流已播放
    public static final int     MSG_RTSP_PLAY_PWD_ERROR         = BASECOUNT + 13;                               // RTSP播放密码错误
    public static final int     MSG_RTSP_PLAYBACK_FINISHED      = BASECOUNT + 14;                               // 云视通心跳链接断开(回放文件结束)

    /**
     * Inserted between the snapshot folder and the timestamp in snapshot file names; with the
     * default empty string the name is only the timestamp.
     */
    private String mKeyPath = "";

    /**
     * Compared against "door" in snapShot to choose the door sub-folder; any other value,
     * including the empty default, uses the plain snapshot folder.
     */
    private String mSourceModule = "";

    /**
     * Set to the target window index each time a burst task is created, so it names the window of
     * the latest burst.
     */
    public int mCurrentSnapshot = 0;


    /**
     * 设置播放控件。
     *
     * @param winControl
     */
    public void setPlayWindow(PlayWindow winControl) {
        mPlayWindow = winControl;
    }

    /**
     * 设置回调
     *
     * @param callback
     */
    public void setCallBack(PlayCallback callback) {
        mCallback = callback;
    }

    /**
     * 设置图片路径
     *
     * @param keyPath
     */
    public void setKeyPath(String keyPath) {
        mKeyPath = keyPath;
    }

    /**
     * 设置来源模块
     *
     * @param source
     */
    public void setSourceModule(String source) {
        mSourceModule = source;
    }

    /**
     * 设置拍照播放声音
     *
     * @param musicTool
     */
    public void setCaptureMusicTool(MusicTool musicTool) {
        mMusicCapture = musicTool;
    }

    /**
     * 设置状态
     *
     * @param state 窗口状态
     */
    public void setIconMode(WIN_STATES state, final int mCurrentWinId, String description) {
        // The description may carry a second part after "&&", for example "Cam1&&3": the text
        // shown becomes "Cam1" and the whole pair is kept as the cell's tag.
        String[] s = null;
        if (null != description) {
            s = description.split("&&");
            description = s[0];
        }
        // A window index with no cell makes the call a no-op, but the split above has already run.
        if (null == mPlayWindow.getWindow(mCurrentWinId)) {
            return;
        }
        // s is non-null whenever description is, so the length test is reached only after a split;
        // parts after the second are dropped from the tag.
        if (description != null && s.length > 1) {
            ((CellWindow) mPlayWindow.getWindow(mCurrentWinId)).setTag(description + "&&" + s[1]);
        }

        switch (state) {
            case NORMAL:
                mPlayWindow.getWindow(mCurrentWinId).hideWaitProgress();
                mPlayWindow.getWindow(mCurrentWinId).hideRefreshBtn();
                mPlayWindow.getWindow(mCurrentWinId).hideHelpBack();
                mPlayWindow.getWindow(mCurrentWinId).hideReplayBtn();
                mPlayWindow.getWindow(mCurrentWinId).hideLockBtn();
                // NORMAL shows only the open button and hides the render surface, which is the
                // layout for an empty cell.
                mPlayWindow.getWindow(mCurrentWinId).showOpenBtn();
                if (description != null) {
                    mPlayWindow.setToolbarText(mCurrentWinId, description);
                }
                mPlayWindow.hidePlayRander(mCurrentWinId);
                break;
            case REFRESH:
                mPlayWindow.getWindow(mCurrentWinId).hideWaitProgress();
                mPlayWindow.getWindow(mCurrentWinId).hideOpenBtn();
                mPlayWindow.getWindow(mCurrentWinId).hideReplayBtn();
                mPlayWindow.getWindow(mCurrentWinId).hideLockBtn();
                // REFRESH keeps the render surface visible behind a refresh button, so the last
                // frame stays in place after a failure or stop.
                mPlayWindow.getWindow(mCurrentWinId).showRefreshBtn();
                if (description != null) {
                    mPlayWindow.setToolbarText(mCurrentWinId, description);
                }
                mPlayWindow.showPlayRander(mCurrentWinId);
                break;
            case PROGRESS:
                mPlayWindow.getWindow(mCurrentWinId).hideRefreshBtn();
                // PROGRESS hides every button, including the help back view that REFRESH leaves as
                // it is.
                mPlayWindow.getWindow(mCurrentWinId).hideHelpBack();
                mPlayWindow.getWindow(mCurrentWinId).hideOpenBtn();
                mPlayWindow.getWindow(mCurrentWinId).hideReplayBtn();
                mPlayWindow.getWindow(mCurrentWinId).hideLockBtn();
                mPlayWindow.getWindow(mCurrentWinId).showWaitProgress();
                // PROGRESS is the only state that clears the toolbar text; it is entered with a
                // null description from onStreamStartRequest.
                mPlayWindow.cleanToolbarText(mCurrentWinId);
                mPlayWindow.showPlayRander(mCurrentWinId);
                break;
            case REPLAY:
                mPlayWindow.getWindow(mCurrentWinId).hideWaitProgress();
                mPlayWindow.getWindow(mCurrentWinId).hideRefreshBtn();
                mPlayWindow.getWindow(mCurrentWinId).hideHelpBack();
                mPlayWindow.getWindow(mCurrentWinId).hideOpenBtn();
                mPlayWindow.getWindow(mCurrentWinId).hideLockBtn();
                // REPLAY never touches the toolbar text, even when a description is passed.
                mPlayWindow.getWindow(mCurrentWinId).showReplayBtn();
                mPlayWindow.showPlayRander(mCurrentWinId);
                break;
            case LOCK:
                mPlayWindow.getWindow(mCurrentWinId).hideRefreshBtn();
                mPlayWindow.getWindow(mCurrentWinId).hideHelpBack();
                mPlayWindow.getWindow(mCurrentWinId).hideOpenBtn();
                mPlayWindow.getWindow(mCurrentWinId).hideReplayBtn();
                mPlayWindow.getWindow(mCurrentWinId).hideWaitProgress();
                // LOCK shows the lock button over a visible render surface and hides the other
                // buttons.
                mPlayWindow.getWindow(mCurrentWinId).showLockBtn();
                if (description != null) {
                    mPlayWindow.setToolbarText(mCurrentWinId, description);
                }
                mPlayWindow.showPlayRander(mCurrentWinId);
                break;
            case PLAYING:
                mPlayWindow.getWindow(mCurrentWinId).hideWaitProgress();
                mPlayWindow.getWindow(mCurrentWinId).hideRefreshBtn();
                mPlayWindow.getWindow(mCurrentWinId).hideHelpBack();
                mPlayWindow.getWindow(mCurrentWinId).hideOpenBtn();
                mPlayWindow.getWindow(mCurrentWinId).hideLockBtn();
                mPlayWindow.getWindow(mCurrentWinId).hideReplayBtn();
                if (description != null) {
                    mPlayWindow.setToolbarText(mCurrentWinId, description);
                }
                // PLAYING hides every overlay button and shows the render surface.
                mPlayWindow.showPlayRander(mCurrentWinId);
                break;
            case NONE:
                mPlayWindow.getWindow(mCurrentWinId).hideWaitProgress();
                mPlayWindow.getWindow(mCurrentWinId).hideRefreshBtn();
                mPlayWindow.getWindow(mCurrentWinId).hideHelpBack();
                mPlayWindow.getWindow(mCurrentWinId).hideReplayBtn();
                // NONE hides every button, the open button included, and the render surface,
                // leaving a blank cell with only the toolbar text.
                mPlayWindow.getWindow(mCurrentWinId).hideOpenBtn();
                mPlayWindow.getWindow(mCurrentWinId).hideLockBtn();
                if (description != null) {
                    mPlayWindow.setToolbarText(mCurrentWinId, description);
                }
                mPlayWindow.hidePlayRander(mCurrentWinId);
                break;
            default:
                // Same controls as NORMAL: open button shown, render surface hidden.
                mPlayWindow.getWindow(mCurrentWinId).hideWaitProgress();
                mPlayWindow.getWindow(mCurrentWinId).hideRefreshBtn();
                mPlayWindow.getWindow(mCurrentWinId).hideHelpBack();
                mPlayWindow.getWindow(mCurrentWinId).hideReplayBtn();
                mPlayWindow.getWindow(mCurrentWinId).hideLockBtn();
                mPlayWindow.getWindow(mCurrentWinId).showOpenBtn();
                if (description != null) {
                    mPlayWindow.setToolbarText(mCurrentWinId, description);
                }
                mPlayWindow.hidePlayRander(mCurrentWinId);
                break;
        }
    }

    /**
     * 窗口播放成功
     *
     * @param winIndex
     * @param description
     */
    public void playSuccess(int winIndex, String description) {
        if (mPlayWindow != null) {
            // Audio starts only when sound is on and the cell that succeeded is the selected one,
            // so at most the selected cell plays sound.
            if (mIsSoundOn && winIndex == mPlayWindow.getSelectedWindowIndex()) {
                mPlayWindow.playAudio(winIndex);
            }
            setIconMode(WIN_STATES.PLAYING, winIndex, description);
            // Electronic zoom is enabled only after a successful play, after the cell has switched
            // to PLAYING.
            mPlayWindow.enableEZoom(winIndex);
        }
    }

    /**
     * 窗口播放失败
     *
     * @param winIndex
     * @param description
     */
    public void playFaild(int winIndex, String description) {
        if (mPlayWindow != null) {
            setIconMode(WIN_STATES.REFRESH, winIndex, description);
        }
    }

    /**
     * 窗口播放失败
     *
     * @param winIndex
     * @param description
     * @param errID 播放失败错误码
     */
    public void playFaild(int winIndex, String description,int errID) {
        if(mPlayWindow != null) {
            // The error code rides in the second "&&" part, so setIconMode stores
            // "description&&errID" as the cell tag while the toolbar shows only the description.
            setIconMode(WIN_STATES.REFRESH, winIndex,description+"&&"+errID);
        }
    }

    /**
     * 关闭窗口
     *
     * @param winIndex
     * @param description
     */
    public void closeWindow(int winIndex, String description) {
        if (mPlayWindow != null) {
            // Stream, recording, camera binding and audio are all released before the cell returns
            // to NORMAL with its open button.
            mPlayWindow.stopAsync(winIndex);
            mPlayWindow.stopRecord(winIndex);
            mPlayWindow.removeCamera(winIndex);
            mPlayWindow.stopAudio(winIndex);
            setIconMode(WIN_STATES.NORMAL, winIndex, description);
        }
    }

    /**
     * 停止窗口
     *
     * @param winIndex
     * @param description
     */
    public void stopWindow(int winIndex, String description) {
        // Unlike closeWindow this keeps the camera bound and shows REFRESH, so the same cell can
        // be reopened; a cell with no camera is left untouched.
        if (mPlayWindow != null && mPlayWindow.getCamera(winIndex) != null) {
            mPlayWindow.stopAsync(winIndex);
            mPlayWindow.stopRecord(winIndex);
            mPlayWindow.stopAudio(winIndex);
            setIconMode(WIN_STATES.REFRESH, winIndex, description);
        }
    }

    /**
     * 全部关闭
     */
    public void closeAll() {
        if (mPlayWindow != null) {
            // Stops audio on all cells and then removes every camera; no cell icons are reset
            // here.
            mPlayWindow.closeAllAudio();
            mPlayWindow.clearCameras();
        }
    }

    /**
     * 拍照。
     *
     * @param flag 小于等于0表示单次，1表示3次，2表示5次。
     */
    public void capture(int flag, int winIndex) {
        // Any capture request, single or burst, is dropped while a burst is running.
        if (mIsSnapShoting) {
            return;
        }

        // flag 1 gives a burst of 3 shots and flag 2 a burst of 5; any other positive flag starts
        // a sequence whose task count stays 0.
        if (flag > 0) {
            multiCapture(flag, winIndex);
        } else {
            snapShot(winIndex);
        }
    }

    /**
     * 拍照
     */
    private void snapShot(int winIndex) {
        // A snapshot is taken only from a cell whose stream has reached the played state;
        // otherwise the call returns with no callback.
        if (mPlayWindow == null || !mPlayWindow.isStreamPlayed(winIndex)) {
            return;
        }
        String strFileName = null;

        // External storage must report mounted; otherwise the callback receives false with the
        // no-SD-card message.
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            Date date = new Date();
            // Names have second resolution: with key path "k" the file is <sdcard>/snapshot/k
            // followed by the 14-digit timestamp and ".jpg", and "door/" is added after
            // "snapshot/" for the door module.
            SimpleDateFormat sdfFile = new SimpleDateFormat("yyyyMMddHHmmss");
            if ("door".equals(mSourceModule)) {
                strFileName = SDCardUtil.getSDCardPath() + "/snapshot/door/" + mKeyPath + sdfFile.format(date)
                        + ".jpg";
            } else {
                strFileName = SDCardUtil.getSDCardPath() + "/snapshot/" + mKeyPath + sdfFile.format(date) + ".jpg";
            }

            // PlayWindow.snapShot returns 1 on success; any other value is reported as a failure.
            if (mPlayWindow.snapShot(winIndex, strFileName) == 1) {
                if (mMusicCapture != null) {
                    // The shutter sound plays only for a successful shot, before the path is
                    // stored and the callback fires.
                    mMusicCapture.playSound(0, 0);
                }
                // The latest snapshot path is stored on the cell under "snapshotPath", so later
                // readers of that flag get this file.
                mPlayWindow.addFlag(winIndex, "snapshotPath",strFileName);
                if (mCallback != null) {
                    // The boolean carries the outcome; the message resource passed is the same on
                    // both branches.
                    mCallback.onSnapResult(true, R.string.preview_snapshot_failed);
                }
            } else {
                if (mCallback != null) {
                    mCallback.onSnapResult(false, R.string.preview_snapshot_failed);
                }
            }
        } else if (mCallback != null) {
            mCallback.onSnapResult(false, R.string.common_msg_no_sdcard);
        }
    }

    /**
     * Writes a channel thumbnail named by serial number and channel id, for example "SN_2.jpg"
     * under /snapshot/thumb/, so every cover shot for a channel targets one path.
     */
    public void snapShotCover(int winIndex,String deviceSn,int channelId){
        if (mPlayWindow == null || !mPlayWindow.isStreamPlayed(winIndex)) {
            return;
        }
        String strFileName = null;

        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            String channelName = deviceSn+"_"+channelId;
            strFileName = SDCardUtil.getSDCardPath() + "/snapshot/thumb/" + channelName + ".jpg";
            // The result is ignored: no sound, no stored flag and no callback, unlike snapShot.
            mPlayWindow.snapShot(winIndex, strFileName);
        }
    }

    /**
     * 多张拍照
     *
     * @param count
     * @param winIndex
     */
    private synchronized void multiCapture(int count, int winIndex) {
        // Synchronized on this instance, the same monitor as the task's run and stopSnapShoting,
        // so starting, advancing and stopping a burst never interleave.
        if (mPlayWindow != null && mPlayWindow.isStreamPlayed(winIndex) && mCaptureTimerTask == null) {
            mIsSnapShoting = true;
            // Each burst gets its own Timer, cancelled when the sequence ends or is stopped.
            mCaptureTimer = new Timer();
            mCaptureTimerTask = new CaptureTimerTask(count, winIndex);
            // The first run fires at once and later runs every 1000 ms; with 3 shots, runs at 0, 1
            // and 2 seconds each take one and the run at 3 seconds tears the sequence down.
            mCaptureTimer.scheduleAtFixedRate(mCaptureTimerTask, 0, 1000);
        }
    }

    /**
     * One burst sequence: each run takes a snapshot of the same window until its count is reached,
     * then clears the shared timer fields and the busy flag.
     */
    private class CaptureTimerTask extends TimerTask {
        int index   = 0;
        int count   = 0;
        int current = 0;

        /**
         * Maps the capture flag to a shot count: 1 becomes 3, 2 becomes 5.
         */
        public CaptureTimerTask(int count, int winIndex) {
            super();
            current = winIndex;
            mCurrentSnapshot = winIndex;
            switch (count) {
                case 1:
                    this.count = 3;
                    break;
                case 2:
                    this.count = 5;
                    break;
                // Any other flag leaves count at 0, so the first run meets index >= count and ends
                // the sequence with no snapshot.
                default:
                    break;
            }
        }

        @Override
        public void run() {
            synchronized (PlayWindowControl.this) {
                // A task that is no longer the current one only cancels itself and leaves the
                // shared fields to the sequence that replaced it.
                if (mCaptureTimerTask != this) {
                    cancel();
                    return;
                }
                if (mIsSnapShoting) {
                    // Once index reaches count the sequence ends; the run after the last shot only
                    // cleans up, so a 3-shot burst needs 4 runs.
                    if (index >= this.count) {
                        index = 0;
                        this.count = 0;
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
                        // snapShot is called while this instance's monitor is held, so a stop
                        // request waits until the shot returns.
                        snapShot(current);
                        index++;
                    }
                } else {
                    // Reached when mIsSnapShoting was cleared while this task was still current;
                    // it tears the sequence down the same way as normal completion.
                    index = 0;
                    this.count = 0;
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

    /**
     * 停止拍照。
     */
    public synchronized void stopSnapShoting() {
        // A run that is already in progress completes before the fields below are cleared.
        mIsSnapShoting = false;
        // Both the task and its timer are cancelled and nulled so that multiCapture's null check
        // allows a new burst.
        if (mCaptureTimerTask != null) {
            mCaptureTimerTask.cancel();
            mCaptureTimerTask = null;
        }
        if (mCaptureTimer != null) {
            mCaptureTimer.cancel();
            mCaptureTimer = null;
        }
    }

    /**
     * 录象
     *
     * @param currentWinId 录象的窗口
     * @param sourceModule 录象路径
     * @param toolBarIndex 闪烁的工具栏按钮
     * @return 录象结果，1表示成功
     */
    public int startRecord(int currentWinId, String sourceModule, int toolBarIndex) {
        // Stays -1 when there is no window or the storage checks fail; otherwise it holds the
        // player's return value, where 1 means success.
        int nRet = -1;
        if (mPlayWindow != null) {
            // Storage usability is checked before free space, so a missing card reports no SD card
            // rather than full.
            if (!SDCardUtil.isSDCardUseable()) {
                if (mCallback != null) {
                    mCallback.onRecordResult(currentWinId, false, R.string.common_msg_no_sdcard);
                }
                return nRet;
            }
            if (!SDCardUtil.checkSDCard()) {
                if (mCallback != null) {
                    mCallback.onRecordResult(currentWinId, false, R.string.common_msg_sdcard_full);
                }
                return nRet;
            }

            // The helper returns a pair: index 0 is the recording file path and index 1 the path
            // for its thumbnail image.
            String[] paths = SDCardUtil.createRecordPath(sourceModule);

            // The thumbnail is captured from the live stream before recording starts, whether or
            // not recording later succeeds.
            mPlayWindow.snapShot(currentWinId, paths[1]);
            mPlayWindow.reLoadReocordResource(currentWinId);

            // The free space is passed to startRecordEx as a limit for this recording.
            long spaceLeft = SDCardUtil.SDCardLeft();
            nRet = mPlayWindow.startRecordEx(currentWinId, paths[0], 0, spaceLeft);
            // Every non-1 result is reported with the storage-full message, whatever the player's
            // actual cause.
            if (nRet != 1) {
                if (mCallback != null) {
                    mCallback.onRecordResult(currentWinId, false, R.string.common_msg_sdcard_full);
                }
            } else {
                // The toolbar button at toolBarIndex flashes only after a successful start.
                mPlayWindow.startToolbarBtnFlash(currentWinId, toolBarIndex, IWindowComponent.FlashMode.Normal);
                // 把录像的图片地址置到窗口中存起来
                mPlayWindow.addFlag(currentWinId, "recordSnapshotPath", paths[1]);
                if (mCallback != null) {
                    mCallback.onRecordResult(currentWinId, true, 0);
                }
            }

        }
        return nRet;
    }


    /**
     * 录象(MP4)
     *
     * @param currentWinId 录象的窗口
     * @param sourceModule 录象路径
     * @param toolBarIndex 闪烁的工具栏按钮
     * @return 录象结果，1表示成功
     */
    public int startRecordMP4(int currentWinId, String sourceModule, int toolBarIndex) {
        int nRet = -1;
        if (mPlayWindow != null) {
            if (!SDCardUtil.isSDCardUseable()) {
                if (mCallback != null) {
                    mCallback.onRecordResult(currentWinId, false, R.string.common_msg_no_sdcard);
                }
                return nRet;
            }
            if (!SDCardUtil.checkSDCard()) {
                if (mCallback != null) {
                    mCallback.onRecordResult(currentWinId, false, R.string.common_msg_sdcard_full);
                }
                return nRet;
            }

            // Same flow as startRecord, but with the MP4 path helper.
            String[] paths = SDCardUtil.createRecordPathMP4(sourceModule);

            mPlayWindow.snapShot(currentWinId, paths[1]);
            mPlayWindow.reLoadReocordResource(currentWinId);

            // Uses startRecord with a trailing 1 instead of startRecordEx, so no free-space value
            // is passed.
            nRet = mPlayWindow.startRecord(currentWinId, paths[0],1);
            if (nRet != 1) {
                if (mCallback != null) {
                    mCallback.onRecordResult(currentWinId, false, R.string.common_msg_sdcard_full);
                }
            } else {

                // 把录像的图片地址置到窗口中存起来
                mPlayWindow.addFlag(currentWinId, "recordSnapshotPath", paths[1]);
                mPlayWindow.startToolbarBtnFlash(currentWinId, toolBarIndex, IWindowComponent.FlashMode.Normal);
                if (mCallback != null) {
                    mCallback.onRecordResult(currentWinId, true, 0);
                }
            }

        }
        return nRet;
    }

    /**
     * 停止录象
     *
     * @param mCurrentWinId 录象的窗口
     */
    public void stopRecord(int mCurrentWinId, int toolBarIndex) {
        if (mPlayWindow != null) {
            // No callback is sent here; the end of a recording is reported through onRecordStop.
            mPlayWindow.stopRecord(mCurrentWinId);
        }
    }

    /**
     * 声音切换
     *
     * @param winIndex
     */
    public void switchAudio(int winIndex) {
        if (mPlayWindow != null) {
            // All audio is closed first, so turning sound on leaves exactly the given window
            // playing and turning it off silences every cell.
            mPlayWindow.closeAllAudio();
            if (mIsSoundOn) {
                mIsSoundOn = false;
            } else {
                mIsSoundOn = true;
                mPlayWindow.playAudio(winIndex);
            }
            if (mCallback != null) {
                mCallback.onAudioChange(mIsSoundOn);
            }
        }
    }

    /**
     * 获取窗口对应通道
     *
     * @param mCurrentWinId 指定窗口
     */
    public Channel getChannelByWindowIndex(int mCurrentWinId) {
        // Expects the bound camera to be a DirectBaseCamera; a cell with no camera gives null.
        DirectBaseCamera camera = (DirectBaseCamera) mPlayWindow.getCamera(mCurrentWinId);
        if (null == camera) {
            return null;
        }
        return cameraToChannel(camera);
    }

    /**
     * 获取当前窗口对应通道
     */
    public Channel getChannelByCurWindow() {
        // Requires the play window to be set, since it is dereferenced without a null check.
        return getChannelByWindowIndex(mPlayWindow.getSelectedWindowIndex());
    }



    /**
     * 将窗口的Camera实例转换为Channel外键对象。<br/>
     *
     * @param dstCamera
     *            指定的Camera实例对象<br/>
     */
    public Channel cameraToChannel(DirectBaseCamera dstCamera) {
        // For other stream types the channel number is used unchanged.
        int num = dstCamera.channel;
        // 云视通码流类型对应负数通道号
        if (dstCamera.streamType==7){
            // Integer division groups channel numbers: streamType 7 with channel 5 gives -(5/4+1)
            // = -2, and streamType 10 with channel 20 gives -(20/16+1) = -2.
            num=-(num/4+1);
        }else if (dstCamera.streamType==10){
            num=-(num/16+1);
        }

        // The login device id must be a numeric string, or parseInt throws NumberFormatException;
        // the lookup may return null when no stored channel matches.
        int did = Integer.parseInt(dstCamera.loginParam.deviceID);
        Channel channel = ChannelManager.instance().getChannelByDIDAndNum(did, num);
        return channel;
    }

    /** IWindowListener **/
    @Override
    public void onControlClick(int nWinIndex, ControlType nID) {
    }

    @Override
    public void onWindowSelected(int nWinIndex) {
    }

    @Override
    public void onWindowUnSelected(int nWinIndex) {
    }

    @Override
    public void onSelectWinIndexChange(int newWinIndex, int oldWinIndex) {
        // A reselection of the same window keeps the current audio as it is.
        if (newWinIndex == oldWinIndex) {
            return;
        }

        // With sound on, audio moves to the newly selected cell, but only if the stream of the
        // cell the window reports as selected has been played.
        if (mPlayWindow != null && mIsSoundOn) {
            mPlayWindow.closeAllAudio();
            if (mPlayWindow.isStreamPlayed(mPlayWindow.getSelectedWindowIndex())) {
                mPlayWindow.playAudio(newWinIndex);
            }
        }
    }

    @Override
    public boolean onWindowDBClick(int nWinIndex, int nType) {
        return false;
    }

    @Override
    public void onMaximineWindowSize(int nWinIndex, int nPrePage, int nPrePageCellNumber) {
    }

    @Override
    public void onResumeWindowSize(int nWinIndex, int nCurPage, int nCurPageCellNumber) {
    }

    @Override
    public boolean onWindowLongPressed(int nWinIndex) {
        return false;
    }

    @Override
    public void onPageChange(int newPage, int prePage, int numChnl) {
        if (mCallback != null) {
            // Page changes are forwarded unchanged to the owner.
            mCallback.onPageChange(newPage, prePage, numChnl);
        }
    }

    @Override
    public void onNoMorePage(boolean isHead) {
    }

    @Override
    public boolean onWindowLongPressBegin(int mLongPressWin, Direction dir) {
        return false;
    }

    @Override
    public boolean onWindowLongPressing(int mLongPressWin, Direction dir) {
        return false;
    }

    @Override
    public boolean onWindowLongPressEnd(int mLongPressWin, Direction dir) {
        return false;
    }

    @Override
    public void onMoveWindowBegin(int nWinIndex) {
        // The null check is the whole body, so moving a window starts no action here.
        if (mPlayWindow == null) {
            return;
        }
    }

    @Override
    public void onMovingWindow(int winIndex, float nX, float nY) {
    }

    @Override
    public boolean onMoveWindowEnd(int nWinIndex, float nX, float nY) {
        return false;
    }

    @Override
    public void onSwapCell(int moveIndex, int curIndex) {
    }

    @Override
    public void onSlippingBegin(Direction em) {
    }

    @Override
    public void onSlippingEnd(Direction em) {
    }

    @Override
    public void onEZoomBegin(int nIndex) {
    }

    @Override
    public void onEZooming(int nIndex, float factor) {
    }

    @Override
    public void onEZoomEnd(int nIndex) {
    }

    @Override
    public void onPTZZoomBegin(int nIndex) {
    }

    @Override
    public void onPTZZooming(int nIndex, float length) {
    }

    @Override
    public void onPTZZoomEnd(int nIndex, ZoomType zoomType) {
    }

    @Override
    public void onSplitNumber(int nCurCellNumber, int nCurPage, int nPreCellNumber, int nPrePage) {
    }

    @Override
    public void onSurfaceCreated(CellWindow window, int nWinIndex) {
    }

    @Override
    public void onSurfaceChanged(CellWindow window, int nWinIndex) {
    }

    @Override
    public boolean onTranslateBegin(int nWinIndex) {

        // Returns true where the other boolean gesture callbacks in this listener return false.
        return true;
    }

    @Override
    public void onTranslate(int nWinIndex, float nX, float nY) {
    }

    @Override
    public boolean onTranslateEnd(int nWinIndex) {

        return false;
    }

    @Override
    public boolean onDirectionEvent(Direction dic) {
        return false;
    }

    @Override
    public boolean onEvent(EventType eventCode, String pEventJson, String pDataJson) {
        return false;
    }

    /** IPlayerEventListener **/
    @Override
    public void onPlayerResult(int winId, int result, int playType) {
        if (mCallback != null) {
            // Player results go straight to the owner with window, result and play type unchanged.
            mCallback.onPlayerResult(winId, result, playType);
        }
    }

    @Override
    public void onFrameLost(int winIndex) {
    }

    @Override
    public void onStreamPlayed(int winIndex) {
        // RTSP cameras record no statistics but still reach the callback below; camera types other
        // than RTSP and DirectBaseCamera return before it.
        if (mPlayWindow.getCamera(winIndex) instanceof RTSPCamera) {

        } else if (mPlayWindow.getCamera(winIndex) instanceof DirectBaseCamera) {
            DirectBaseCamera curCamera = (DirectBaseCamera) mPlayWindow.getCamera(winIndex);
            if (curCamera == null) {
                return;
            }
            // Device ids of 1000000 or more skip the statistics yet still notify the owner; a
            // missing channel or device record returns early and the owner is not notified.
            int did = Integer.valueOf(curCamera.loginParam.deviceID);
            if(did<1000000){
                Channel channel = cameraToChannel(curCamera);
                Device device=DeviceManager.instance().getDeviceByID(did);
                if (null==channel||null==device){
                    return;
                }else {
                    int deviceType=device.getDeviceType();
                    // Statistics are kept only for device types 0 and 4.
                    if (deviceType==0||deviceType==4){
                        HashMap<String, HashMap<Integer, P2PStatisticsUpload>> p2pinfo=MyApplication.getInstance().getP2pinfo();

                        HashMap<Integer, P2PStatisticsUpload> p2pChannelInfo;
                        // The nested map is keyed by device IP, then channel number; missing
                        // levels are created here.
                        if (p2pinfo.get(device.getIp())==null){
                            p2pChannelInfo=new HashMap<Integer, P2PStatisticsUpload>();
                        }else {
                            p2pChannelInfo=p2pinfo.get(device.getIp());
                        }
                        P2PStatisticsUpload p2PStatisticsUpload;
                        if (p2pChannelInfo.get(channel.getNum())==null){
                            p2PStatisticsUpload=new P2PStatisticsUpload();
                        }else {
                            p2PStatisticsUpload=p2pChannelInfo.get(channel.getNum());
                        }
                        p2PStatisticsUpload.setStreamEndTime(System.currentTimeMillis());
                        p2pChannelInfo.put(channel.getNum(),p2PStatisticsUpload);
                        // Both levels are put back, since a newly created inner map or entry would
                        // otherwise never reach the shared map.
                        p2pinfo.put(device.getIp(),p2pChannelInfo);
                    }
                }
            }

        } else {
            return;
        }
        if (mCallback != null) {
            mCallback.onStreamPlayed(winIndex);
        }
    }

    @Override
    public void onRecordStop(int winIndex, int result) {
        if (mCallback != null) {
            mCallback.onRecordStop(winIndex, result);
        }
    }

    @Override
    public void onStreamStartRequest(int winIndex) {
        // Same filtering as onStreamPlayed, but the start time is recorded instead of the end
        // time.
        if (mPlayWindow.getCamera(winIndex) instanceof RTSPCamera) {

        } else if (mPlayWindow.getCamera(winIndex) instanceof DirectBaseCamera) {
            DirectBaseCamera camera = (DirectBaseCamera) mPlayWindow.getCamera(winIndex);
            if (camera == null) {
                return;
            }
            int did = Integer.valueOf(camera.loginParam.deviceID);
            if(did<1000000) {
                Channel channel = cameraToChannel(camera);
                Device device = DeviceManager.instance().getDeviceByID(did);
                // A missing channel or device returns early, which also skips the PROGRESS icon
                // and the owner's callback.
                if (null == channel || null == device) {
                    return;
                } else {
                    int deviceType = device.getDeviceType();
                    if (deviceType == 0||deviceType==4) {
                        HashMap<String, HashMap<Integer, P2PStatisticsUpload>> p2pinfo = MyApplication.getInstance().getP2pinfo();

                        HashMap<Integer, P2PStatisticsUpload> p2pChannelInfo;
                        if (p2pinfo.get(device.getIp()) == null) {
                            p2pChannelInfo = new HashMap<Integer, P2PStatisticsUpload>();
                        } else {
                            p2pChannelInfo = p2pinfo.get(device.getIp());
                        }
                        P2PStatisticsUpload p2PStatisticsUpload;
                        if (p2pChannelInfo.get(channel.getNum()) == null) {
                            p2PStatisticsUpload = new P2PStatisticsUpload();
                        } else {
                            p2PStatisticsUpload = p2pChannelInfo.get(channel.getNum());
                        }
                        p2PStatisticsUpload.setStreamStartTime(System.currentTimeMillis());
                        p2pChannelInfo.put(channel.getNum(), p2PStatisticsUpload);
                        p2pinfo.put(device.getIp(), p2pChannelInfo);

                    }
                }
            }
        } else {
            return;
        }
        // Reached for RTSP cameras and for DirectBaseCamera cells that pass the checks above; the
        // cell shows the wait progress with its toolbar text cleared.
        setIconMode(WIN_STATES.PROGRESS, winIndex, null);
        if (mCallback != null) {
            mCallback.onStreamStartRequest(winIndex);
        }
    }

    @Override
    public void onReceiveData(int winIndex, int len) {
    }

    @Override
    public void onPlayFinished(int winIndex) {
    }

    @Override
    public void onFileTime(int winIndex, Time beginTime, Time endTime) {
    }

    @Override
    public void onPlayerTime(int winIndex, Time time) {
    }

    @Override
    public void onNetworkDisconnected(int winIndex) {
    }

    @Override
    public void onBadFile(int winIndex) {
    }

    /** ILoginStateChangeListener **/
    @Override
    public void onDisconnect(String ip, int port, String id) {
        if (mCallback != null) {
            // The login id string is parsed to int before forwarding, so a non-numeric id throws
            // NumberFormatException.
            mCallback.onDisConnect(ip, port, Integer.parseInt(id));
        }
    }

    @Override
    public void onBeforeLogout(String id) {

    }

    @Override
    public void notifyStop(int errorId) {

    }

    @Override
    public void onLoginResult(int errorId, int code) {
    }

    /** PlayCallback **/
    @Override
    public void onStreamSpeed(int winIndex, int speed) {

    }

    @Override
    public void onOpenDeviceList(int winIndex) {
    }

    @Override
    public void onReflash(int winIndex) {
    }

    @Override
    public void onSnapResult(boolean result, int description) {
    }

    @Override
    public void onRecordResult(int winIndex, boolean result, int description) {
    }

    @Override
    public void onAudioChange(boolean enable) {
    }

    @Override
    public void onDisConnect(String devIp, int devPort, int idType) {
        System.out.println("devIp"+devIp);
        // Drops every uploaded P2P entry recorded for the disconnected device IP; other devices
        // keep theirs.
        Hashtable<String, HashMap<Integer, P2PStatisticsUpload>> p2pinfo= MyApplication.getInstance().getUploadedP2PInfo();
        p2pinfo.remove(devIp);
    }

    @Override
    public void onResolutionChanged(int winId, int videoWidth, int videoHeight, int frameRate) {
        // Same device and channel filtering as the stream events, with no owner callback
        // afterwards.
        if (mPlayWindow.getCamera(winId) instanceof RTSPCamera) {

        } else if (mPlayWindow.getCamera(winId) instanceof DirectBaseCamera) {
            DirectBaseCamera curCamera = (DirectBaseCamera) mPlayWindow.getCamera(winId);
            if (curCamera == null) {
                return;
            }
            int did = Integer.valueOf(curCamera.loginParam.deviceID);
            if(did<1000000) {
                Channel channel = cameraToChannel(curCamera);
                Device device=DeviceManager.instance().getDeviceByID(did);
                if (null==channel||null==device){
                    return;
                }else {
                    int deviceType=device.getDeviceType();
                    if (deviceType==0||deviceType==4){
                        HashMap<String, HashMap<Integer, P2PStatisticsUpload>> p2pinfo=MyApplication.getInstance().getP2pinfo();

                        HashMap<Integer, P2PStatisticsUpload> p2pChannelInfo;
                        if (p2pinfo.get(device.getIp())==null){
                            p2pChannelInfo=new HashMap<Integer, P2PStatisticsUpload>();
                        }else {
                            p2pChannelInfo=p2pinfo.get(device.getIp());
                        }
                        P2PStatisticsUpload p2PStatisticsUpload;
                        if (p2pChannelInfo.get(channel.getNum())==null){
                            p2PStatisticsUpload=new P2PStatisticsUpload();
                        }else {
                            p2PStatisticsUpload=p2pChannelInfo.get(channel.getNum());
                        }

                        // Stream info is stored as width*height_frameRate, for example 1920, 1080
                        // and 25 give "1920*1080_25".
                        p2PStatisticsUpload.setStreamInfo(videoWidth+"*"+videoHeight+"_"+frameRate);
                        p2pChannelInfo.put(channel.getNum(),p2PStatisticsUpload);
                        p2pinfo.put(device.getIp(),p2pChannelInfo);
                    }
                }
            }

        }
    }
}
