/*
 * Builds the request that adds a face library with per-channel settings to a device, and reads
 * back the library's groupId. The caller fills data after construction. build() serializes the
 * whole RequestData with Gson and hands it to buildSaasApi. createResponse() supplies the Response
 * whose parseData maps the reply's data object into ResponseData.
 */
package com.telberen.client.api.transfer.facelibrary;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FacelibraryAdd extends SaasApiRequest
{
    public static class ResponseData
    {
        public String groupId;
    }

    public static class Response extends SaasApiResponse
    {
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataJsonObj)
        {
            
            Gson gson = new Gson();
            try
            {
                // The org.json object is turned back into text so Gson can map it, and Gson
                // ignores every key except groupId.
                data = gson.fromJson(dataJsonObj.toString(), ResponseData.class);
            }
            catch (JsonParseException ex)
            {
                // A parse error is only printed, not rethrown, so data keeps its prior value,
                // which is null on a fresh Response.
                ex.printStackTrace();
            }
        }
    }

    public static class RequestData
    {
        /**
         * This is a final instance field rather than a static one, so Gson writes url into the
         * JSON body beside content and deviceId.
         */
        public final String url = "/device/facelibrary/add"; // target url

        // --- parameters in the saas json body ---
        public Content content = new Content();

        // --- parameters in the saas json body ---
        public String deviceId;

        public static class Content
        {
            public String name;
            public List<ChannelsElement> channels = new ArrayList<ChannelsElement>();

            public static class ChannelsElement
            {
                /**
                 * This is a primitive, so Gson always sends it, as 0 when unset, while the String
                 * settings below are left out while null.
                 */
                public int channelId;
                public String similarity;
                public String rtFaceDetect;
                public String enable;
                public String rtFaceCompa;
            }

        }
    }

    public FacelibraryAdd()
    {
        this.data = new RequestData();
    }


    @Override
    public boolean build()
    {
        Gson gson = new Gson();
        return buildSaasApi("transfer.facelibrary.FacelibraryAdd", gson.toJson(this.data), "895918");
    }

    @Override
    public TelberenResponse createResponse()
    {
        return new Response();
    }


    public RequestData data;
}
