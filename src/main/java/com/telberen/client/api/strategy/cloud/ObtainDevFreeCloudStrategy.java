/*
 * Sends a device channel, a list of type strings and a strategyId to claim a free cloud strategy.
 * The reply is mapped onto a ResponseData that declares no useful fields. The caller fills data,
 * then build serializes it with Gson for buildSaasApi under a fixed method name, and
 * createResponse supplies the Response that parses the reply.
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

public class ObtainDevFreeCloudStrategy extends SaasApiRequest
{
    public RequestData data = new RequestData();

    public static class RequestData
    {
        public String deviceId;
        public String channelId;
        public List<String> type = new ArrayList<>();
        /**
         * Primitive, so an unset id is serialized as 0 rather than left out.
         */
        public long strategyId;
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
                // On a parse error data stays null.
                e.printStackTrace();
            }

        }

    }

    public static class ResponseData
    {
        /**
         * ResponseData declares only this int, and Gson ignores keys it has no field for, so any
         * ordinary reply object parses without error.
         */
        public int _nouse;
    }

    @Override
    public boolean build()
    {

        Gson gson = new Gson();
        // Shares its third argument with SetDevCloudStrategyEnable.
        return buildSaasApi("strategy.cloud.ObtainDevFreeCloudStrategy", gson.toJson(data), "849670");
    }

    @Override
    public TelberenResponse createResponse()
    {
        return new Response();
    }

}
