/*
 * Calls civil.device.GetDeviceStream with a device, channel, protocol, record file, type and
 * stream id, and reads back one url string from the reply. The caller fills data, build()
 * serializes it with Gson, and parseData maps the reply onto ResponseData.
 */
package com.telberen.client.api.civil.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class GetDeviceStream extends CivilApiRequest {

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
        public String url;

    }

    public static class RequestData {
        public String channelId;
        public String deviceId;
        public String protocol;
        public String recordFile;
        public String type;
        /**
         * streamId is an int, so it is always sent, as 0 if never set. The five string fields are
         * omitted while they are null.
         */
        public int streamId;
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return this.buildCivilApi("civil.device.GetDeviceStream", gson.toJson(data));
    }

}
