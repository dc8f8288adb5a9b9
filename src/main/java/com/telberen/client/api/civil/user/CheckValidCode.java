/*
 * Sends civil.user.CheckValidCode with phoneNumber and validCode; parseData reads back a valid
 * flag and an accessToken string.
 */
package com.telberen.client.api.civil.user;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class CheckValidCode extends CivilApiRequest
{

    static public class ResponseData {
        public boolean valid;
        /**
         * Stays null when the reply omits it, while valid falls back to false, so check both
         * before use.
         */
        public String accessToken;
    }

    static public class Response extends CivilApiResponse {
        public ResponseData data;

        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                // Parse errors are printed and swallowed, leaving data null on a fresh Response.
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
    static public class RequestData {
        public String phoneNumber;
        public String validCode;

    }

    public RequestData data;
    public CheckValidCode() {
        this.data = new RequestData();
    }


    public boolean build() {
        Gson gson = new Gson();
        // An unset validCode is dropped, so phoneNumber "p" alone sends {"phoneNumber":"p"}.
        return this.buildCivilApi("civil.user.CheckValidCode", gson.toJson(data));
    }

    public TelberenResponse createResponse() {
        return new CheckValidCode.Response();
    }
}
