/*
 * Sends a card number with a device and channel id and reads back one result string. build passes
 * the Gson JSON of data to buildSaasApi with the method name and a fixed string, and
 * createResponse provides the Response that decodes the reply.
 */
package com.telberen.client.api.strategy.storage;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

// strategy.storage.CloudStorageStrategyCardConsume 950020
public class CloudStorageStrategyCardConsume extends SaasApiRequest {
    public static class RequestData {
        public String deviceId;
        public String channelId;
        /**
         * All three fields are strings; any left null are dropped from the JSON by Gson's default
         * settings rather than sent as null.
         */
        public String cardNo;
    }

    public static class ResponseData {
        public String result;
    }

    public RequestData data = new RequestData();

    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("strategy.storage.CloudStorageStrategyCardConsume", gson.toJson(data), "950020");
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
