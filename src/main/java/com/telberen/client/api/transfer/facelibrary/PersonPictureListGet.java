/*
 * Pages through the persons of one face library on a device and returns each personId with its
 * pictureIds. The caller sets groupId and the paging fields in data.content. build() serializes
 * data with Gson for buildSaasApi. The Response from createResponse() fills a list of
 * PersonIdsElement records.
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

public class PersonPictureListGet extends SaasApiRequest
{
    public static class ResponseData
    {
        /**
         * This list starts empty and stays empty when the reply has no personIds key, because Gson
         * keeps field initializers.
         */
        public List<PersonIdsElement> personIds = new ArrayList<PersonIdsElement>();

        public static class PersonIdsElement
        {
            public String personId;
            public List<String> pictureIds = new ArrayList<String>();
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
                // A parse failure is printed and swallowed, so data keeps its previous value, null
                // on a fresh Response.
                ex.printStackTrace();
            }
        }
    }

    public static class RequestData
    {
        public final String url = "/device/facelibrary-person/list"; // target url

        // --- parameters in the saas json body ---
        public Content content = new Content();

        // --- parameters in the saas json body ---
        public String deviceId;

        public static class Content
        {
            public String groupId;
            /**
             * The paging values are Strings, so Gson sends them quoted, for example "20" rather
             * than 20, and a null one is left out of the body.
             */
            public String numsPerPage;
            public String pageNum;
        }

    }

    public PersonPictureListGet()
    {
        this.data = new RequestData();
    }


    @Override
    public boolean build()
    {
        Gson gson = new Gson();
        return buildSaasApi("transfer.facelibrary.PersonPictureListGet", gson.toJson(this.data), "922583");
    }

    @Override
    public TelberenResponse createResponse()
    {
        return new Response();
    }


    public RequestData data;
}
