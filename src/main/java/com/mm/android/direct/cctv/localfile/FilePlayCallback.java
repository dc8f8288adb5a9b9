/*
 * Playback callback that also reports each window's file begin and end times.
 */
package com.mm.android.direct.cctv.localfile;

import com.mm.Api.Time;
import com.mm.android.direct.cctv.playback.PlaybackCallback;

public interface FilePlayCallback extends PlaybackCallback {
    public void onFileTime(int winIndex, Time beginTime, Time endTime);
}
