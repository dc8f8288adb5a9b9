/*
 * Sends civil.stream.GetTransferStreamList and reads back a single count: build() serializes the
 * request, and createResponse() gives the Response whose parseData fills num.
 */
package com.telberen.client.api.civil.stream;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class GetTransferStreamList extends CivilApiRequest
{

    static public class ResponseData {
        /**
         * Stays 0 when the reply lacks a num key, since Gson leaves absent primitive fields at
         * their default.
         */
        public int num;
    }

    static public class Response extends CivilApiResponse {
        public ResponseData data;

        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
    static public class RequestData {
        /**
         * The only request field; as an int it is never null, so the body is {"_nouse":0} unless a
         * caller sets it.
         */
        public int _nouse;

    }

    public RequestData data;
    public GetTransferStreamList() {
        this.data = new RequestData();
    }


    public boolean build() {
        Gson gson = new Gson();
        return this.buildCivilApi("civil.stream.GetTransferStreamList", gson.toJson(data));
    }

    public TelberenResponse createResponse() {
        return new GetTransferStreamList.Response();
    }
}
