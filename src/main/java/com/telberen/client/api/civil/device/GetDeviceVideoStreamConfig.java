/*
 * Calls civil.device.GetDeviceVideoStreamConfig for one device channel and reads back a single
 * streamTime value. The caller fills data, build() serializes it with Gson, and parseData binds
 * the reply.
 */
package com.telberen.client.api.civil.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class GetDeviceVideoStreamConfig extends CivilApiRequest {

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends CivilApiResponse {
        @Override
        public void parseData(JSONObject dataJson) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(dataJson.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }

        public ResponseData data;

    }

    public static class ResponseData {
        /**
         * streamTime is a long that stays 0 when the reply omits the key.
         */
        public long streamTime;
    }

    public static class RequestData {
        public String deviceId;
        /**
         * channelId is an int here, so it is sent as a JSON number and is always present, as 0
         * when unset. deviceId is omitted while it is null.
         */
        public int channelId;
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return this.buildCivilApi("civil.device.GetDeviceVideoStreamConfig", gson.toJson(data));
    }

}
