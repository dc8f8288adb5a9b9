/*
 * Queries one device's current version and whether an upgrade is offered. build() serializes data,
 * which holds a single deviceId, and passes it to buildSaasApi with a name and a numeric string.
 * The Response made by createResponse() fills ResponseData from the returned JSON.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 查询设备版本信息
 */
public class DeviceVersionGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // Gson omits null fields by default, so with deviceId unset the body is just {}.
        return buildSaasApi("device.manager.DeviceVersionGet", gson.toJson(data), "1529723");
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
                // On a JsonParseException the trace is printed and data stays null.
                data = gson.fromJson(dataJson.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public boolean canBeUpgrade;
        public String version;
        public UpgradeInfo upgradeInfo;
        /**
         * Gson uses this constructor, so upgradeInfo is non-null when the reply has no upgradeInfo
         * key. canBeUpgrade reads false when it is absent.
         */
        public ResponseData() {
            upgradeInfo = new UpgradeInfo();
        }
        public static class UpgradeInfo {
            public String appForecedDecs;
            public String description;
            public String isAppForced;
            public String packageUrl;
            public String version;
        }
    }

    public static class RequestData {
        public String deviceId;
    }
}
