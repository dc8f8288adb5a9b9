/*
 * Asks civil.device.GetPanoPictureUrl about a device and reads back a url plus a nested
 * contentEncrypt object of three strings. build serializes data, and the Response from
 * createResponse binds the reply into ResponseData in parseData.
 */
package com.telberen.client.api.civil.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class GetPanoPictureUrl extends CivilApiRequest {

    public static class RequestData {
        public String deviceId;
    }
    public static class ResponseData {
        public static class ContentEncrypt {
            public String encryptMode;
            public String ruleVersion;
            public String keyMode;
        }
        /**
         * Pre-built so that a reply without contentEncrypt still yields a non-null object whose
         * strings are null.
         */
        public ContentEncrypt contentEncrypt = new ContentEncrypt();
        public String url;
    }
    public RequestData data = new RequestData();

    public boolean build() {
        Gson gson = new Gson();
        return this.buildCivilApi("civil.device.GetPanoPictureUrl", gson.toJson(this.data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends CivilApiResponse {

        public ResponseData data;
        @Override
        public void parseData(JSONObject json) {

            Gson gson = new Gson();
            try {
                // Gson failures are printed and swallowed, which leaves data unassigned.
                this.data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}
