/*
 * Sends "device.info.GetStreamDefinition" with a device ID and reads the device's definition back
 * as a string. The value is kept as raw text, and no set of allowed values is checked here.
 */
package com.telberen.client.api.device.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetStreamDefinition extends SaasApiRequest {

    /**
     * 请求数据
     */
    public RequestData data = new RequestData();

    /**
     * deviceId is omitted from the JSON when it is null.
     */
    public static class RequestData {
        /**
         * 设备ID
         */
        public String deviceId;
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("device.info.GetStreamDefinition", gson.toJson(data), "1411797");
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
     * Gson reads a number or boolean in the reply as its text, and a missing key leaves definition
     * null.
     */
    public static class ResponseData {
        /**
         * 清晰度
         */
        public String definition;
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
