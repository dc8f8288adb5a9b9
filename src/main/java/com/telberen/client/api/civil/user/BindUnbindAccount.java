/*
 * Sends civil.user.BindUnbindAccount with an account, an optType flag and a validCode, and parses
 * a reply whose data holds only the _nouse int.
 */
package com.telberen.client.api.civil.user;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class BindUnbindAccount extends CivilApiRequest
{

    static public class ResponseData {
        public int _nouse;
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
        public String account;
        /**
         * A primitive boolean, so it is always serialized and defaults to false; a caller that
         * never sets it sends "optType":false.
         */
        public boolean optType;
        public String validCode;

    }

    public RequestData data;
    public BindUnbindAccount() {
        this.data = new RequestData();
    }


    public boolean build() {
        Gson gson = new Gson();
        // With only account "a" set, the body is {"account":"a","optType":false}, since the null
        // validCode is dropped.
        return this.buildCivilApi("civil.user.BindUnbindAccount", gson.toJson(data));
    }

    public TelberenResponse createResponse() {
        return new BindUnbindAccount.Response();
    }
}
