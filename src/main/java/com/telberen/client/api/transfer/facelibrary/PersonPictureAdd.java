/*
 * Adds persons, each with a list of picture URLs, to a face library on a device, and returns
 * person and picture ids. The caller appends PersonInfoElement entries to data.content.personInfo
 * under one groupId. build() serializes data with Gson for buildSaasApi. The Response from
 * createResponse() maps the reply into PersonIdsElement records that pair a personId with its
 * pictureIds.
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

public class PersonPictureAdd extends SaasApiRequest
{
    public static class ResponseData
    {
        /**
         * Gson runs this initializer through the no-argument constructor, so a reply lacking
         * personIds leaves an empty list instead of null.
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
                // Only printed; data keeps its previous value, so it is null if the first parse
                // fails.
                ex.printStackTrace();
            }
        }
    }

    public static class RequestData
    {
        public final String url = "/device/facelibrary-persons/add"; // target url

        // --- parameters in the saas json body ---
        public Content content = new Content();

        // --- parameters in the saas json body ---
        public String deviceId;

        public static class Content
        {
            public String groupId;
            public List<PersonInfoElement> personInfo = new ArrayList<PersonInfoElement>();

            public static class PersonInfoElement
            {
                /**
                 * Gson omits null values by default, so only the fields a caller sets reach the
                 * body, while pictureUrl is always sent, as [] when empty.
                 */
                public String name;
                public String sex;
                public String address;
                public String birthday;
                public String certType;
                public String certNo;
                public String province;
                public String city;
                public String country;
                public List<String> pictureUrl = new ArrayList<String>();
            }

        }

    }

    public PersonPictureAdd()
    {
        this.data = new RequestData();
    }


    @Override
    public boolean build()
    {
        Gson gson = new Gson();
        return buildSaasApi("transfer.facelibrary.PersonPictureAdd", gson.toJson(this.data), "954331");
    }

    @Override
    public TelberenResponse createResponse()
    {
        return new Response();
    }


    public RequestData data;
}
