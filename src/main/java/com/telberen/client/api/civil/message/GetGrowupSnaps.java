/*
 * Sends civil.message.GetGrowupSnaps for a device and channel, with a time range, a count and a
 * snapId, and reads back a list of snaps. Each snap carries ids, a name, a time, a picture URL, a
 * local date and a thumbnail URL. build serializes data with Gson and passes the JSON with the
 * method name to buildCivilApi. createResponse returns a Response that maps the reply's data
 * object.
 */
package com.telberen.client.api.civil.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetGrowupSnaps extends CivilApiRequest {
    public static class RequestData {
        public String channelId;
        /**
         * beginTime, endTime, count and snapId are primitives, so each is sent as 0 when left
         * unset. Only null strings are dropped.
         */
        public long beginTime = 0;
        public long endTime = 0;
        public int count = 0;
        public String deviceId;
        public long snapId = 0;
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return super.buildCivilApi("civil.message.GetGrowupSnaps", gson.toJson(this.data));
    }

    public static class ResponseData {
        public static class SnapsElement {
            /**
             * Each entry returns snapId as a long, the same type as the request's snapId, so a
             * value read here can be set back on the request without conversion.
             */
            public long snapId = 0;
            public String deviceId;
            public String channelDeviceId;
            public String channelId;
            public String name;
            public long time = 0;
            /**
             * picurl and thumbUrl are separate strings, and each is null when the reply leaves it
             * out.
             */
            public String picurl;
            public String localDate;
            public String thumbUrl;
        }

        public List<SnapsElement> snaps = new ArrayList<SnapsElement>();
    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataObj) {
            final Gson gson = new Gson();
            try {
                // A reply with snaps set to an object instead of an array fails with
                // JsonParseException. The trace is printed and data keeps its earlier value.
                this.data = gson.fromJson(dataObj.toString(), ResponseData.class);
            } catch (final JsonParseException e) {

                e.printStackTrace();
            }
        }
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
