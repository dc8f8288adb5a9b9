/*
 * Asks a device for the status of the person pictures in one face library, named by groupId.
 * build() sends the Gson JSON of data through buildSaasApi. The Response from createResponse()
 * maps the reply onto four String fields.
 */
package com.telberen.client.api.transfer.facelibrary;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class PersonPictureDownLoadPercent extends SaasApiRequest
{
    public static class ResponseData
    {
        /**
         * None of these fields has an initializer, so each one is null when the reply omits its
         * key.
         */
        public String modelFail;
        public String modelSuccess;
        public String modelDoing;
        public String modelToDo;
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
                // The error is only printed, so data keeps its prior value, which is null when the
                // first parse fails.
                ex.printStackTrace();
            }
        }
    }

    public static class RequestData
    {
        public final String url = "/device/facelibrary-person-picture/download-percent"; // target url

        // --- parameters in the saas json body ---
        public Content content = new Content();

        // --- parameters in the saas json body ---
        public String deviceId;

        public static class Content
        {
            /**
             * When left null, groupId is dropped from the JSON, so content then serializes as an
             * empty object.
             */
            public String groupId;
        }
    }

    public PersonPictureDownLoadPercent()
    {
        this.data = new RequestData();
    }


    @Override
    public boolean build()
    {
        Gson gson = new Gson();
        return buildSaasApi("transfer.facelibrary.PersonPictureDownLoadPercent", gson.toJson(this.data), "894918");
    }

    @Override
    public TelberenResponse createResponse()
    {
        return new Response();
    }


    public RequestData data;
}
