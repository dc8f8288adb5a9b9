/*
 * Fetches the face libraries configured for one channel of a device. The caller sets data.deviceId
 * and data.content.channelId. build() serializes data with Gson into buildSaasApi. The Response
 * from createResponse() maps the reply's data object onto a list of FacelibrarysElement records.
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

public class FacelibraryListGet extends SaasApiRequest
{
    public static class ResponseData
    {
        /**
         * Gson builds ResponseData through its no-argument constructor, so this initializer runs,
         * and a reply without a facelibrarys key yields an empty list rather than null.
         */
        public List<FacelibrarysElement> facelibrarys = new ArrayList<FacelibrarysElement>();

        public static class FacelibrarysElement
        {
            public String name;
            public String groupId;
            public String enable;
            public String similarity;
        }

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
                // The failure is printed and swallowed, so data keeps its previous value, which is
                // null on a fresh Response.
                ex.printStackTrace();
            }
        }
    }

    public static class RequestData
    {
        public final String url = "/device/facelibrary/list"; // target url

        // --- parameters in the saas json body ---
        public Content content = new Content();

        // --- parameters in the saas json body ---
        public String deviceId;

        public static class Content
        {
            /**
             * This is an int, so it is always sent, and leaving it unset sends channelId 0.
             */
            public int channelId;

        }

    }

    public FacelibraryListGet()
    {
        this.data = new RequestData();
    }


    @Override
    public boolean build()
    {
        Gson gson = new Gson();
        return buildSaasApi("transfer.facelibrary.FacelibraryListGet", gson.toJson(this.data), "895918");
    }

    @Override
    public TelberenResponse createResponse()
    {
        return new Response();
    }


    public RequestData data;
}
