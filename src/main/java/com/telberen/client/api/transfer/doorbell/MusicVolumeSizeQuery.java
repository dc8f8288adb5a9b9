/*
 * Reads the ring music volume of a device: the url and deviceId are serialized for buildSaasApi,
 * and the Response from createResponse maps the reply's percent.
 */
package com.telberen.client.api.transfer.doorbell;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class MusicVolumeSizeQuery extends SaasApiRequest {//music
    public RequestData data = new RequestData();
    @Override
    public boolean build() {
        Gson gson = new Gson();
        return this.buildSaasApi("transfer.doorbell.MusicVolumeSizeQuery", gson.toJson(data), "1011863");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    static public class RequestData {//{"url":"/device/ring/music/size/query","deviceId":"1111"}
        public final String url = "/device/ring/music/size/query";
        public String deviceId;
    }



    static public class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }

    }

    static public class ResponseData {
        public int percent;
    }
}
