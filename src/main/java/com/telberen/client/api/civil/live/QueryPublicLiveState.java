/*
 * Sends civil.live.QueryPublicLiveState with a single token and reads back a page string plus a
 * list of streams, each with a numeric streamId, a state and a URL. build serializes data with
 * Gson and passes it with the method name to buildCivilApi. The Response returned by
 * createResponse converts the reply's data object into ResponseData.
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

public class QueryPublicLiveState extends CivilApiRequest {
    public static class RequestData {
        /**
         * Gson drops a null token by default, so a request with no token becomes an empty JSON
         * object.
         */
        public String token;
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return super.buildCivilApi("civil.live.QueryPublicLiveState", gson.toJson(this.data));
    }

    public static class ResponseData {
        public static class StreamsElement {
            public int streamId = 0;
            public String state;
            public String url;
        }

        public String page;
        public List<StreamsElement> streams = new ArrayList<StreamsElement>();
    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataObj) {
            final Gson gson = new Gson();
            try {
                // A reply without streams keeps the empty list from the field initializer. On a
                // JsonParseException only the stack trace is printed, and data keeps its previous
                // value.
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
