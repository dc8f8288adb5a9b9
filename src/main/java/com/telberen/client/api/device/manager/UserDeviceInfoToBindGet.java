/*
 * Looks up details of a device before binding it, from deviceId, imeiCode and the two model
 * fields. build() serializes data and passes it to buildSaasApi with a name and a numeric string.
 * The Response maps the reply onto ResponseData, whose fields are all strings.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 查询待绑定设备信息
 */
public class UserDeviceInfoToBindGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // Only non-null fields are written, so setting just deviceId "d1" sends {"deviceId":"d1"}.
        return buildSaasApi("device.manager.UserDeviceInfoToBindGet", gson.toJson(data), "1332594");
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
                // If parsing throws, the trace is printed and data remains null, so callers must
                // check it before reading fields.
                data = gson.fromJson(dataJson.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Port and count fields come back as strings too: Gson turns a JSON number such as 554 into
     * "554". Keys the reply lacks stay null.
     */
    public static class ResponseData {
        public String ability;
        public String accessType;
        public String bindStatus;
        public String brand;
        public String catalog;
        public String channelNum;
        public String deviceExist;
        public String deviceModel;
        public String family;
        public String httpPort;
        public String modelName;
        public String port;
        public String privateMediaPort;
        public String rtspPort;
        public String status;
        public String tlsEnable;
        public String tlsPrivatePort;
        public String type;
        public String userAccount;
        public String watchSetupVideoUrl;
        public String wifiConfigMode;
        public String wifiTransferMode;
    }

    public static class RequestData {
        public String deviceCodeModel;
        public String deviceId;
        public String deviceModelName;
        public String imeiCode;
    }
}
