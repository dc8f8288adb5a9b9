/*
 * Removes pictures of persons from a face library on a device. The caller sets groupId and
 * deviceId and adds one PersonIdsElement per person to data.content.personIds, listing the
 * pictureIds to drop. build() hands the Gson JSON of data to buildSaasApi. createResponse() gives
 * a Response whose parsed ResponseData holds only one int.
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

public class PersonPictureDelete extends SaasApiRequest
{
    public static class ResponseData
    {
        /**
         * Gson ignores all other keys in the reply, so this stays 0 unless a key with exactly this
         * name is present.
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
                // The exception is printed and not rethrown, so data keeps its prior value, null
                // on a new Response.
                ex.printStackTrace();
            }
        }
    }

    public static class RequestData
    {
        public final String url = "/device/facelibrary-person-picture/delete"; // target url

        // --- parameters in the saas json body ---
        public Content content = new Content();

        // --- parameters in the saas json body ---
        public String deviceId;

        public static class Content
        {
            public String groupId;
            public List<PersonIdsElement> personIds = new ArrayList<PersonIdsElement>();

            public static class PersonIdsElement
            {
                /**
                 * This list is always serialized, as [] when no ids are added for the person.
                 */
                public List<String> pictureIds = new ArrayList<String>();
                public String personId;
            }

        }
    }

    public PersonPictureDelete()
    {
        this.data = new RequestData();
    }


    @Override
    public boolean build()
    {
        Gson gson = new Gson();
        return buildSaasApi("transfer.facelibrary.PersonPictureDelete", gson.toJson(this.data), "894918");
    }

    @Override
    public TelberenResponse createResponse()
    {
        return new Response();
    }


    public RequestData data;
}
