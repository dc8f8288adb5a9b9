/*
 * Sends "device.info.SetStreamDefinition" to store a definition string for a device. The value is
 * passed through as given, with no check against the values GetStreamDefinition returns.
 */
package com.telberen.client.api.device.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class SetStreamDefinition extends SaasApiRequest {

    /**
     * 请求数据
     */
    public RequestData data = new RequestData();

    /**
     * Both fields are Strings and Gson drops null ones, so a request with only deviceId set sends
     * no definition key at all.
     */
    public static class RequestData {
        /**
         * 设备ID
         */
        public String deviceId;
        /**
         * 清晰度
         */
        public String definition;
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("device.info.SetStreamDefinition", gson.toJson(data), "1411797");
    }

    /**
     * 响应
     */
    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();

            try {
                this.data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException exception) {
                exception.printStackTrace();
            }
        }
    }


    /**
     * The reply is read into only a placeholder int.
     */
    public static class ResponseData {
        /**
         * 未使用
         */
        public int _nouse;
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
