/*
 * Sends civil.user.AddUser with up to six string fields from data, serialized by build(), and
 * reads back a userId through parseData.
 */
package com.telberen.client.api.civil.user;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class AddUser extends CivilApiRequest
{

    static public class ResponseData {
        /**
         * A long, so it defaults to 0 when the reply has no userId key; callers cannot tell that
         * apart from an explicit 0.
         */
        public long userId;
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
        public String username;
        public String password;
        public String nickname;
        public String phoneNumber;
        public String email;
        public String validCode;

    }

    public RequestData data;
    public AddUser() {
        this.data = new RequestData();
    }


    public boolean build() {
        Gson gson = new Gson();
        // Only the fields a caller set reach the JSON; for example, username "u" and password "p"
        // alone give {"username":"u","password":"p"}.
        return this.buildCivilApi("civil.user.AddUser", gson.toJson(data));
    }

    public TelberenResponse createResponse() {
        return new AddUser.Response();
    }
}
