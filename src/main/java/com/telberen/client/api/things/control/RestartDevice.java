/*
 * Sends things.control.RestartDevice with only a device id. The only reply field parsed here is a
 * placeholder int.
 */
package com.telberen.client.api.things.control;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class RestartDevice extends SaasApiRequest {


    public static class ResponseData {
        public int _nouse;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;
        @Override
        public void parseData(JSONObject jo) {
            Gson g = new Gson();
            try {
                // Deserializes the whole JSON object it is given. Malformed content is caught and
                // its stack trace printed, leaving data null for a fresh Response.
                data = g.fromJson(jo.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public static class RequestData {
        public String deviceId;

    }

    public RequestData data = new RequestData();

    public RestartDevice () {
    }

    public boolean build () {
        Gson g = new Gson();
        return super.buildSaasApi("things.control.RestartDevice", g.toJson(this.data), "805522");
    }

    @Override
    public TelberenResponse createResponse() {
        // Returns a new instance on each call, so parsed state is never shared between responses.
        return new RestartDevice.Response();
    }
}
