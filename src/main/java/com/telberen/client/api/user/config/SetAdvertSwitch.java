/*
 * Sends an enable string to the method user.config.SetAdvertSwitch and parses a reply that carries
 * only a placeholder int. build serializes data with Gson for buildSaasApi; createResponse returns
 * the Response used to parse the reply.
 */
package com.telberen.client.api.user.config;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class SetAdvertSwitch extends SaasApiRequest
{
    public RequestData data = new RequestData();

    public boolean build()
    {
        Gson gson = new Gson();
        // With enable left null Gson writes {}, so the payload only carries enable once the caller
        // sets it.
        return super.buildSaasApi("user.config.SetAdvertSwitch", gson.toJson(this.data), "1580676");
    }

    public TelberenResponse createResponse()
    {
        return new Response();
    }

    public static class RequestData
    {
        public String enable;
    }

    public static class Response extends SaasApiResponse
    {
        public SetAdvertSwitch.ResponseData data;

        public void parseData(JSONObject jsonobj)
        {
            Gson gson = new Gson();
            try
            {
                this.data = ((SetAdvertSwitch.ResponseData)gson.fromJson(jsonobj.toString(), SetAdvertSwitch.ResponseData.class));
                return;
            }
            catch (JsonParseException e)
            {
                // Parse failures are printed, not rethrown, so callers see data left null on a
                // fresh Response.
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public static class ResponseData
    {
        public int _nouse;
    }
}
