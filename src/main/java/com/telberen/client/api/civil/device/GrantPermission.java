/*
 * Sends civil.device.GrantPermission with a device id, a permission type string and a boolean
 * flag. The reply carries nothing but an int placeholder. build serializes data, and parseData
 * binds the reply.
 */
package com.telberen.client.api.civil.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class GrantPermission extends CivilApiRequest {

    public static class RequestData {
        public String deviceId;
        public String type;
        /**
         * A primitive boolean, so it is always sent, as false if never set.
         */
        public boolean flag;
    }
    public static class ResponseData {
        public int _nouse;
    }
    public RequestData data = new RequestData();

    public boolean build() {
        Gson gson = new Gson();
        return this.buildCivilApi("civil.device.GrantPermission", gson.toJson(this.data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends CivilApiResponse {

        public ResponseData data;
        @Override
        public void parseData(JSONObject json) {

            Gson gson = new Gson();
            try {
                // Only whether the parse succeeds matters here. Failures are printed and leave
                // data null.
                this.data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}
