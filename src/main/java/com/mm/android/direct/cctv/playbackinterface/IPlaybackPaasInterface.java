/*
 * Callbacks that report a per-window player result code and the end of a playback.
 */
package com.mm.android.direct.cctv.playbackinterface;

public interface IPlaybackPaasInterface {
    void onPlayerResultByPaas(int index, int flag, int status);
    void onPaasPlayFinished(int index);
}
