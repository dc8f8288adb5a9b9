/*
 * Asks a device for its current time. build() serializes data, which holds only the fixed url and
 * the deviceId, with Gson and passes it to buildSaasApi. The Response from createResponse() copies
 * the reply's time into ResponseData.
 */
package com.telberen.client.api.transfer.time;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class TimeGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    public static class RequestData {
        public final String url = "/device/time/query";

        /**
         * There is no content object here. If deviceId is unset, Gson drops it and only url is
         * sent.
         */
        public String deviceId; //数字型
    }

    public static class ResponseData {
        /**
         * Kept as the reply's text. It is not parsed into a date here.
         */
        public String time;
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("transfer.time.TimeGet", gson.toJson(data), "1011863");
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
