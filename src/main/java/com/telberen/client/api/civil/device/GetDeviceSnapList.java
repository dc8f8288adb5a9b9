/*
 * Calls civil.device.GetDeviceSnapList and parses each returned snapshot record into a
 * SnapsElement with ids, a time, a token and a URL. Besides the device and channel ids, the
 * request carries beginTime, endTime, count and snapId, which build() serializes with Gson.
 */
package com.telberen.client.api.civil.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetDeviceSnapList extends CivilApiRequest {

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
        public static class SnapsElement {
            public String channelId;
            /**
             * snapId and time are longs, so values above the int range parse.
             */
            public long snapId;
            public String deviceId;
            public long time;
            public String token;
            public String url;

        }

        public List<SnapsElement> snaps = new ArrayList<>();
    }

    public static class RequestData {
        public long beginTime;
        public String channelId;
        public int count;
        public long snapId;
        public String deviceId;
        /**
         * The four numeric fields are always sent, as 0 when unset, while Gson leaves out deviceId
         * and channelId while they are null. An untouched request therefore sends only those four
         * zeros.
         */
        public long endTime;
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return this.buildCivilApi("civil.device.GetDeviceSnapList", gson.toJson(data));
    }

}
