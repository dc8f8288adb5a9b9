/*
 * Sends civil.user.ExchangePhoneOrEmail with an accessToken, phoneNum and validCode; the parsed
 * reply holds only the _nouse int.
 */
package com.telberen.client.api.civil.user;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class ExchangePhoneOrEmail extends CivilApiRequest
{

    static public class ResponseData {
        public int _nouse;
    }

    static public class Response extends CivilApiResponse {
        public ResponseData data;

        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                // A malformed reply is only printed; data then stays null on a fresh Response.
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
    static public class RequestData {
        public String accessToken;
        /**
         * Serialized under the key phoneNum, not phoneNumber as in the sibling requests, because
         * Gson uses field names unchanged.
         */
        public String phoneNum;
        public String validCode;

    }

    public RequestData data;
    public ExchangePhoneOrEmail() {
        this.data = new RequestData();
    }


    public boolean build() {
        Gson gson = new Gson();
        // Null fields are dropped, so token "t" with code "1" sends
        // {"accessToken":"t","validCode":"1"}.
        return this.buildCivilApi("civil.user.ExchangePhoneOrEmail", gson.toJson(data));
    }

    public TelberenResponse createResponse() {
        return new ExchangePhoneOrEmail.Response();
    }
}
