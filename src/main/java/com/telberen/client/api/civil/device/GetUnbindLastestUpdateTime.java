/*
 * Calls civil.device.GetUnbindLastestUpdateTime with no real input and reads back a single long
 * lastUpdateTime. build and parseData use the same Gson round trip as the neighbouring request
 * classes.
 */
package com.telberen.client.api.civil.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class GetUnbindLastestUpdateTime extends CivilApiRequest {

    public static class RequestData {
        /**
         * Serialized as {"_nouse":0}, since Gson writes primitives even when unset.
         */
        public int _nouse;
    }
    public static class ResponseData {
        /**
         * A long, so values beyond the int range parse. A missing key leaves 0.
         */
        public long lastUpdateTime;
    }
    public RequestData data = new RequestData();

    public boolean build() {
        Gson gson = new Gson();
        return this.buildCivilApi("civil.device.GetUnbindLastestUpdateTime", gson.toJson(this.data));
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
