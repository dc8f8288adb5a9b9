package com.cloud.saas.rest;

/**
 * The real-time play address as GetRTRestUrlTask asks for it, by MTS.
 */
public class GetRTRestUrlByMTSTask extends GetRTRestUrlTask {

    public GetRTRestUrlByMTSTask(String Sn, int channelId, int streamMode, boolean isEncrypt, long context) {
        super(Sn, channelId, streamMode, isEncrypt, context);
    }

    @Override
    public String call() throws Exception {
        return RestApi.getInstance().GetRealPlayAddressByMTS(deviceSn, channelId, streamMode, isEncrypt, context);
    }
}
