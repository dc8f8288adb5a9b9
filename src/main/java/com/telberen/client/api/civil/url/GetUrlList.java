/*
 * Requests civil.url.GetUrlList for one integer type and parses the reply into a list of type/url
 * pairs. build() serializes data for buildCivilApi, and createResponse() supplies the matching
 * Response.
 */
package com.telberen.client.api.civil.url;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetUrlList extends CivilApiRequest
{

    static public class ResponseData {
        static public class ListElement {
            public int type;
            public String url;
        }

        public List<ListElement> list;
        /**
         * Gson runs this no-arg constructor, so a reply without a list key yields an empty list
         * rather than null.
         */
        public ResponseData() {
            this.list = new ArrayList<>();
        }
    }

    static public class Response extends CivilApiResponse {
        public ResponseData data;

        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // Parse errors are only printed; callers must null-check data, since it stays
                // unset on a fresh Response.
                e.printStackTrace();
            }
        }
    }
    static public class RequestData {
        public int type;

    }

    public RequestData data;
    public GetUrlList() {
        this.data = new RequestData();
    }


    public boolean build() {
        Gson gson = new Gson();
        return this.buildCivilApi("civil.url.GetUrlList", gson.toJson(data));
    }

    public TelberenResponse createResponse() {
        return new GetUrlList.Response();
    }
}
