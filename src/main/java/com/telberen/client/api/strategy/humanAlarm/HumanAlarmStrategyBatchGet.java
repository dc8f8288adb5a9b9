/*
 * Queries the human alarm strategy state for several device channel pairs in one call, returning
 * one entry per pair with switch status, current status and end time. The caller adds pairs to
 * data.deviceList, then build serializes it with Gson and sends it through buildSaasApi.
 * createResponse supplies the Response whose parseData maps the reply onto ResponseData.
 */
package com.telberen.client.api.strategy.humanAlarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HumanAlarmStrategyBatchGet extends SaasApiRequest
{
    public RequestData data = new RequestData();

    public static class RequestData
    {
        /**
         * Starts empty and goes out as [] if no pair is added.
         */
        public List<DeviceListElement> deviceList = new ArrayList<>();
        public static class DeviceListElement{
            public String deviceId;
            /**
             * A null deviceId or channelId is left out of that element's JSON.
             */
            public String channelId;
        }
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
         * Entries carry their own deviceId and channelId, so results are matched to requested
         * pairs by those keys rather than by position.
         */
        public List<DeviceStoragesElement> deviceStorages = new ArrayList<>();
        public static class DeviceStoragesElement{
            public String deviceId;
            public String channelId;
            public String switchStatus;
            public String currentStrategyStatus;
            /**
             * All status and time fields are Strings.
             */
            public String endTime;
        }
    }

    @Override
    public boolean build()
    {
        Gson gson = new Gson();
        // The method name and third argument differ from HumanAlarmStrategyDetailGet, which
        // returns the same three fields for a single channel.
        return buildSaasApi("strategy.humanAlarm.HumanAlarmStrategyBatchGet", gson.toJson(data), "1201933");
    }

    @Override
    public TelberenResponse createResponse()
    {
        return new Response();
    }

}
