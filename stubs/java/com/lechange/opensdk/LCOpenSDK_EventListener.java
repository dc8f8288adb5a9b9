// Stand-in for the open SDK's player event listener; a subclass overrides the events it wants.
package com.lechange.opensdk;

/**
 * Every callback has an empty body, so a subclass hears only the events it overrides, and this
 * class raises none of them.
 */
public class LCOpenSDK_EventListener {
    public void onPlayerResult(int windowIndex, String code, int playType) {
    }

    public void onResolutionChanged(int windowIndex, int width, int height) {
    }

    public void onFrameLost(int windowIndex) {
    }

    public void onPlayBegan(int windowIndex) {
    }

    public void onRecordStop(int windowIndex, int result) {
    }

    public void onReceiveData(int windowIndex, int len) {
    }

    public void onPlayFinished(int windowIndex) {
    }

    public void onFileTime(int windowIndex, long startTime, long endTime) {
    }

    public void onPlayerTime(int windowIndex, long time) {
    }

    public void onNetworkDisconnected(int windowIndex) {
    }

    public void onBadFile(int windowIndex) {
    }

    public void onStreamCallback(int windowIndex, byte[] data, int size) {
    }

    public void onIVSInfo(int channel, String info, byte[] buf, long ptzId, long type, long timeStamp) {
    }

    public void onPlayerTimeAndStamp(int channel, String info, long playTime, long timeStamp) {
    }
}
