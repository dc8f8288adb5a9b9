/*
 * Callbacks the playback controller uses to update the cloud playback screen: play and record
 * state, seek bar, audio, time and results, toasts, and the source module that selects the
 * recording folder.
 */
package com.mm.android.direct.cloud.playback;

import com.mm.Api.Time;

public interface PlaybackCloudViewInterface {
    void onExit();

    void onStartPlay();

    void onSnapAnimator();

    void onUpdateRecordState(boolean isRecord);

    void onSetSeekBarState(boolean enable);

    void onWindowSelected();

    void onPlayStatusChange(int playStatus);

    void onSetStartPlay();

    void onAudioChange(boolean enable);

    void onStreamPlayed(int nWinIndex);

    void onPlayerTime(int nWinIndex, Time playTime);

    void onPlayFinished(int nWinIndex);

    void onPlayerResult(int nWin, int nResultCode, int nType);

    String onGetSourceModule();

    void showToastView(int resId, int duration);
}
