/*
 * Adds playback-only calls to IBasePlayModel: record queries over a NET_TIME range, cloud-state
 * waiting, cut permission and record download, each reporting through a Handler except
 * setNeedWaitingCloudState.
 */
package com.mm.android.playmodule.mvp.model;

import android.os.Handler;

import com.company.NetSDK.NET_TIME;
import com.mm.android.playmodule.helper.WindowInfo;

public interface IPlaybackModle extends IBasePlayModel{
    void waitCloudQueryState(Handler handler);

    void queryDeviceRecord(int channelId, NET_TIME startTime, NET_TIME endTime, int sdcardStatus, boolean cloud, Handler handler);

    void hasCutRecordPermisson(WindowInfo windowInfo, Handler handler);

    void setNeedWaitingCloudState(boolean b);

    void downloadRecord(WindowInfo info, int streamType, NET_TIME recordTime, NET_TIME stopPlayTime, String lastSavePath, Handler handler);
}
