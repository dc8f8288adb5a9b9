/*
 * Calls civil.device.GetBindingUserInfo for one device and reads back a single username. The
 * caller sets data.deviceId, build() serializes it with Gson, and parseData fills ResponseData
 * from the reply.
 */
package com.telberen.client.api.civil.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class GetBindingUserInfo extends CivilApiRequest {

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends CivilApiResponse {
        @Override
        public void parseData(JSONObject dataJson) {
            Gson gson = new Gson();
            try {
                // A reply without a username key still yields a ResponseData, with username null.
                data = gson.fromJson(dataJson.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }

        public ResponseData data;

    }

    public static class ResponseData {
        public String username;

    }

    public static class RequestData {
        public String deviceId;
    }

    /**
     * If deviceId is never set, Gson omits the null field and the request body is {}.
     */
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return this.buildCivilApi("civil.device.GetBindingUserInfo", gson.toJson(data));
    }

}
