/*
 * Sends civil.user.BindPhoneOrEmail with phoneNumber, email and validCode; the parsed ResponseData
 * holds only the _nouse int.
 */
package com.telberen.client.api.civil.user;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class BindPhoneOrEmail extends CivilApiRequest
{

    static public class ResponseData {
        /**
         * Reads as 0 whenever the reply lacks this key.
         */
        public int _nouse;
    }

    static public class Response extends CivilApiResponse {
        public ResponseData data;

        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                // The JSONObject is turned back into text for Gson; a JsonParseException is
                // printed and data keeps its old value.
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
    static public class RequestData {
        public String phoneNumber;
        public String email;
        public String validCode;

    }

    public RequestData data;
    public BindPhoneOrEmail() {
        this.data = new RequestData();
    }


    public boolean build() {
        Gson gson = new Gson();
        // Any of the three strings left null is omitted, so setting just email to "e" and
        // validCode to "1" sends {"email":"e","validCode":"1"}.
        return this.buildCivilApi("civil.user.BindPhoneOrEmail", gson.toJson(data));
    }

    public TelberenResponse createResponse() {
        return new BindPhoneOrEmail.Response();
    }
}
