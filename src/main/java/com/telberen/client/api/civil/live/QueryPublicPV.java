/*
 * Sends civil.live.QueryPublicPV for several lives in one call and reads back, per token, a list
 * of time and count pairs. The request is a list of LivesElement entries, each with a token, type,
 * countType and a start and end time. build turns that list into JSON and passes it with the
 * method name to buildCivilApi. The reply arrives as PVs, one PVsStructElement per token, each
 * holding PV entries, which Response.parseData maps through Gson.
 */
package com.telberen.client.api.civil.live;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QueryPublicPV extends CivilApiRequest {
    public static class RequestData {
        public static class LivesElement {
            public String token;
            public String type;
            public String countType;
            /**
             * The start and end times are strings, so Gson writes them quoted, exactly as the
             * caller set them, with no conversion.
             */
            public String startTime;
            public String endTime;
        }

        /**
         * Entries are serialized in list order. With two entries added, the lives array in the
         * body holds two objects, and an empty list is still sent as an empty array.
         */
        public List<LivesElement> lives = new ArrayList<LivesElement>();
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return super.buildCivilApi("civil.live.QueryPublicPV", gson.toJson(this.data));
    }

    public static class ResponseData {
        public static class PVsStructElement {
            public static class PVStructElement {
                public String time;
                /**
                 * counts is a long, so a reply count such as 3000000000, which is above the int
                 * range, still maps without error.
                 */
                public long counts = 0;
            }

            public String token;
            /**
             * The JSON key must be exactly PV, because this Gson instance sets no naming policy
             * and matches keys to field names as written.
             */
            public List<PVStructElement> PV = new ArrayList<PVStructElement>();
        }

        public List<PVsStructElement> PVs = new ArrayList<PVsStructElement>();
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
