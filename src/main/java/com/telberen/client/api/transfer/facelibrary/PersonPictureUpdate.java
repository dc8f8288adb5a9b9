/*
 * Sends updated details and pictures for one existing person in a face library on a device. Unlike
 * the add request, content holds a single PersonInfo identified by personId rather than a list.
 * build() serializes data with Gson for buildSaasApi. The Response from createResponse() carries
 * no reply fields beyond one int.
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

public class PersonPictureUpdate extends SaasApiRequest
{
    public static class ResponseData
    {
        /**
         * Gson ignores other keys, so this is 0 unless the reply has a key of this exact name.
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
                // The error is printed and not rethrown, so data keeps its prior value, null on a
                // new Response.
                ex.printStackTrace();
            }
        }
    }

    public static class RequestData
    {
        public final String url = "/device/facelibrary-person/update"; // target url

        // --- parameters in the saas json body ---
        public Content content = new Content();

        // --- parameters in the saas json body ---
        public String deviceId;

        public static class Content
        {
            public String groupId;
            /**
             * PersonInfo is created eagerly, so callers can set fields on data.content.personInfo
             * directly without a null check.
             */
            public PersonInfo personInfo = new PersonInfo();

            public static class PersonInfo
            {
                public String city;
                public String name;
                public String country;
                public String personId;
                public String sex;
                public String province;
                public String address;
                public String certType;
                public String certNo;
                public String birthday;
                /**
                 * This list is sent as [] when no pictures are added.
                 */
                public List<PicturesElement> pictures = new ArrayList<PicturesElement>();

                /**
                 * Each entry pairs a pictureId with a pictureUrl, and either one is dropped from
                 * its JSON object while it is null.
                 */
                public static class PicturesElement
                {
                    public String pictureId;
                    public String pictureUrl;
                }

            }

        }
    }

    public PersonPictureUpdate()
    {
        this.data = new RequestData();
    }


    @Override
    public boolean build()
    {
        Gson gson = new Gson();
        return buildSaasApi("transfer.facelibrary.PersonPictureUpdate", gson.toJson(this.data), "954331");
    }

    @Override
    public TelberenResponse createResponse()
    {
        return new Response();
    }


    public RequestData data;
}
