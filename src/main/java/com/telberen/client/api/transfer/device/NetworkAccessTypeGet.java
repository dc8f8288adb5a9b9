/*
 * Queries a device's network access type. RequestData has no content object, so the body is just
 * the fixed path /device/into-network/query and deviceId. The reply's type string is read back
 * into ResponseData.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class NetworkAccessTypeGet extends SaasApiRequest {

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
        /**
         * The field is final but neither static nor transient, so Gson serializes it as an
         * ordinary url key in the body.
         */
        public final String url = "/device/into-network/query";
        public String deviceId;
    }

    public static class ResponseData {
        public String type;
    }

    public RequestData data = new RequestData();


    @Override
    public boolean build() {
        Gson gson = new Gson();
        // If deviceId is unset, the body carries only the url key, because Gson omits null fields
        // by default.
        return buildSaasApi("transfer.device.NetworkAccessTypeGet", gson.toJson(data), "1075774");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
