/*
 * Reads the civil.device.GetPullRecordPlan for a device channel. The reply holds a list of rules,
 * each with time strings and int type and stream, plus plan-wide limitTime and upstream ints.
 * build sends data through buildCivilApi, and parseData binds the reply into ResponseData.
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

public class GetPullRecordPlan extends CivilApiRequest {

    public static class RequestData {
        public String deviceId;
        public String channelId;
    }
    public static class ResponseData {
        /**
         * The int fields parse only from whole numbers. A value such as 1.5 throws, and
         * parseData's catch then discards the whole reply.
         */
        public static class RulesElement {
            public String beginTime;
            public String endTime;
            public int type;
            public int stream;
            public String period;
            public String pullTime;
        }
        public List<RulesElement> rules = new ArrayList<RulesElement>();
        /**
         * Left at 0 when the reply lacks these keys, which cannot be told apart from an explicit
         * 0.
         */
        public int limitTime;
        public int upstream;
    }
    public RequestData data = new RequestData();

    public boolean build() {
        Gson gson = new Gson();
        return this.buildCivilApi("civil.device.GetPullRecordPlan", gson.toJson(this.data));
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
                this.data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}
