/*
 * Sends "civil.auth.GetDeviceKey" with a key string and reads a secret string from the reply.
 * build() serializes data with Gson and returns whatever buildCivilApi reports. createResponse()
 * supplies the Response that parses the reply.
 */
package com.telberen.client.api.civil.auth;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class GetDeviceKey extends CivilApiRequest {
    public RequestData data = new RequestData();

    public static class RequestData{
        public String key;
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return this.buildCivilApi("civil.auth.GetDeviceKey", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        public String secret;
    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jData) {
            Gson gson = new Gson();
            try {
                // If the reply does not fit ResponseData, the JsonParseException is only printed
                // and data stays null, so code reading data.secret must check data first.
                this.data = gson.fromJson(jData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}
