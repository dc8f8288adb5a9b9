/*
 * Asks the service for the strategies currently in effect on one device channel, filtered by type
 * strings, and reads back entries with type, name, begin and end times and a status. data is
 * serialized by build with Gson and sent through buildSaasApi under a fixed method name.
 * createResponse pairs the call with a Response that fills ResponseData.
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

public class GetDevCurrentCloudStrategy extends SaasApiRequest
{
    public RequestData data = new RequestData();

    public static class RequestData
    {
        public String deviceId;
        public String channelId;
        /**
         * Starts empty and is serialized as [] when nothing is added.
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
                // On failure data stays null.
                e.printStackTrace();
            }

        }

    }

    public static class ResponseData
    {
        /**
         * Stays an empty list when the reply has no strategies key, because Gson keeps field
         * initializers for absent keys.
         */
        public List<StrategiesElement> strategies = new ArrayList<>();
        public static class StrategiesElement{
            public String type;
            public String name;
            public String beginTime;
            public String endTime;
            /**
             * Reads as 0 when the key is missing.
             */
            public int status;
        }
    }

    @Override
    public boolean build()
    {

        Gson gson = new Gson();
        // Unset deviceId or channelId are left out of the JSON by Gson's default null handling.
        return buildSaasApi("strategy.cloud.GetDevCurrentCloudStrategy", gson.toJson(data), "849669");
    }

    @Override
    public TelberenResponse createResponse()
    {
        return new Response();
    }

}
