/*
 * Issues the device.manager.BluetoothDevTokenGet call with deviceId and randowIv and reads back
 * deviceToken. build() serializes data with Gson for buildSaasApi, and createResponse() supplies
 * the Response that fills ResponseData.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class BluetoothDevTokenGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("device.manager.BluetoothDevTokenGet", gson.toJson(data), "1428200");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse {


        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();;
            try {
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // Parse errors are printed and swallowed, so the caller gets no exception and
                // finds data still null.
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public String deviceToken;
    }

    public static class RequestData {
        public String deviceId;
        /**
         * Sent only when set, because Gson drops a null randowIv.
         */
        public String randowIv;
    }
}
