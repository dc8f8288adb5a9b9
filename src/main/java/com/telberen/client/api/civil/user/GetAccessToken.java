/*
 * Sends civil.user.GetAccessToken for a username with an int needUpdate, and parses an accessToken
 * string plus a long expires.
 */
package com.telberen.client.api.civil.user;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class GetAccessToken extends CivilApiRequest
{

    static public class ResponseData {
        public String accessToken;
        /**
         * A missing expires key reads as 0, and a missing accessToken as null.
         */
        public long expires;
    }

    static public class Response extends CivilApiResponse {
        public ResponseData data;

        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                // Parse errors are printed, not thrown; check data for null before reading the
                // token.
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
    static public class RequestData {
        public String username;
        /**
         * An int, so it is always sent; username "u" alone yields {"username":"u","needUpdate":0}.
         */
        public int needUpdate;

    }

    public RequestData data;
    public GetAccessToken() {
        this.data = new RequestData();
    }


    public boolean build() {
        Gson gson = new Gson();
        return this.buildCivilApi("civil.user.GetAccessToken", gson.toJson(data));
    }

    public TelberenResponse createResponse() {
        return new GetAccessToken.Response();
    }
}
