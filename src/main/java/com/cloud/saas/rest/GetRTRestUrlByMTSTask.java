package com.cloud.saas.rest;

import java.util.concurrent.Callable;

public class GetRTRestUrlByMTSTask implements Callable<String> {
    String deviceSn;
    int channelId;
    int streamMode;
    boolean isEncrypt;
    long context;

    public GetRTRestUrlByMTSTask(String Sn, int channelId, int streamMode, boolean isEncrypt, long context) {
        this.deviceSn = Sn;
        this.channelId = channelId;
        this.streamMode = streamMode;
        this.isEncrypt = isEncrypt;
        this.context = context;
    }

    @Override
    public String call() throws Exception {
        return RestApi.getInstance().GetRealPlayAddressByMTS(deviceSn, channelId, streamMode, isEncrypt, context);
    }
}
