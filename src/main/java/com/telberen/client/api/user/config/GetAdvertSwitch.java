/*
 * Asks the method user.config.GetAdvertSwitch for a switch state and reads back enable and isShow.
 * data is created by a field initializer, build serializes it with Gson for buildSaasApi, and
 * createResponse returns a Response whose parseData fills ResponseData from the reply JSON.
 */
package com.telberen.client.api.user.config;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetAdvertSwitch extends SaasApiRequest
{
    public RequestData data = new RequestData();

    public boolean build()
    {
        Gson gson = new Gson();
        // RequestData holds only an int, so the payload is {"_nouse":0} unless the caller changes
        // that field.
        return super.buildSaasApi("user.config.GetAdvertSwitch", gson.toJson(this.data), "1580676");
    }

    public TelberenResponse createResponse()
    {
        return new Response();
    }

    public static class RequestData
    {
        public int _nouse;
    }

    public static class Response extends SaasApiResponse
    {
        public GetAdvertSwitch.ResponseData data;

        public void parseData(JSONObject jsonobj)
        {
            Gson gson = new Gson();
            try
            {
                this.data = ((GetAdvertSwitch.ResponseData)gson.fromJson(jsonobj.toString(), GetAdvertSwitch.ResponseData.class));
                return;
            }
            catch (JsonParseException e)
            {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public static class ResponseData
    {
        public String enable;
        /**
         * Stays false when the reply has no isShow key.
         */
        public boolean isShow;
    }
}
