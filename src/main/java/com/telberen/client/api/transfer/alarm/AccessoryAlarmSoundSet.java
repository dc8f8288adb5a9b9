/*
 * Sets a device's accessory alarm sound. Callers fill `data.deviceId` and `data.content.sound`,
 * `build()` serializes the whole `RequestData` with Gson and hands it to `buildSaasApi`, and the
 * reply is parsed into a `ResponseData` whose only declared field is `_nouse`. The third
 * `buildSaasApi` argument is the same one `AccessoryAlarmSoundGet` passes.
 */
package com.telberen.client.api.transfer.alarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class AccessoryAlarmSoundSet extends SaasApiRequest {
    public static class RequestData {
        public String deviceId;
        public final String url = "/device/accessory/sound/config";
        public Content content;

        /**
         * The constructor creates `content` so callers can assign `content.sound` directly. Gson
         * drops a null `sound`, so `content` then serializes as `{}`.
         */
        public RequestData() {
            content = new Content();
        }

        public static class Content {
            public String sound;
        }
    }

    public static class ResponseData {
        public int _nouse;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jo) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jo.toString(), ResponseData.class);
            } catch (JsonParseException ex) {
                ex.printStackTrace();
            }
        }
    }


    public RequestData data;

    public AccessoryAlarmSoundSet() {
        this.data = new RequestData();
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String content = gson.toJson(data);
        // With `deviceId` "d1" and `sound` "s", the body holds `deviceId` "d1", this url and
        // content `{"sound":"s"}`.
        return buildSaasApi("transfer.alarm.AccessoryAlarmSoundSet", content, "1076404");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
