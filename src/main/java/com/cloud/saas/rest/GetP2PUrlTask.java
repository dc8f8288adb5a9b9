package com.cloud.saas.rest;

import com.cloud.saas.login.Login;

import java.util.concurrent.Callable;

/**
 * Yields the local P2P port of a device's stream, or 0 or less when P2P gives none.
 */
public class GetP2PUrlTask implements Callable<Integer> {
    String deviceSn;
    long context;

    public GetP2PUrlTask(String Sn, int channelId, int streamType, long spendTime) {
        this.deviceSn = Sn;
        this.context = spendTime;
    }

    @Override
    public Integer call() throws Exception {
        return Login.getInstance().getP2PPort(deviceSn, 5000, context);
    }
}
