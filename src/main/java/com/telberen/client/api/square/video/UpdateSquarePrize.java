/*
 * Updates the prize state of a shared square video, sending its id, an int type and an access key,
 * and reads back a single prizeNum count. build() serializes data into the SaaS call, and
 * createResponse() supplies the Response whose parseData fills that count.
 */
package com.telberen.client.api.square.video;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class UpdateSquarePrize extends SaasApiRequest {
    public static class RequestData {
        public long shareVideoId;
        public int type;
        public String accessKey;
    }

    public RequestData data = new RequestData();

    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("square.video.UpdateSquarePrize", gson.toJson(data), "1191374");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        /**
         * prizeNum reads 0 when the key is missing, which cannot be told apart from a real zero,
         * and data stays null if Gson rejects the reply.
         */
        public int prizeNum;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}
