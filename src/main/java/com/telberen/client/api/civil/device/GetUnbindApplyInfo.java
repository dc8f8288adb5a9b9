/*
 * Looks up one entry by its long applyId through civil.device.GetUnbindApplyInfo. It binds a
 * deviceCode, a string isExpired and a statusList of time, status and explain entries. build sends
 * data, and parseData binds the reply.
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

public class GetUnbindApplyInfo extends CivilApiRequest {

    public static class RequestData {
        /**
         * A long, so ids above the int range round-trip. If unset, 0 is sent.
         */
        public long applyId;
    }
    public static class ResponseData {
        public static class StatusListElement {
            /**
             * time is a long, and nothing here interprets its unit.
             */
            public long time;
            public int status;
            public String explain;
        }
        public String deviceCode;
        public List<StatusListElement> statusList = new ArrayList<StatusListElement>();
        /**
         * This is a String, so a JSON boolean true arrives as the text "true".
         */
        public String isExpired;
    }
    public RequestData data = new RequestData();

    public boolean build() {
        Gson gson = new Gson();
        return this.buildCivilApi("civil.device.GetUnbindApplyInfo", gson.toJson(this.data));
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
