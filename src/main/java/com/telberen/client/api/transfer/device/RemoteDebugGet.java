/*
 * Reads two strings, log and debug, from a device. The body holds only the fixed path
 * /device/remotedebug/query and deviceId. Gson fills ResponseData from the reply keys log and
 * debug.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class RemoteDebugGet extends SaasApiRequest {

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject oSrv) {
            Gson gson = new Gson();
            try {
                // Any reply keys other than log and debug are ignored, and a missing key leaves
                // its field null.
                data = gson.fromJson(oSrv.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class RequestData {
        public final String url = "/device/remotedebug/query";
        public String deviceId;
    }

    public static class ResponseData {
        public String log;
        public String debug;
    }

    public RequestData data = new RequestData();


    @Override
    public boolean build() {
        Gson gson = new Gson();
        // RemoteDebugSet writes the same two strings but passes a different third argument to
        // buildSaasApi.
        return buildSaasApi("transfer.device.RemoteDebugGet", gson.toJson(data), "1138452");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
