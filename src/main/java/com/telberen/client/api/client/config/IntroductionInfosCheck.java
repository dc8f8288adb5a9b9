/*
 * Posts an updateTime, a device model name and a list of wifiConfigMode strings to the
 * client.config.IntroductionInfosCheck API, and reads back an isUpdated string. build serializes
 * data for buildSaasApi, and parseData on the Response from createResponse fills data.
 */
package com.telberen.client.api.client.config;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class IntroductionInfosCheck extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson _g = new Gson();
        // wifiConfigMode starts as an empty list, so with nothing set Gson still writes
        // {"wifiConfigMode":[]}, while null strings are left out.
        return buildSaasApi("client.config.IntroductionInfosCheck", _g.toJson(data), "1420548");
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
                // A JsonParseException is printed and data stays null.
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
        public String deviceModelName;
        public List<String> wifiConfigMode = new ArrayList<>();
    }
}
