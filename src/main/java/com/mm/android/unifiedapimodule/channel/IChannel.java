/*
 * Declares the routed channel service for PTZ control, panorama scanning and public live sharing.
 * Every method returns void and takes a Handler, so any result can only come back through that
 * Handler.
 */
package com.mm.android.unifiedapimodule.channel;

import android.os.Handler;

import com.mm.android.mobilecommon.base.IBaseProvider;
import com.mm.android.mobilecommon.entity.PanoPtzReqParams;
import com.mm.android.mobilecommon.entity.PtzReqParams;
import com.mm.android.mobilecommon.entity.UniChannelInfo;

public interface IChannel<T extends UniChannelInfo> extends IBaseProvider {

    void controlPtzAsync(String deviceId, PtzReqParams ptzReqParams, Handler mHandler);

    void updateChannelOverturnState(String deviceSn, Handler mHandler);

    void startPanoScanAsync(String deviceId, String ability, Handler mHandler);

    void stopPanoScanAsync(String deviceId, Handler mHandler);

    void getPanoScanProgressAsync(String deviceId, Handler mHandler);

    void getPanoPictureUrlAsync(String deviceId, Handler mHandler);

    void panoLocationToPtzAsync(String deviceId, PanoPtzReqParams panoPtzReqParams, Handler mHandler);

    void getPublicLiveAsync(String deviceId, int channelIndex, Handler mHandler);

    /**
     * Channel number is a String here and in getTransferEnable, but an int in setPublicLiveAsync
     * and closePublicLiveAsync, so callers must pass the type each method expects.
     */
    void updatePublicLiveAsync(String device, String channelNo, int streamType, long endTime, Handler mHandler);

    void setPublicLiveAsync(String device, int channelNo, long endTime, Handler mHandler);

    void closePublicLiveAsync(String device, int channelNo, int mediaType, Handler mHandler);

    void getTransferEnable(String device, String channelNo, Handler mHandler);
}
