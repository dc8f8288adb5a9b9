/*
 * Drives the cloud-recording playback screen. It turns menu clicks for sound, pause and resume,
 * snapshot, recording and back into play-window calls, and it forwards window callbacks (player
 * results, time, stream start, record and snapshot results, audio) to the
 * PlaybackCloudViewInterface it is given. Password-protected playback goes through a
 * CloudRecordController, which receives this class's handler, while a password dialog fragment is
 * shown and fed results over EventBus. Most actions address window 0, and a "startTime" flag
 * stored on that window is shared by the pause and record-stop paths to refuse either within one
 * second of a recording start.
 */
package com.mm.android.direct.cloud.playback;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.Clearview.Direct.R;
import com.mm.Api.Time;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cctv.playcontrol.PlayWindowControl;
import com.mm.android.direct.cloud.CloudRecord.CloudRecordController;
import com.mm.android.direct.cloud.cloudpwd.CloudPwdDialogFragment;
import com.mm.android.direct.cloud.helper.CloudPwdResultEvent;
import com.mm.android.direct.commonmodule.utility.SDCardUtil;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.uc.IWindowComponent;
import com.mm.uc.IWindowListener;
import com.mm.uc.PlayWindow;

import org.greenrobot.eventbus.EventBus;

public class PlaybackCloudController extends PlayWindowControl implements View.OnClickListener {
    private String mDeviceSN;
    /**
     * Read once from the "dss_config" preferences in the constructor, defaulting to 0, and passed
     * to every capture call.
     */
    private int mCaptureMode = 0;
    private CloudRecordController mCloudRecordController;
    /**
     * Kept so onShowPwdDialog does not open a second dialog while one is visible, and so
     * onNotifyPwdDialog posts results only while it is shown.
     */
    private CloudPwdDialogFragment mCloudPwdDialogFragment;

    private PlaybackCloudViewInterface mPlaybackCloudViewInterface;
    /**
     * Passed to playCloudRecordByPwd; a message with what -99 is reported to the view as a player
     * result for window 0 with code and type -1, and other messages are ignored.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == -99){
                LogHelper.d("blue", "Connect error", null);
                mPlaybackCloudViewInterface.onPlayerResult(0, -1, -1);
            }
        }
    };

    public PlaybackCloudController(Context context, PlaybackCloudViewInterface playbackCloudViewInterface, String strSN) {
        mDeviceSN = strSN;
        mPlaybackCloudViewInterface = playbackCloudViewInterface;
        mCloudRecordController = new CloudRecordController();
        SharedPreferences sp = context.getSharedPreferences("dss_config",Context.MODE_PRIVATE);
        mCaptureMode = sp.getInt("captureMode",0);
        // Registers this instance with the base control as its callback target.
        setCallBack(this);
    }


    public void setCloudRecordPlayWindow(PlayWindow playWindow) {
        mCloudRecordController.setPlayWindow(playWindow);
    }

    @Override
    public void unInit() {
        // The record controller is released before the base control's own teardown.
        mCloudRecordController.uninit();
        super.unInit();
    }

    public void onPlayCloudVideoByPwd(RecordInfo recordInfo, String recordPwd) {
        // The view is told playback is starting before the password check, so it is notified even
        // when no play request follows.
        mPlaybackCloudViewInterface.onSetStartPlay();
        String passbytoken = ProviderManager.getAccountProvider().getLoginPassword();
        // An empty login password skips the play request entirely.
        if (!TextUtils.isEmpty(passbytoken)) {
            mCloudRecordController.playCloudRecordByPwd(recordInfo, recordPwd, mHander);
        }
    }

    public void stopAudio() {
        // Does nothing when sound is already off; otherwise closes every audio stream and reports
        // false to the view.
        if (mIsSoundOn) {
            mPlayWindow.closeAllAudio();
            mIsSoundOn = false;
            mPlaybackCloudViewInterface.onAudioChange(mIsSoundOn);
        }
    }

    public void onCheckNeedOpenAudio() {
        // Reopens window 0's audio only if the sound flag is still set, without touching the flag.
        if (mIsSoundOn)
            mPlayWindow.playAudio(0);
    }

    /**
     * 显示云录像密码弹出框
     */
    public void onShowPwdDialog(FragmentManager mFragmentManager, boolean hasInputPwd) {
        // A new fragment is created when there is none or the old one is hidden, carrying the
        // device serial and the hasInputPwd flag as arguments.
        if (mCloudPwdDialogFragment ==null || !mCloudPwdDialogFragment.isVisible()) {
            mCloudPwdDialogFragment = new CloudPwdDialogFragment();

            Bundle bundle = new Bundle();
            bundle.putString("devSN", mDeviceSN);
            bundle.putBoolean("hasInputPwd", hasInputPwd);
            mCloudPwdDialogFragment.setArguments(bundle);

            mCloudPwdDialogFragment.show(mFragmentManager, "cloudPwdDialogFragment");
        }
    }

    public void onNotifyPwdDialog(int result) {
        // A result that arrives while no dialog is visible is dropped instead of being posted.
        if (mCloudPwdDialogFragment != null && mCloudPwdDialogFragment.isVisible()) {
            Bundle bundle = new Bundle();
            bundle.putInt("result", result);
            bundle.putString("IsResult", "IsResult");
            EventBus.getDefault().post(new CloudPwdResultEvent(bundle));
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that UIUtility reports as a fast double click are ignored.
        if(UIUtility.isFastDoubleClick())
            return;

        switch (v.getId()) {
            case R.id.playback_cloud_menu_sound:
                // Audio toggles only once window 0 is streaming.
                if (mPlayWindow.isStreamPlayed(0)) switchAudio(0);
                break;
            case R.id.playback_cloud_menu_start:
                if (mPlayWindow.getCamera(0) != null) {
                    int preStatus = mPlayWindow.getPlayerStatus(0);
                    // Reported unchanged as 1 when the previous status is none of 0, 1 or 2.
                    int playStatus = 1;
                    // Traced cases: status 0 pauses and reports 2, status 2 resumes and reports 0,
                    // and status 1 asks the view to start playback and reports 0.
                    if (preStatus == 0) {
                        // "startTime" is set when recording starts. For example, a start at
                        // 10000 ms and a click at 10600 ms gives 600 ms, which is under 1000,
                        // so the method returns before the pause is requested and without
                        // onPlayStatusChange.
                        if (mPlayWindow.isRecording(0) && mPlayWindow.getFlag(0, "startTime") != null) {
                            long startTime = (long) mPlayWindow.getFlag(0, "startTime");
                            long curTime = System.currentTimeMillis();
                            if ((curTime - startTime) < 1000) return;
                        }
                        mPlayWindow.pauseAsync(0);
                        playStatus = 2;
                        // Pausing during a recording also stops it and re-enables the seek bar.
                        if (mPlayWindow.isRecording(0)) {
                            mPlaybackCloudViewInterface.onSetSeekBarState(true);
                            stopRecord(0, 1);
                        }
                    } else if (preStatus == 2) {
                        mPlayWindow.resumeAsync(0);
                        playStatus = 0;
                    } else if (preStatus == 1) {
                        mPlaybackCloudViewInterface.onStartPlay();
                        playStatus = 0;
                    }
                    mPlaybackCloudViewInterface.onPlayStatusChange(playStatus);
                }
                break;
            case R.id.playback_cloud_menu_capture:
            case R.id.playback_cloud_menu_capture_hor:
                // The source module is refreshed on every capture click before the capture is
                // taken.
                setSourceModule(mPlaybackCloudViewInterface.onGetSourceModule());
                if (mPlayWindow.isStreamPlayed(0)) {
                    capture(mCaptureMode, 0);
                }
                break;
            case R.id.playback_cloud_menu_record:
            case R.id.playback_cloud_menu_record_hor:
                // Recording is refused with a tip while the selected window has status 2, the
                // status this class reports after a pause.
                if (mPlayWindow.getPlayerStatus(mPlayWindow.getSelectedWindowIndex()) == 2) {
                    mPlaybackCloudViewInterface.showToastView(com.mm.logic.R.string.playback_stop_record_tips, Toast.LENGTH_SHORT);
                    return;
                }
                if (mPlayWindow.isStreamPlayed(0)) {
                    if (!mPlayWindow.isRecording(0)) {
                        // The seek bar is locked for the length of a recording.
                        mPlaybackCloudViewInterface.onSetSeekBarState(false);
                        String path;
                        // For example, a "door" source writes to the SD card path plus
                        // /snapshot/door/video/, and any other source writes to /snapshot/video/.
                        if ("door".equals(mPlaybackCloudViewInterface.onGetSourceModule())) {
                            path = SDCardUtil.getSDCardPath() + "/snapshot/door/video/";
                        } else {
                            path = SDCardUtil.getSDCardPath() + "/snapshot/video/";
                        }
                        startRecordMP4(0, path, 1);
                        // The start time is stored after the recording is requested and is read by
                        // both one-second guards.
                        mPlayWindow.addFlag(0, "startTime", System.currentTimeMillis());
                    } else {
                        mPlaybackCloudViewInterface.onSetSeekBarState(true);
                        // As with pausing, a stop requested less than 1000 ms after the start
                        // returns without stopping.
                        if (mPlayWindow.getFlag(0, "startTime") != null) {
                            long startTime = (long) mPlayWindow.getFlag(0, "startTime");
                            long curTime = System.currentTimeMillis();
                            if ((curTime - startTime) < 1000) return;
                        }
                        stopRecord(0, 1);
                    }
                }
                break;
            case R.id.playback_cloud_back:
                mPlaybackCloudViewInterface.onExit();
                break;
        }
    }

    @Override
    public void onControlClick(int nWinIndex, IWindowListener.ControlType controlType) {
        // Refresh and replay both restart playback through the view.
        if (controlType == IWindowListener.ControlType.Control_Reflash) {
            mPlaybackCloudViewInterface.onStartPlay();
        } else if (controlType == IWindowListener.ControlType.Control_Replay) {
            mPlaybackCloudViewInterface.onStartPlay();
        }
    }

    @Override
    public void onWindowSelected(int nWinIndex) {
        super.onWindowSelected(nWinIndex);
        mPlaybackCloudViewInterface.onWindowSelected();
    }

    @Override
    public void onSnapResult(boolean result, int resId) {
        // A failure shows the given message, and a success plays the snapshot animation.
        if (!result) {
            mPlaybackCloudViewInterface.showToastView(resId, Toast.LENGTH_SHORT);
        }
        if (result){
            mPlaybackCloudViewInterface.onSnapAnimator();
        }
    }

    @Override
    public void onRecordResult(int winIndex, boolean result, int resId) {
        // A failure toast is shown for any window, but the seek bar and record state change only
        // when the reporting window is the selected one.
        if (!result) {
            mPlaybackCloudViewInterface.showToastView(resId, Toast.LENGTH_SHORT);
            if (winIndex == mPlayWindow.getSelectedWindowIndex()) {
                mPlaybackCloudViewInterface.onSetSeekBarState(true);
                mPlaybackCloudViewInterface.onUpdateRecordState(false);
            }
        } else {
            // On success, the selected window locks the seek bar and shows the recording state.
            if (winIndex == mPlayWindow.getSelectedWindowIndex()) {
                mPlaybackCloudViewInterface.onSetSeekBarState(false);
                mPlaybackCloudViewInterface.onUpdateRecordState(true);
            }
        }
    }

    @Override
    public void onRecordStop(int winIndex, int error) {
        // The record state is cleared on every stop, and any nonzero error shows the storage-full
        // message.
        mPlaybackCloudViewInterface.onUpdateRecordState(false);
        if (error != 0) {
            mPlaybackCloudViewInterface.showToastView(com.mm.logic.R.string.common_msg_sdcard_full, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onAudioChange(boolean enable) {
        mPlaybackCloudViewInterface.onAudioChange(enable);
    }

    @Override
    public void onPlayerResult(int winIndex, int code, int type) {
        LogHelper.d("blue", "onPlayerResultwinIndex" + winIndex + "code" + code + "type" + type, null);
        mPlaybackCloudViewInterface.onPlayerResult(winIndex, code, type);
    }

    @Override
    public void onStreamPlayed(int winIndex) {
        mPlaybackCloudViewInterface.onStreamPlayed(winIndex);
    }

    @Override
    public void onPlayerTime(int winIndex, Time playTime) {
        LogHelper.d("blue", "onPlayerTimewinIndex: " + winIndex + "Time: " + playTime.toString(), null);
        mPlaybackCloudViewInterface.onPlayerTime(winIndex, playTime);
    }

    @Override
    public void onPlayFinished(int winIndex) {
        mPlaybackCloudViewInterface.onPlayFinished(winIndex);
    }

    @Override
    public boolean onWindowDBClick(int nWinIndex, int nType) {
        LogHelper.d("blue", "onWindowDBClick", null);
        // A scale above 1 means the window is zoomed in. A double click resets the zoom, stops the
        // toolbar flash and returns true, and unzoomed windows return false.
        if (mPlayWindow.getScale(nWinIndex) > 1.0f) // 局部放大模式，双击后还原
        {
            LogHelper.d("blue", "onWindowDBClick true", null);
            mPlayWindow.setIdentity(nWinIndex);
            mPlayWindow.stopToolbarBtnFlash(nWinIndex, 0, IWindowComponent.FlashMode.Normal);
            return true;
        }
        LogHelper.d("blue", "onWindowDBClick false", null);
        return false;
    }
}
