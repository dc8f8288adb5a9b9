/*
 * Writes a device's log and debug strings through /device/remotedebug/enable. build packs deviceId
 * and a Content holding those two strings into JSON with Gson for buildSaasApi. The reply is
 * parsed into a ResponseData that carries no data fields.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class RemoteDebugSet extends SaasApiRequest {

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject oSrv) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(oSrv.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class RequestData {
        public static class Content {
            /**
             * A field left null is omitted from the body, so the body can carry just one of log
             * and debug.
             */
            public String log;
            public String debug;
        }

        public final String url = "/device/remotedebug/enable";
        public Content content = new Content();
        public String deviceId;
    }

    public static class ResponseData {
        public int _nouse;
    }

    public RequestData data = new RequestData();


    @Override
    public boolean build() {
        Gson gson = new Gson();
        // Set content before calling this; the JSON string is fixed at this point and returned as
        // buildSaasApi's boolean.
        return buildSaasApi("transfer.device.RemoteDebugSet", gson.toJson(data), "1136854");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
