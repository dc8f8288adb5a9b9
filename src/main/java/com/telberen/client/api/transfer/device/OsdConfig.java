/*
 * Writes an osd string and an enable string for one channel of a device. build serializes
 * deviceId, an int channelId, a Content with those two strings and the fixed path
 * /device/osd/config/, then hands the JSON to buildSaasApi. The reply parses into a ResponseData
 * with no data fields.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class OsdConfig extends SaasApiRequest {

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
            public String osd;
            public String enable;
        }

        public final String url = "/device/osd/config/";
        public Content content = new Content();
        public String deviceId;
        /**
         * Because this is an int, it is always sent, as 0 when the caller never sets it.
         */
        public int channelId;
    }

    public static class ResponseData {
        public int _nouse;
    }

    public RequestData data = new RequestData();


    @Override
    public boolean build() {
        Gson gson = new Gson();
        // OsdQuery reads the same two strings back from /device/osd/query/. Both paths end in a
        // slash and go into the body as the url key.
        return buildSaasApi("transfer.device.OsdConfig", gson.toJson(data), "1166920");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
