/*
 * Fetches a list of page entries, each a type and url pair: build() serializes a RequestData
 * holding only the int _nouse under civil.recommend.PublicPages, and createResponse() supplies the
 * Response that parses the reply.
 */
package com.telberen.client.api.civil.recommend;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PublicPages extends CivilApiRequest {
    public PublicPages.RequestData data;

    public PublicPages() {
        data = new PublicPages.RequestData();
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("civil.recommend.PublicPages", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new PublicPages.Response();
    }

    public static class Response extends CivilApiResponse {
        public PublicPages.ResponseData data;

        @Override
        public void parseData(JSONObject data) {
            Gson gson = new Gson();
            try {
                // A reply without pages keeps the empty list; a JsonParseException prints its
                // trace and leaves data as it was.
                this.data = gson.fromJson(data.toString(), PublicPages.ResponseData.class);
            }
            catch (JsonParseException e){
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public static class PagesElement {
            public String type;
            public String url;
        }

        public List<PublicPages.ResponseData.PagesElement> pages = new ArrayList<PublicPages.ResponseData.PagesElement>();
    }

    public static class RequestData {
        /**
         * As an int it is always sent, so every request body is {"_nouse":0} unless a caller
         * changes it.
         */
        public int _nouse;
    }
}
