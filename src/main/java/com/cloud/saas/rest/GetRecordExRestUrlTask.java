/*
 * Holds a device serial number and a record file id, and when call runs asks RestApi for the play
 * address of that one file; no channel or time range is involved.
 */
package com.cloud.saas.rest;

import java.util.concurrent.Callable;

public class GetRecordExRestUrlTask implements Callable<String> {
    String deviceSn;
    String fileId;
    boolean isEncrypt;
    long context;

    public GetRecordExRestUrlTask(String Sn, String fileId, boolean isEncrypt, long context) {
        this.deviceSn = Sn;
        this.fileId = fileId;
        this.isEncrypt = isEncrypt;
        this.context = context;
    }

    @Override
    public String call() throws Exception {
        return RestApi.getInstance().GetRecordPlayAddressEx(deviceSn, fileId, isEncrypt, context);
    }
}
