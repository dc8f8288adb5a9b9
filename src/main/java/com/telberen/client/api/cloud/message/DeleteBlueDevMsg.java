/*
 * Removes listed alarm messages of one phone through cloud.message.DeleteBlueDevMsg. build
 * serializes data with Gson and hands the JSON to buildSaasApi. The Response returned by
 * createResponse decodes a reply that holds only a placeholder field.
 */
package com.telberen.client.api.cloud.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * vendor: saas
 * module: cloud
 * category: message
 * code: DeleteBlueDevMsg
 */
public class DeleteBlueDevMsg extends SaasApiRequest {

    public static class RequestData {
        public String deviceId; // 手机ID
        public List<Long> alarmIds = new ArrayList<>(); // 删除的告警消息数组，单个删除，也传递成数组形式
    }

    public RequestData data = new RequestData();


    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("cloud.message.DeleteBlueDevMsg", gson.toJson(data), "1561516");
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
                // A JsonSyntaxException, for example from a non-numeric _nouse, is a subclass of
                // JsonParseException and lands in this catch, leaving data null.
                data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}
