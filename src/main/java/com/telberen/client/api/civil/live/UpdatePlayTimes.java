/*
 * Sends civil.live.UpdatePlayTimes with a token and an activityId and reads back a top-level
 * playTimes count plus a per-token list of playTimes. build serializes data with Gson and hands it
 * with the method name to buildCivilApi. The Response from createResponse maps the reply's data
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

public class UpdatePlayTimes extends CivilApiRequest {
    public static class RequestData {
        public String token;
        /**
         * activityId is a primitive, so it is always sent, as 0 when left unset.
         */
        public long activityId = 0;
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return super.buildCivilApi("civil.live.UpdatePlayTimes", gson.toJson(this.data));
    }

    public static class ResponseData {
        public static class LivesElement {
            public String token;
            public int playTimes = 0;
        }

        public List<LivesElement> lives = new ArrayList<LivesElement>();
        /**
         * The top-level playTimes and the per-entry playTimes are separate fields. If the reply
         * omits one, it stays 0, which cannot be told apart from a count of zero.
         */
        public int playTimes = 0;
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
