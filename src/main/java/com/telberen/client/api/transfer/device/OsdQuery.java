/*
 * Reads the osd and enable strings for one channel of a device. The body is just the fixed path
 * /device/osd/query/, deviceId and channelId, with no content object. The reply keys osd and
 * enable map straight onto ResponseData.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class OsdQuery extends SaasApiRequest {

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject oSrv) {
            Gson gson = new Gson();
            try {
                // If the reply lacks either key, that field stays null in an otherwise filled data
                // object.
                data = gson.fromJson(oSrv.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class RequestData {
        public final String url = "/device/osd/query/";
        public String deviceId;
        /**
         * This is sent as 0 when never set, since an int has no null for Gson to omit.
         */
        public int channelId;
    }

    public static class ResponseData {
        public String osd;
        public String enable;
    }

    public RequestData data = new RequestData();


    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("transfer.device.OsdQuery", gson.toJson(data), "1169258");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
