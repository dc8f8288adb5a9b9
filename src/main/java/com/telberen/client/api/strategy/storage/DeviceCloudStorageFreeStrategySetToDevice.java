/*
 * Sends a device and channel id and reads back one result string. The Gson JSON of data, the
 * method name and a fixed string go to buildSaasApi, and the Response from createResponse decodes
 * the reply into ResponseData.
 */
package com.telberen.client.api.strategy.storage;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

// strategy.storage.DeviceCloudStorageFreeStrategySetToDevice 950020
public class DeviceCloudStorageFreeStrategySetToDevice extends SaasApiRequest {
    public static class RequestData {
        public String deviceId;
        public String channelId;
    }

    public static class ResponseData {
        /**
         * If the reply cannot be decoded, parseData prints the stack trace and data stays null, so
         * callers must check data before reading result.
         */
        public String result;
    }

    public RequestData data = new RequestData();

    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("strategy.storage.DeviceCloudStorageFreeStrategySetToDevice", gson.toJson(data), "950020");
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
