/*
 * Sends a wifi operation to the device named by deviceId, carrying SSID, BSSID, a link value and a
 * password in content. build serializes data with Gson for buildSaasApi, and createResponse
 * supplies the Response that decodes the reply.
 */
package com.telberen.client.api.transfer.wifi;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class WifiOperate extends SaasApiRequest {

    public static class Response extends SaasApiResponse {
        @Override
        public void parseData(JSONObject obj) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(obj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }

        public ResponseData data;
    }

    public static class ResponseData {
        /**
         * Only _nouse is read back from the reply.
         */
        public int _nouse;
    }

    public static class RequestData {
        public final String url = "/device/wifi/operate";
        public String deviceId;

        public RequestData() {
        }

        public static class Content {
            public String SSID;
            public String BSSID;
            public String link;
            public String password;
        }

        /**
         * content starts non-null so callers fill its fields directly, and Gson's default settings
         * omit any field left null from the JSON.
         */
        public Content content = new Content();
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();

        return buildSaasApi("transfer.wifi.WifiOperate", gson.toJson(data), "1203214");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
