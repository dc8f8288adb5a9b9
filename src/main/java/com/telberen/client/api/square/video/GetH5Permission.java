/*
 * Asks the SaaS API for an integer H5 permission value, sending an access key. The caller sets
 * data.accessKey, calls build() to serialize it, and passes the reply JSON to the Response from
 * createResponse().
 */
package com.telberen.client.api.square.video;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetH5Permission extends SaasApiRequest {
    public static class RequestData {
        public String accessKey;
    }

    public RequestData data = new RequestData();

    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("square.video.GetH5Permission", gson.toJson(data), "1191374");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        public int h5Permission;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                // h5Permission reads 0 when the reply lacks it, and data stays null if Gson
                // rejects the JSON, so check data before reading it.
                data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}
