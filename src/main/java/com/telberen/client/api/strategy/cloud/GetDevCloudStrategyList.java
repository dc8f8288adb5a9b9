/*
 * Asks the service for one device channel's cloud strategies, filtered by a list of type strings,
 * and reads back a list of entries with time counters, status and begin and end times. The caller
 * fills data and calls build, which serializes it with Gson for buildSaasApi. createResponse
 * returns the Response whose parseData maps the reply onto ResponseData.
 */
package com.telberen.client.api.strategy.cloud;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetDevCloudStrategyList extends SaasApiRequest
{
    public RequestData data = new RequestData();

    public static class RequestData
    {
        public String deviceId;
        public String channelId;
        /**
         * Empty by default, so it goes out as an empty array when no type is added.
         */
        public List<String> type = new ArrayList<>();
    }

    public static class Response extends SaasApiResponse
    {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObj)
        {
            Gson gson = new Gson();
            try
            {
                data = gson.fromJson(jsonObj.toString(), ResponseData.class);
            } catch (JsonParseException e)
            {
                // A parse failure only prints the trace and leaves data null.
                e.printStackTrace();
            }

        }

    }

    public static class ResponseData
    {
        /**
         * Gson builds ResponseData through its no-argument constructor, so a reply without a
         * strategies key leaves this empty list rather than null.
         */
        public List<StrategiesElement> strategies = new ArrayList<>();
        public static class StrategiesElement{
            public String type;
            public String name;
            public int timeLeft;
            public int timeLimit;
            /**
             * Numeric keys missing from the reply read as 0, so a 0 here cannot be told apart from
             * an absent value.
             */
            public int status;
            public String beginTime;
            public String endTime;
        }
    }

    @Override
    public boolean build()
    {

        Gson gson = new Gson();
        // The third argument is the same one passed by GetDevCurrentCloudStrategy and
        // GetFreeCloudStrategy; only the method name differs.
        return buildSaasApi("strategy.cloud.GetDevCloudStrategyList", gson.toJson(data), "849669");
    }

    @Override
    public TelberenResponse createResponse()
    {
        return new Response();
    }

}
