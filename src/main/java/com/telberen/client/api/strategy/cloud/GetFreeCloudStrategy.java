/*
 * Queries the free cloud strategies available to one device channel, filtered by type strings, and
 * reads back entries that each carry a numeric strategyId. build serializes data with Gson and
 * passes it to buildSaasApi. createResponse returns the Response whose parseData fills
 * ResponseData. The strategyId read here has the same long type that ObtainDevFreeCloudStrategy
 * sends.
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

public class GetFreeCloudStrategy extends SaasApiRequest
{
    public RequestData data = new RequestData();

    public static class RequestData
    {
        public String deviceId;
        public String channelId;
        /**
         * Sent as [] when no type is added.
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
                // A parse failure leaves data null.
                e.printStackTrace();
            }

        }

    }

    public static class ResponseData
    {
        /**
         * An absent strategies key keeps this empty list.
         */
        public List<StrategiesElement> strategies = new ArrayList<>();
        public static class StrategiesElement{
            /**
             * A long, matching the long strategyId field in
             * ObtainDevFreeCloudStrategy.RequestData, so a value can be copied across without
             * conversion.
             */
            public long strategyId;
            public String type;
            public String name;
            public String beginTime;
            public String endTime;
            public int status;
            /**
             * Stays false if the reply omits the key.
             */
            public boolean hasTimeLimit;
        }
    }

    @Override
    public boolean build()
    {

        Gson gson = new Gson();
        // The third argument matches the one used by GetDevCloudStrategyList.
        return buildSaasApi("strategy.cloud.GetFreeCloudStrategy", gson.toJson(data), "849669");
    }

    @Override
    public TelberenResponse createResponse()
    {
        return new Response();
    }

}
