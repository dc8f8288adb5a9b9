/*
 * Requests version and upgrade details for several devices in one call. The caller fills
 * data.deviceIds, and build() serializes it and passes it to buildSaasApi with a name and a
 * numeric string, returning that call's boolean. createResponse() supplies the Response whose
 * parseData maps the returned JSON into ResponseData.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 批量查询设备版本信息
 */
public class DeviceVersionBatchGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // Gson writes the whole list, so ["d1","d2"] becomes {"deviceIds":["d1","d2"]}, and an
        // untouched list still goes out as {"deviceIds":[]}.
        return buildSaasApi("device.manager.DeviceVersionBatchGet", gson.toJson(data), "1398777");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataJson) {
            Gson gson = new Gson();
            try {
                // The JSONObject is turned back into text because Gson does not read org.json
                // objects. If parsing throws, the trace is printed and data keeps its prior value,
                // which is null on a fresh Response.
                data = gson.fromJson(dataJson.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public List<DevicesElement> devices = new ArrayList<>();

        public static class DevicesElement {
            public boolean canBeUpgrade;
            public String deviceId;
            public String version;
            public UpgradeInfo upgradeInfo;
            /**
             * Gson calls this no-arg constructor, so upgradeInfo stays non-null when an element
             * omits that key.
             */
            public DevicesElement() {
                upgradeInfo = new UpgradeInfo();
            }
            public static class UpgradeInfo {
                public String description;
                public String isAppForced;
                public String packageUrl;
                public String version;
            }
        }
    }

    public static class RequestData {
        public List<String> deviceIds = new ArrayList<>();
    }
}
