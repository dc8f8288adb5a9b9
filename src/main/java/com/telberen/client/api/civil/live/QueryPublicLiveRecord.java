/*
 * Sends the civil.live.QueryPublicLiveRecord call and reads back a list of records, each with
 * begin and end times, an isSave flag and two URLs. Callers fill data first. build then turns data
 * into JSON with Gson and hands the method name and that text to the inherited buildCivilApi,
 * returning its result. createResponse supplies a Response whose parseData maps the reply's data
 * object onto ResponseData.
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

public class QueryPublicLiveRecord extends CivilApiRequest {
    public static class RequestData {
        public String token;
        /**
         * Gson writes primitives even when they are left at 0, but it omits a null token, so an
         * unfilled request serializes as an object with only beginTime and endTime, both 0.
         */
        public long beginTime = 0;
        public long endTime = 0;
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // The JSON string is fixed when build runs, so changes made to data afterwards are not in
        // the text passed on.
        return super.buildCivilApi("civil.live.QueryPublicLiveRecord", gson.toJson(this.data));
    }

    public static class ResponseData {
        public static class RecordsElement {
            public long beginTime = 0;
            public long endTime = 0;
            public boolean isSave = false;
            public String coverUrl;
            public String storageUrl;
        }

        public List<RecordsElement> records = new ArrayList<RecordsElement>();
    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataObj) {
            final Gson gson = new Gson();
            try {
                // Fields missing from the reply keep their initial values, such as an empty
                // records list, because Gson builds ResponseData through its no-argument
                // constructor. A reply that cannot be mapped, for example a non-numeric beginTime,
                // raises JsonParseException. The trace is printed and data is left unchanged,
                // which means null if it was never set.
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
