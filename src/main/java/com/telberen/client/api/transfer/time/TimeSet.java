/*
 * Sets a device's clock. The caller fills deviceId and content.time, then build() serializes data
 * with Gson, fixed url included, and passes it to buildSaasApi. createResponse() gives a Response
 * that maps the reply onto a placeholder ResponseData.
 */
package com.telberen.client.api.transfer.time;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class TimeSet extends SaasApiRequest {

    public RequestData data = new RequestData();

    public static class RequestData {
        public final String url = "/device/time/config";

        public String deviceId; //数字型
        public Content content = new Content();

        public static class Content {
            /**
             * Sent verbatim as a JSON string, and its format is not checked here. If it is left
             * null, Gson omits it and content goes out as an empty object {}.
             */
            public String time;
        }
    }

    public static class ResponseData {
        public int _nouse;
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("transfer.time.TimeSet", gson.toJson(data), "982825");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}
