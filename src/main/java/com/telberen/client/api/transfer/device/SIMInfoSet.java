/*
 * Writes a device's SIM settings to /device/sim/config. The caller fills Content with the
 * authMode, number, userName, apn and userPW strings. build serializes them with deviceId via Gson
 * for buildSaasApi, and the reply parses into a ResponseData with no data fields.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class SIMInfoSet extends SaasApiRequest {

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
             * Each field left null is omitted from the body, so only the settings that were set
             * are sent.
             */
            public String authMode;
            public String number;
            public String userName;
            public String apn;
            public String userPW;
        }

        public final String url = "/device/sim/config";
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
        // The JSON is fixed when this runs, and buildSaasApi's boolean is returned unchanged.
        return buildSaasApi("transfer.device.SIMInfoSet", gson.toJson(data), "1075774");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
