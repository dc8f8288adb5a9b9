/*
 * Queries civil.device.GetPanoScanProgress for one device and gets back a single int percent.
 * build sends data as JSON, and parseData binds the reply onto ResponseData.
 */
package com.telberen.client.api.civil.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class GetPanoScanProgress extends CivilApiRequest {

    public static class RequestData {
        public String deviceId;
    }
    public static class ResponseData {
        /**
         * If the reply lacks this key it stays 0. A value such as 42.5 or "half" makes Gson throw,
         * parseData catches it, and data is left null.
         */
        public int percent;
    }
    public RequestData data = new RequestData();

    /**
     * Returns buildCivilApi's result unchanged.
     */
    public boolean build() {
        Gson gson = new Gson();
        return this.buildCivilApi("civil.device.GetPanoScanProgress", gson.toJson(this.data));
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
                this.data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}
