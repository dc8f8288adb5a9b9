/*
 * Requests a number of activity entries: build() serializes the single count field with Gson under
 * civil.recommend.GetLiveActivities, and the Response given by createResponse() parses the reply
 * into a list of ActivitiesElement.
 */
package com.telberen.client.api.civil.recommend;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetLiveActivities extends CivilApiRequest {
    public GetLiveActivities.RequestData data;

    public GetLiveActivities() {
        data = new GetLiveActivities.RequestData();
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("civil.recommend.GetLiveActivities", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new GetLiveActivities.Response();
    }

    public static class Response extends CivilApiResponse {
        public GetLiveActivities.ResponseData data;

        @Override
        public void parseData(JSONObject data) {
            Gson gson = new Gson();
            try {
                // The org.json object is turned back into text for Gson; a missing activities key
                // leaves the initializer's empty list, and a JsonParseException prints the trace
                // and leaves data unchanged.
                this.data = gson.fromJson(data.toString(), GetLiveActivities.ResponseData.class);
            }
            catch (JsonParseException e){
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public static class ActivitiesElement {
            /**
             * activityId is a long and type and playTimes are ints, so absent numbers read as 0.
             */
            public long activityId;
            public int type;
            public String coverUrl;
            public String name;
            public int playTimes;
        }

        public List<GetLiveActivities.ResponseData.ActivitiesElement> activities = new ArrayList<GetLiveActivities.ResponseData.ActivitiesElement>();
    }

    public static class RequestData {
        /**
         * Sent even when unset, so a fresh request carries count 0.
         */
        public int count;
    }
}
