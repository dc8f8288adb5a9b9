/*
 * Posts a pass-through message entry for a phone to cloud.message.BlueDevMsgAdd and expects an
 * empty reply. The public data object is serialized in build, so its three string fields must be
 * set before build is called. A field left null is simply omitted from the JSON under Gson's
 * defaults.
 */
package com.telberen.client.api.cloud.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * vendor: saas
 * module: cloud
 * category: message
 * code: BlueDevMsgAdd
 */
public class BlueDevMsgAdd extends SaasApiRequest {

    public static class RequestData {
        public String deviceId; // 手机ID
        public String msgType; // 消息透传类型
        public String deviceName; // 手机名/MAC地址
    }

    public RequestData data = new RequestData();


    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("cloud.message.BlueDevMsgAdd", gson.toJson(data), "1561468");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        public int _nouse; // 响应空值
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                // The reply is turned back into text and reparsed by Gson, which ignores keys
                // other than _nouse, so ResponseData holds only that single int.
                data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}
