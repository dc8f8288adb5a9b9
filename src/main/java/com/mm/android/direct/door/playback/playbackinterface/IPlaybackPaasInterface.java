/*
 * Declares two integer-code callbacks: one for when PaaS playback finishes, and one for player
 * warnings with a result code and a parameter.
 */
package com.mm.android.direct.door.playback.playbackinterface;

public interface IPlaybackPaasInterface {
	public void onPaasPlayFinished(int result);

	public void onPlayerResultByPaas(int warningType, int resultCode, int param);
}
