/*
 * Fetches storage strategies for many device channels in one call: each entry has record-switch,
 * free and current strategy statuses plus a list of strategies with ids, type, save days and start
 * and end times. Callers fill data.deviceList with deviceId and channelId pairs, build sends their
 * Gson JSON to buildSaasApi, and the Response from createResponse decodes the nested lists.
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

// strategy.storage.DeviceCloudStorageStrategyBatchGet 1577493
public class DeviceCloudStorageStrategyBatchGet extends SaasApiRequest {
    public static class RequestData {
        /**
         * Empty by default, so an untouched request serializes to {"deviceList":[]}.
         */
        public List<DeviceListElement> deviceList = new ArrayList<>();
        public static class DeviceListElement {
            public String deviceId;
            public String channelId;
        }
    }

    public static class ResponseData {
        public List<DeviceStoragesElement> deviceStorages = new ArrayList<>();
        public static class DeviceStoragesElement {
            public String deviceId;
            public String channelId;
            public String recordSwitchStatus;
            public String freeStrategyStatus;
            public String currentStrategyStatus;

            /**
             * Starts empty for each entry, so an entry whose JSON has no strategies key still
             * gives an empty list.
             */
            public List<StrategiesElement> strategies = new ArrayList<>();
            public static class StrategiesElement {
                public String deviceStrategyListId;
                public String strategyStatus;
                public String strategyType;
                public String recordSaveDays;
                /**
                 * Start and end times stay raw strings; no date parsing happens here.
                 */
                public String startTime;
                public String endTime;
            }
        }
    }

    public RequestData data = new RequestData();

    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("strategy.storage.DeviceCloudStorageStrategyBatchGet", gson.toJson(data), "1577493");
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
