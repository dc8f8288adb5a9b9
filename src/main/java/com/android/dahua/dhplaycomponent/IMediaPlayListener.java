package com.android.dahua.dhplaycomponent;

import com.android.dahua.dhplaycomponent.common.PlayStatusType;

/**
 * 媒体播放监听
 */
public class IMediaPlayListener {
    /**
     * 播放状态回调
     *
     * @param winIndex
     * @param type
     * @param errcode
     */
    public void onPlayeStatusCallback(int winIndex, PlayStatusType type, int errcode) {

    }

    /**
     * Every callback in this class has an empty default body, so a listener overrides only the
     * events it handles.
     */
    public void onShowBitrate(int winIndex, float floatBitrate) {
    }

    /**
     * 播放时间
     *
     * @param winIndex
     * @param playTime
     */
    public void onPlayTime(int winIndex, long playTime) {
    }

    /**
     * 播放时间和时间戳
     *
     * @param winIndex
     * @param playTime
     * @param SystemTimestamp
     */
    public void onPlayerTimeAndStamp(int winIndex, long playTime, long SystemTimestamp) {

    }

    /**
     * Gives position and total together, so progress is playTime / totalPlayTime, e.g. 30 of 120
     * is 25%.
     */
    public void onFileTime(int winIndex, long playTime, long totalPlayTime) {

    }

    /**
     * 分辨率改变
     * @param winIndex
     * @param nWidth
     * @param nHeight
     */
    public void onResolutionChanged(int winIndex, int nWidth, int nHeight) {
    }

    /**
     * 接收数据
     *
     * @param winIndex
     * @param nTotalSize
     */
    public void onReceiveData(int winIndex, int nTotalSize) {
    }

    /**
     * Overload of the size-only onReceiveData above. Overriding one leaves the other a no-op, so
     * override the signature you need.
     */
    public void onReceiveData(int winIndex, byte[] pDataBuf, int nSize) {

    }
}
