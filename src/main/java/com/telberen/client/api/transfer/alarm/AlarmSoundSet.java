/*
 * Sets a device's alarm sound. Callers fill `data.deviceId` and `data.content.sound`, and
 * `build()` serializes `data` with Gson and passes it to `buildSaasApi`. `parseData` reads the
 * reply into a `ResponseData` that declares only `_nouse`.
 */
package com.telberen.client.api.transfer.alarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class AlarmSoundSet extends SaasApiRequest {
    public static class RequestData {
        public String deviceId;
        public final String url = "/device/alarm/sound/config";
        public Content content;

        public RequestData() {
            content = new Content();
        }

        public static class Content {
            public String sound;
        }
    }

    public static class ResponseData {
        /**
         * Gson sets this only when the reply has a matching key. Otherwise it stays 0.
         */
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
                // A malformed reply is printed and swallowed here, which leaves `data` null on a
                // fresh `Response`, so callers must null-check `data`.
                ex.printStackTrace();
            }
        }
    }


    public RequestData data;

    public AlarmSoundSet() {
        this.data = new RequestData();
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String content = gson.toJson(data);
        return buildSaasApi("transfer.alarm.AlarmSoundSet", content, "982728");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
