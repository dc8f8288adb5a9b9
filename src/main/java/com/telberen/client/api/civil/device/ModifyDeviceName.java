/*
 * Sends civil.device.ModifyDeviceName with deviceId, channelId and the new name, all as strings.
 * It parses a reply whose only field is an int placeholder. build serializes data for
 * buildCivilApi.
 */
package com.telberen.client.api.civil.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class ModifyDeviceName extends CivilApiRequest {

    public static class RequestData {
        public String deviceId;
        /**
         * channelId is a String, and leaving it null drops it from the body, for example
         * {"deviceId":"d1","name":"x"}.
         */
        public String channelId;
        public String name;
    }
    public static class ResponseData {
        public int _nouse;
    }
    public RequestData data = new RequestData();

    public boolean build() {
        Gson gson = new Gson();
        return this.buildCivilApi("civil.device.ModifyDeviceName", gson.toJson(this.data));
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
                // The resulting data holds only _nouse. Parse failures are printed and leave data
                // null.
                this.data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}
