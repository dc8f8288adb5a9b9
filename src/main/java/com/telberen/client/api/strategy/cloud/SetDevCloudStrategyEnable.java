/*
 * Sends a device channel, an int operation and a list of type strings to switch cloud strategies
 * on that channel. The reply maps onto a ResponseData with no useful fields. build serializes data
 * with Gson for buildSaasApi, and createResponse supplies the Response that parses the reply.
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

public class SetDevCloudStrategyEnable extends SaasApiRequest
{
    public RequestData data = new RequestData();

    public static class RequestData
    {
        public String deviceId;
        public String channelId;
        /**
         * Primitive, so it is always serialized, as 0 when unset.
         */
        public int operation;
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
         * The only declared field, so reply keys other than this are ignored by Gson.
         */
        public int _nouse;
    }

    @Override
    public boolean build()
    {

        Gson gson = new Gson();
        // Uses the same third argument as ObtainDevFreeCloudStrategy.
        return buildSaasApi("strategy.cloud.SetDevCloudStrategyEnable", gson.toJson(data), "849670");
    }

    @Override
    public TelberenResponse createResponse()
    {
        return new Response();
    }

}
