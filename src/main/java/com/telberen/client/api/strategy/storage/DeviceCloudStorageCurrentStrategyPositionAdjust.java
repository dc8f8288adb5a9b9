/*
 * Sends a device and channel id with two strategy-list ids, one named current and one waiting, and
 * reads back a single result string. build serializes data with Gson for buildSaasApi, and
 * createResponse returns the Response that decodes the reply.
 */
package com.telberen.client.api.strategy.storage;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

// strategy.storage.DeviceCloudStorageCurrentStrategyPositionAdjust 1577493
public class DeviceCloudStorageCurrentStrategyPositionAdjust extends SaasApiRequest {
    public static class RequestData {
        public String deviceId;
        public String channelId;
        public String currentDeviceStrategyListId;
        /**
         * Both ids are copied into the JSON as set; nothing here checks that they differ, and a
         * null one is left out.
         */
        public String waitDeviceStrategyListId;
    }

    public static class ResponseData {
        public String result;
    }

    public RequestData data = new RequestData();

    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("strategy.storage.DeviceCloudStorageCurrentStrategyPositionAdjust", gson.toJson(data),
                "1577493");
    }

    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject o) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(o.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
