/*
 * Sends civil.user.CheckBindOrNotByThird with a type string and phoneNumber, and parses two
 * booleans, isExists and isBind, from the reply.
 */
package com.telberen.client.api.civil.user;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class CheckBindOrNotByThird extends CivilApiRequest
{

    static public class ResponseData {
        /**
         * Missing keys leave both flags false, so a reply lacking them reads the same as one
         * reporting false.
         */
        public boolean isExists;
        public boolean isBind;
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
         * A String here, unlike the int type field of GetUrlList, so it is quoted in the JSON and
         * omitted when null.
         */
        public String type;
        public String phoneNumber;

    }

    public RequestData data;
    public CheckBindOrNotByThird() {
        this.data = new RequestData();
    }


    public boolean build() {
        Gson gson = new Gson();
        return this.buildCivilApi("civil.user.CheckBindOrNotByThird", gson.toJson(data));
    }

    public TelberenResponse createResponse() {
        return new CheckBindOrNotByThird.Response();
    }
}
