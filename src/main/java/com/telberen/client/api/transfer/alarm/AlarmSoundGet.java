/*
 * Queries a device's alarm sound. `build()` turns `data`, which holds `deviceId` and a fixed url,
 * into JSON with Gson and passes it to `buildSaasApi`. `createResponse` supplies a `Response`
 * whose `parseData` fills a `ResponseData` with the returned `sound` string.
 */
package com.telberen.client.api.transfer.alarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class AlarmSoundGet extends SaasApiRequest {
    public static class RequestData {
        public String deviceId;
        public final String url = "/device/alarm/sound/query";
    }

    public static class ResponseData {
        /**
         * Gson ignores absent fields, so a reply without a `sound` key leaves this null instead of
         * failing.
         */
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
                ex.printStackTrace();
            }
        }
    }


    public RequestData data;

    public AlarmSoundGet() {
        this.data = new RequestData();
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // An unset `deviceId` is null and Gson skips null fields, so the body then carries only
        // the url.
        String content = gson.toJson(data);
        return buildSaasApi("transfer.alarm.AlarmSoundGet", content, "1011863");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
