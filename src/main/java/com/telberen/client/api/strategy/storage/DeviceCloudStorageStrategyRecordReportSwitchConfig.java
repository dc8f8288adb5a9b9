/*
 * Sends a recordSwitchStatus value for one deviceId and channelId pair and reads back a single
 * result string. Callers fill data before build, which turns it into JSON with Gson and passes it
 * to buildSaasApi with the operation name and a code string. createResponse supplies the Response
 * whose parseData maps the reply onto ResponseData.
 */
package com.telberen.client.api.strategy.storage;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 告警录像开关配置
 */

public class DeviceCloudStorageStrategyRecordReportSwitchConfig extends SaasApiRequest {

    public static class RequestData {
        public String channelId;
        public String deviceId;
        public String recordSwitchStatus;
    }

    public RequestData data = new RequestData();

    public DeviceCloudStorageStrategyRecordReportSwitchConfig() {

    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // The payload is fixed here, so later edits to data are not sent. Gson leaves out null
        // fields, so with recordSwitchStatus unset the JSON carries only channelId and deviceId.
        boolean b = buildSaasApi("strategy.storage.DeviceCloudStorageStrategyRecordReportSwitchConfig", gson.toJson(data), "950020");
        return b;
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }


    public static class ResponseData {
        public String result;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject body) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(body.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
