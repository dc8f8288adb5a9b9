/*
 * Sends an updateTime string to the client.config.DeviceModelImageInfosCheck API and reads back an
 * isUpdated string. The caller fills data and calls build, and the Response from createResponse
 * then receives the reply JSON through parseData.
 */
package com.telberen.client.api.client.config;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DeviceModelImageInfosCheck extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson _g = new Gson();
        // Gson leaves out null fields by default, so an unset updateTime is sent as the body {}.
        return buildSaasApi("client.config.DeviceModelImageInfosCheck", _g.toJson(data), "927834");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }


    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject dataObj) {
            Gson _g = new Gson();
            try {
                // On JsonParseException the stack trace is printed and data stays null.
                data = _g.fromJson(dataObj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public String isUpdated;

    }


    public static class RequestData {
        public String updateTime;
    }
}
