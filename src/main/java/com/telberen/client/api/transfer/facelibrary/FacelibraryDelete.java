/*
 * Builds the request that deletes one face library, chosen by groupId, from a device. The caller
 * sets data.deviceId and data.content.groupId. build() turns data into JSON for buildSaasApi.
 * createResponse() yields a Response whose parseData fills a ResponseData with no reply fields
 * beyond one int.
 */
package com.telberen.client.api.transfer.facelibrary;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class FacelibraryDelete extends SaasApiRequest
{
    public static class ResponseData
    {
        /**
         * Gson skips unknown keys, so this stays 0 unless the reply has a key of exactly this
         * name.
         */
        public int _nouse;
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
                data = gson.fromJson(dataJsonObj.toString(), ResponseData.class);
            }
            catch (JsonParseException ex)
            {
                // Bad JSON is only printed, so data keeps its prior value, which is null on a new
                // Response.
                ex.printStackTrace();
            }
        }
    }

    public static class RequestData
    {
        public final String url = "/device/facelibrary/delete"; // target url

        // --- parameters in the saas json body ---
        public Content content = new Content();

        // --- parameters in the saas json body ---
        public String deviceId;

        public static class Content
        {
            public String groupId;

        }
    }

    public FacelibraryDelete()
    {
        this.data = new RequestData();
    }


    @Override
    public boolean build()
    {
        Gson gson = new Gson();
        return buildSaasApi("transfer.facelibrary.FacelibraryDelete", gson.toJson(this.data), "894931");
    }

    @Override
    public TelberenResponse createResponse()
    {
        return new Response();
    }


    public RequestData data;
}
