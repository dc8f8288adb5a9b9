/*
 * Reads the human alarm strategy state of one device channel: switch status, current strategy
 * status and end time. build serializes data with Gson and passes it to buildSaasApi under a fixed
 * method name. createResponse returns the Response whose parseData fills ResponseData.
 */
package com.telberen.client.api.strategy.humanAlarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class HumanAlarmStrategyDetailGet extends SaasApiRequest
{
    public RequestData data = new RequestData();

    public static class RequestData
    {
        public String deviceId;
        /**
         * Left null, either field is omitted from the payload.
         */
        public String channelId;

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
         * Same three fields as each HumanAlarmStrategyBatchGet entry, without device or channel
         * ids.
         */
        public String switchStatus;
        public String currentStrategyStatus;
        public String endTime;
    }

    @Override
    public boolean build()
    {
        Gson gson = new Gson();
        // Uses the same third argument as HumanAlarmStrategySwitchSet.
        return buildSaasApi("strategy.humanAlarm.HumanAlarmStrategyDetailGet", gson.toJson(data), "1211033");
    }

    @Override
    public TelberenResponse createResponse()
    {
        return new Response();
    }

}
