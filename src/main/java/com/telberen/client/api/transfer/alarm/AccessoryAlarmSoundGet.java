/*
 * Builds a request that asks a device for its accessory alarm sound and reads back the `sound`
 * string. `build()` uses Gson to serialize the public `data` object as it stands when called and
 * passes it to `buildSaasApi`, so callers set `data.deviceId` before calling `build()`.
 */
package com.telberen.client.api.transfer.alarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class AccessoryAlarmSoundGet extends SaasApiRequest {
    public static class RequestData {
        public String deviceId;
        /**
         * Gson serializes final instance fields, so this path travels in the JSON body next to
         * `deviceId`.
         */
        public final String url = "/device/accessory/sound/query";
    }

    public static class ResponseData {
        public String sound;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jo) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jo.toString(), ResponseData.class);
            } catch (JsonParseException ex) {
                // Only `JsonParseException` is caught. `data` then keeps its prior value, which is
                // null on a fresh `Response`.
                ex.printStackTrace();
            }
        }
    }


    public RequestData data;

    public AccessoryAlarmSoundGet() {
        this.data = new RequestData();
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String content = gson.toJson(data);
        return buildSaasApi("transfer.alarm.AccessoryAlarmSoundGet", content, "1076404");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
