/*
 * Extends PlayCallback with playback events keyed by window index: player time updates, finish,
 * record-query failures with or without a channel index, status changes, lock and replay taps,
 * progress-bar visibility and time-bar clearing.
 */
package com.mm.android.direct.cctv.playback;

import com.mm.Api.Time;
import com.mm.android.direct.cctv.playcontrol.PlayCallback;

public interface PlaybackCallback extends PlayCallback {
	
	public void notifyFishBtn(boolean isgone);

	public void onPlayerTime(int windowIndex, Time playerTime);

    public void onPlayFinished(int windowIndex);

	public void onQueryReordFaild(int winIndex, int errorNum);

    // 播放状态改变接口
    public void onPlayStatusChanged(int winIndex, int status);
	
	public void onClickLock(int windowIndex);

	public void onReplayPaas(int windowIndex);

    public void onQueryReordFaild(int winIndex, int errorNum, int channelIndex);

	public void onHideProgressbar();

	public void onShowProgressbar();

	public void onClearTimeBar(int windowIndex);

}
