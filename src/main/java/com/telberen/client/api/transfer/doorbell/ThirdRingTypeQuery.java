/*
 * Queries a third-ring type for a device: build serializes the url and deviceId for buildSaasApi.
 * The Response from createResponse maps the reply into sn, chan and an int type.
 */
package com.telberen.client.api.transfer.doorbell;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class ThirdRingTypeQuery extends SaasApiRequest {
    public RequestData data = new RequestData();
    @Override
    public boolean build() {
        Gson gson = new Gson();
        return this.buildSaasApi("transfer.doorbell.ThirdRingTypeQuery", gson.toJson(data), "1424446");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    static public class RequestData {//{"url":"/device/third-ring/type/query","deviceId":"1111"}
        public final String url = "/device/third-ring/type/query";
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

    /**
     * Missing keys leave sn and chan null and type 0. If parsing throws, the whole ResponseData
     * stays null.
     */
    static public class ResponseData {
        public String sn;
        public String chan;
        public int type;
    }
}
