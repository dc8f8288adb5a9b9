/*
 * Asks in one call for the current storage strategy of many device channels and decodes one entry
 * per pair with record switch status, strategy status and expiry time. Callers add deviceId and
 * channelId pairs to data.deviceList before build, which sends the Gson JSON to buildSaasApi; the
 * Response from createResponse decodes the reply.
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

// strategy.storage.DeviceCloudCurrentStorageStrategyBatchGet 958528
public class DeviceCloudCurrentStorageStrategyBatchGet extends SaasApiRequest {
    public static class RequestData {
        /**
         * Starts empty, so build without added entries sends {"deviceList":[]}; one entry gives
         * {"deviceList":[{"deviceId":"d1","channelId":"1"}]}.
         */
        public List<DeviceListElement> deviceList = new ArrayList<>();
        public static class DeviceListElement {
            public String deviceId;
            public String channelId;
        }
    }

    public static class ResponseData {
        /**
         * Each entry repeats deviceId and channelId, which ties it to a requested pair; nothing
         * here aligns entries by index.
         */
        public List<DeviceStoragesElement> deviceStorages = new ArrayList<>();
        public static class DeviceStoragesElement {
            public String deviceId;
            public String channelId;
            public String recordSwitchStatus;
            public String storageStrategyStatus;
            public String storageStrategyExpireTime;
        }
    }

    public RequestData data = new RequestData();

    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("strategy.storage.DeviceCloudCurrentStorageStrategyBatchGet", gson.toJson(data), "958528");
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
