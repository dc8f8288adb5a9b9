/*
 * Sends civil.user.AddWeakUser with username, nickname and phoneNumber, and parses a reply
 * carrying an isExists flag and a userId.
 */
package com.telberen.client.api.civil.user;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class AddWeakUser extends CivilApiRequest
{

    static public class ResponseData {
        /**
         * Both fields are primitives, so missing keys read as false and 0 rather than null.
         */
        public boolean isExists;
        public long userId;
    }

    static public class Response extends CivilApiResponse {
        public ResponseData data;

        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // Parse failures are only printed; data then stays null on a fresh Response, so
                // check it before reading isExists.
                e.printStackTrace();
            }
        }
    }
    static public class RequestData {
        public String username;
        public String nickname;
        public String phoneNumber;

    }

    public RequestData data;
    public AddWeakUser() {
        this.data = new RequestData();
    }


    public boolean build() {
        Gson gson = new Gson();
        // Null strings are dropped by default Gson, so an untouched request serializes to {}.
        return this.buildCivilApi("civil.user.AddWeakUser", gson.toJson(data));
    }

    public TelberenResponse createResponse() {
        return new AddWeakUser.Response();
    }
}
