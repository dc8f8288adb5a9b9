/*
 * Fetches, for one device channel, its channel name, several status strings and its storage
 * strategies with ids, type, save days and start and end times. build sends the Gson JSON of data
 * to buildSaasApi with the method name and a fixed string, and the Response from createResponse
 * decodes the reply.
 */
package com.telberen.client.api.strategy.storage;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

// strategy.storage.DeviceCloudStorageStrategyListGet 1577493
public class DeviceCloudStorageStrategyListGet extends SaasApiRequest {
    public static class RequestData {
        public String deviceId;
        public String channelId;
    }

    public static class ResponseData {
        public String channelName;
        public String freeStrategyStatus;
        public String currentStrategyStatus;
        public String isExistNoPayOrder;
        public String autoRenewalStatus;
        public String recordSwitchStatus;

        /**
         * Begins empty, so a reply without a strategies key gives an empty list, while a decode
         * failure leaves the whole data null.
         */
        public List<StrategiesElement> strategies = new ArrayList<>();
        public static class StrategiesElement {
            public String deviceStrategyListId;
            public String strategyStatus;
            public String strategyType;
            public String strategyId;
            public String recordSaveDays;
            public String startTime;
            public String endTime;
        }
    }

    public RequestData data = new RequestData();

    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("strategy.storage.DeviceCloudStorageStrategyListGet", gson.toJson(data), "1577493");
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
                // o.toString() turns the JSONObject back into text for Gson; a value of the wrong
                // JSON type, such as an object where a string is expected, throws a
                // JsonParseException caught below.
                data = gson.fromJson(o.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
