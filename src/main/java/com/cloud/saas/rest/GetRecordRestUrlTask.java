/*
 * Holds a device, a channel and a time range, and when call runs asks RestApi for the address that
 * plays back the recording over that span.
 */
package com.cloud.saas.rest;

import java.util.concurrent.Callable;

public class GetRecordRestUrlTask implements Callable<String> {
    String deviceSn;
    int channelId;
    long startTime;
    long endTime;
    boolean isEncrypt;
    long context;

    public GetRecordRestUrlTask(String Sn, int channelId, long startTime, long endTime, boolean isEncrypt,
                                long context) {
        this.deviceSn = Sn;
        this.channelId = channelId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.isEncrypt = isEncrypt;
        this.context = context;
    }

    @Override
    public String call() throws Exception {
        // RestApi takes the channel before the serial number, the reverse of this constructor's
        // order; keep that order when editing the call.
        return RestApi.getInstance().GetRecordPlayAddress(channelId, deviceSn, startTime, endTime, isEncrypt, context);
    }
}
