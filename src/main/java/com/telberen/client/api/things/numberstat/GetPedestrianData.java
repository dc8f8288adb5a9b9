/*
 * Requests per-area counts over a time range, one page at a time, through the SaaS API. The caller
 * fills data, and build serializes it with Gson and hands it to buildSaasApi with the API name and
 * a fixed code. Response.parseData maps the reply onto a list of entries, each carrying an areaID,
 * a number and its time bounds.
 */
package com.telberen.client.api.things.numberstat;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetPedestrianData extends SaasApiRequest {
    public GetPedestrianData() {
        this.data = new RequestData();
    }

    public RequestData data;

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String dataString = gson.toJson(this.data);
        return this.buildSaasApi("things.numberstat.GetPedestrianData", dataString, "1207525");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public String deviceId;
        public String channelId;
        /**
         * Gson always writes int fields, so action, order, pageNum and numsPerPage go out as 0
         * unless set. The string fields are left out while they are null.
         */
        public int action;
        public List<Integer> areaID;
        public String beginTime;
        public String endTime;
        public String beginUtcTime;
        public String endUtcTime;
        public int order;
        public int pageNum;
        public int numsPerPage;

        public RequestData() {
            // The list starts empty, so with no area added the request carries an empty areaID
            // array rather than leaving the key out.
            this.areaID = new ArrayList<>();
        }
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject root) {
            Gson gson = new Gson();

            try {
                this.data = gson.fromJson(root.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }
    }

    public static class ResponseData {
        public List<DetailElement> detail;

        public ResponseData() {
            // The list is kept when the reply has no detail key, so iterating it needs no null
            // check in that case.
            this.detail = new ArrayList<>();
        }

        public static class DetailElement {
            public int areaID;
            public int number;
            public String beginTime;
            public String endTime;
            public String beginUtcTime;
            public String endUtcTime;
        }
    }

}
