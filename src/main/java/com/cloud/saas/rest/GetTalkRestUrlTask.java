/*
 * Callable that runs RestApi.AsynGetTalkPlayAddress with the stored serial, channel and encrypt
 * flag so the talk address lookup can run on an executor; its String follows that method's
 * convention of address, error-code text or null.
 */
package com.cloud.saas.rest;

import com.mm.android.dahua.utility.LogHelper;

import java.util.concurrent.Callable;

public class GetTalkRestUrlTask implements Callable<String> {
    String deviceSn;
    boolean isEncrypt;
    int channelId;

    public GetTalkRestUrlTask(String Sn, int channelId, int timeOut, boolean isEncrypt) {
        this.deviceSn = Sn;
        this.channelId = channelId;
        this.isEncrypt = isEncrypt;
    }


    @Override
    public String call() throws Exception {
        LogHelper.d("LCSDK", "AsynGetTalkPlayAddress", null);
        String resp = RestApi.getInstance().AsynGetTalkPlayAddress(channelId, isEncrypt, deviceSn);
        return resp;
    }
}
