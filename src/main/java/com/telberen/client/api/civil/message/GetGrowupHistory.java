/*
 * Sends civil.message.GetGrowupHistory for a deviceId and channelId and reads back two dated
 * lists. snaps holds a count and thumbnail per date, and videos holds a thumbnail and recordId per
 * date. build serializes data with Gson and passes it with the method name to buildCivilApi. The
 * Response from createResponse maps the reply's data object onto ResponseData.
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

public class GetGrowupHistory extends CivilApiRequest {
    public static class RequestData {
        public String channelId;
        /**
         * Both ids are strings, so either one left null is omitted, and an empty request
         * serializes as an empty object.
         */
        public String deviceId;
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return super.buildCivilApi("civil.message.GetGrowupHistory", gson.toJson(this.data));
    }

    public static class ResponseData {
        public static class SnapsElement {
            /**
             * date is a string and passes through as received, with no parsing.
             */
            public String date;
            public int count = 0;
            public String thumb;
        }

        public static class VideosElement {
            public String date;
            public String thumb;
            /**
             * recordId is a long and reads as 0 when missing.
             */
            public long recordId = 0;
        }

        /**
         * The two lists are parsed independently and need not share dates or lengths.
         */
        public List<SnapsElement> snaps = new ArrayList<SnapsElement>();
        public List<VideosElement> videos = new ArrayList<VideosElement>();
    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataObj) {
            final Gson gson = new Gson();
            try {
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
