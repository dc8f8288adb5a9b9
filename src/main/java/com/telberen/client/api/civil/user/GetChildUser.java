/*
 * Sends civil.user.GetChildUser, whose only request field is the _nouse int, and parses a list of
 * child-user records with nickname, username, mode, phoneNumber and remark.
 */
package com.telberen.client.api.civil.user;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetChildUser extends CivilApiRequest
{

    static public class ResponseData {
        static public class ChildUsersElement {
            public String nickname;
            public String username;
            /**
             * Reads as 0 for a record without a mode key; the string fields read as null.
             */
            public int mode;
            public String phoneNumber;
            public String remark;
        }

        public List<ChildUsersElement> childUsers;
        /**
         * Gson invokes this constructor, so a reply without childUsers still leaves an empty,
         * non-null list.
         */
        public ResponseData() {
            this.childUsers = new ArrayList<>();
        }
    }

    static public class Response extends CivilApiResponse {
        public ResponseData data;

        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                // Parse errors are only printed, leaving data null on a fresh Response.
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
    static public class RequestData {
        public int _nouse;

    }

    public RequestData data;
    public GetChildUser() {
        this.data = new RequestData();
    }


    public boolean build() {
        Gson gson = new Gson();
        // The body is {"_nouse":0} unless a caller changes that field.
        return this.buildCivilApi("civil.user.GetChildUser", gson.toJson(data));
    }

    public TelberenResponse createResponse() {
        return new GetChildUser.Response();
    }
}
