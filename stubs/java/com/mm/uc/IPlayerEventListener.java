// Stand-in for the play-window SDK's listener for what the players report.
package com.mm.uc;

import com.mm.Api.Time;

/**
 * Of these methods, the stub PlayWindow calls only onStreamStartRequest, onPlayerResult,
 * onStreamPlayed, onFileTime, onPlayerTime, onPlayFinished and onBadFile.
 */
public interface IPlayerEventListener {
    void onPlayerResult(int winIndex, int resultCode, int type);

    void onFrameLost(int winIndex);

    void onStreamPlayed(int winIndex);

    void onRecordStop(int winIndex, int result);

    void onStreamStartRequest(int winIndex);

    void onReceiveData(int winIndex, int len);

    void onPlayFinished(int winIndex);

    void onFileTime(int winIndex, Time beginTime, Time endTime);

    void onPlayerTime(int winIndex, Time time);

    void onNetworkDisconnected(int winIndex);

    void onBadFile(int winIndex);

    void notifyStop(int winIndex);

    void onLoginResult(int winIndex, int code);

    void onStreamSpeed(int winIndex, int speed);

    void onResolutionChanged(int winIndex, int width, int height, int frameRate);
}
