/*
 * Sends a deviceStrategyListId, a source deviceId and channelId, and an acceptDeviceId and
 * acceptChannelId, and reads back one result string. build turns data into JSON at call time and
 * passes it to buildSaasApi with the operation name and a code string. createResponse gives the
 * Response that parses the reply.
 */
package com.telberen.client.api.strategy.storage;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DeviceCloudStorageStrategyTransfer extends SaasApiRequest {

    public static class RequestData {
        public String deviceStrategyListId;
        public String channelId;
        public String deviceId;
        public String acceptChannelId;
        public String acceptDeviceId;
    }

    /**
     * All five fields start null and Gson omits nulls, so any field left unset is absent from the
     * payload rather than sent as an empty value.
     */
    public DeviceCloudStorageStrategyTransfer.RequestData data = new DeviceCloudStorageStrategyTransfer.RequestData();

    public DeviceCloudStorageStrategyTransfer() {

    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        boolean b = buildSaasApi("strategy.storage.DeviceCloudStorageStrategyTransfer", gson.toJson(data), "1577493");
        return b;
    }

    @Override
    public TelberenResponse createResponse() {
        return new DeviceCloudStorageStrategyTransfer.Response();
    }


    public static class ResponseData {
        public String result;
    }

    public static class Response extends SaasApiResponse {
        public DeviceCloudStorageStrategyTransfer.ResponseData data;

        @Override
        public void parseData(JSONObject body) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(body.toString(), DeviceCloudStorageStrategyTransfer.ResponseData.class);
            } catch (JsonParseException e) {
                // On malformed or mismatched JSON the error is only printed, and data keeps its
                // prior value, null for a fresh Response.
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
