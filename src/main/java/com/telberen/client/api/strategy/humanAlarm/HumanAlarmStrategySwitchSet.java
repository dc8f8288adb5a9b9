/*
 * Sets the human alarm switch status for one device channel and reads back a result string. The
 * caller fills data, then build serializes it with Gson and passes it to buildSaasApi under a
 * fixed method name. createResponse supplies the Response whose parseData maps the reply onto
 * ResponseData.
 */
package com.telberen.client.api.strategy.humanAlarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class HumanAlarmStrategySwitchSet extends SaasApiRequest
{
    public RequestData data = new RequestData();

    public static class RequestData
    {
        public String deviceId;
        public String channelId;
        /**
         * A String; when left null, Gson omits it from the payload.
         */
        public String switchStatus;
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
         * A missing result key leaves null.
         */
        public String result;
    }

    @Override
    public boolean build()
    {
        Gson gson = new Gson();
        return buildSaasApi("strategy.humanAlarm.HumanAlarmStrategySwitchSet", gson.toJson(data), "1211033");
    }

    @Override
    public TelberenResponse createResponse()
    {
        return new Response();
    }

}
