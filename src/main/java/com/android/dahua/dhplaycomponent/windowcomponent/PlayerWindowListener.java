/*
 * Adapts the SDK's per-window event callbacks to the listener held by the shared
 * PlayWindowManager. Each override first runs the SDK base handler, and all except
 * onStreamCallback then forward the event with its window index through mManager.getListener().
 * Along the way it converts the string result code to an int, reports play start as
 * onStreamPlayed, and adds a zero third argument to player-time events. The listener is fetched
 * from the manager on every event, so one set later through setListener is used from then on.
 */
package com.android.dahua.dhplaycomponent.windowcomponent;

import com.velvara.logmodule.LogHelperEx;
import com.lechange.opensdk.LCOpenSDK_EventListener;

public class PlayerWindowListener extends LCOpenSDK_EventListener {

    private final String TAG = PlayerWindowListener.class.getSimpleName();
    /**
     * Set once by the constructor. All forwarding depends on this manager returning a listener.
     */
    private PlayWindowManager mManager = null;

    public PlayerWindowListener(PlayWindowManager manager) {
        mManager = manager;
    }

    /**
     * The result code is parsed to an int before forwarding: "5" becomes 5. A null or non-numeric
     * code throws NumberFormatException, which prints its stack trace and leaves iCode at 0, so 0
     * is forwarded.
     */
    @Override
    public void onPlayerResult(int windowIndex, String code, int playType) {
        LogHelperEx.d(TAG, "==============>onPlayerResult code:" + code + " resultSource:" + playType);
        super.onPlayerResult(windowIndex, code, playType);
        int iCode = 0;
        try {
            iCode = Integer.valueOf(code);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        mManager.getListener().onPlayerResult(windowIndex, iCode, playType);
    }

    @Override
    public void onResolutionChanged(int windowIndex, int nWidth, int nHeight) {
        super.onResolutionChanged(windowIndex, nWidth, nHeight);
        mManager.getListener().onResolutionChanged(windowIndex, nWidth, nHeight);
    }

    @Override
    public void onFrameLost(int windowIndex) {
        super.onFrameLost(windowIndex);
        mManager.getListener().onFrameLost(windowIndex);
    }

    /**
     * The SDK's play-began event reaches the listener under the name onStreamPlayed.
     */
    @Override
    public void onPlayBegan(int windowIndex) {
        LogHelperEx.d(TAG, "==============>onPlayBegan");
        super.onPlayBegan(windowIndex);
        mManager.getListener().onStreamPlayed(windowIndex);
    }

    @Override
    public void onRecordStop(int windowIndex, int lResult) {
        super.onRecordStop(windowIndex, lResult);
        mManager.getListener().onRecordStop(windowIndex, lResult);
    }

    @Override
    public void onReceiveData(int windowIndex, int len) {
        super.onReceiveData(windowIndex, len);
        mManager.getListener().onReceiveData(windowIndex, len);
    }

    @Override
    public void onPlayFinished(int windowIndex) {
        LogHelperEx.d(TAG, "==============>onPlayFinished");
        super.onPlayFinished(windowIndex);
        mManager.getListener().onPlayFinished(windowIndex);
    }

    @Override
    public void onFileTime(int windowIndex, long startTime, long endTime) {
        super.onFileTime(windowIndex, startTime, endTime);
        mManager.getListener().onFileTime(windowIndex, startTime, endTime);
    }

    /**
     * The listener's version takes a third value, and this path always passes 0 for it.
     */
    @Override
    public void onPlayerTime(int windowIndex, long time) {
        super.onPlayerTime(windowIndex, time);
        mManager.getListener().onPlayerTime(windowIndex, time, 0);
    }

    @Override
    public void onNetworkDisconnected(int windowIndex) {
        LogHelperEx.d(TAG, "==============>onNetworkDisconnected");
        super.onNetworkDisconnected(windowIndex);
        mManager.getListener().onNetworkDisconnected(windowIndex);
    }

    @Override
    public void onBadFile(int windowIndex) {
        super.onBadFile(windowIndex);
        mManager.getListener().onBadFile(windowIndex);
    }

    /**
     * Raw stream bytes go only to the base handler and are not passed on to the manager's
     * listener.
     */
    @Override
    public void onStreamCallback(int windowIndex, byte[] pByte, int dataSize) {
        super.onStreamCallback(windowIndex, pByte, dataSize);
    }

    /**
     * The IVS payload, buffer, PTZ id, type and timestamp are passed on unchanged, keyed by
     * channel rather than window index.
     */
    @Override
    public void onIVSInfo(int channel, String pInfo, byte[] pBuf, long lPTZID, long lType, long lTimeStamp) {
        super.onIVSInfo(channel, pInfo, pBuf, lPTZID, lType, lTimeStamp);
        mManager.getListener().onIVSInfo(channel, pInfo, pBuf, lPTZID, lType, lTimeStamp);
    }

    @Override
    public void onPlayerTimeAndStamp(int channel, String pInfo, long lPlayTime, long lTimeStamp) {
        super.onPlayerTimeAndStamp(channel, pInfo, lPlayTime, lTimeStamp);
        mManager.getListener().onPlayerTimeAndStamp(channel, pInfo, lPlayTime, lTimeStamp);
    }
}
