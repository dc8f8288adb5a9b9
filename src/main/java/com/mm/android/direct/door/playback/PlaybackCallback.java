/*
 * Extends the player callback with playback events such as lock taps, time-bar clearing, query
 * failures, finish, time and status changes, mostly keyed by winIndex.
 */
package com.mm.android.direct.door.playback;

import com.mm.Api.Time;
import com.mm.android.direct.cctv.playcontrol.PlayCallback;

public interface PlaybackCallback extends PlayCallback{
    void onReplayPaas(int winIndex);
    void onClickLock(int winIndex);
    void onClearTimeBar(int winIndex);
    void onQueryReordFaild(int winIndex, int playStatus);
    void notifyFishBtn(boolean enable);
    void onPlayFinished(int winIndex);
    void onPlayerTime(int winIndex, Time time);
    void onPlayStatusChanged(int winIndex, int playStatus);
}
