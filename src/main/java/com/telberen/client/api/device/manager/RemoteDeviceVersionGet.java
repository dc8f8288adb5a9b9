/*
 * Queries a remote device's version and upgrade offer by accessDeviceId. build() serializes data
 * and passes it to buildSaasApi with a name and a numeric string. createResponse() returns the
 * Response that maps the reply onto ResponseData.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 查询远程设备版本
 */
public class RemoteDeviceVersionGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // With accessDeviceId unset the body is {}, and set to "x" it is {"accessDeviceId":"x"}.
        return buildSaasApi("device.manager.RemoteDeviceVersionGet", gson.toJson(data), "983782");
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
         * Gson invokes this constructor, so upgradeInfo is non-null when the reply omits it. This
         * UpgradeInfo has no isAppForced field, so Gson ignores such a key.
         */
        public ResponseData() {
            upgradeInfo = new UpgradeInfo();
        }
        public static class UpgradeInfo {
            public String description;
            public String packageUrl;
            public String version;
        }
    }

    public static class RequestData {
        public String accessDeviceId;
    }
}
