/*
 * Sends things.control.OpenDoor with only a device id and parses a reply that maps to a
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

public class OpenDoor extends SaasApiRequest {


    public static class ResponseData {
        public int _nouse;
    }

    /**
     * Only parseData is overridden; every other part of the reply is handled by SaasApiResponse.
     */
    public static class Response extends SaasApiResponse {
        public ResponseData data;
        @Override
        public void parseData(JSONObject jo) {
            Gson g = new Gson();
            try {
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

    public OpenDoor () {
    }

    public boolean build () {
        Gson g = new Gson();
        // Serialized when this line runs, so with deviceId unset the payload is {}.
        return super.buildSaasApi("things.control.OpenDoor", g.toJson(this.data), "848809");
    }

    @Override
    public TelberenResponse createResponse() {
        return new OpenDoor.Response();
    }
}
