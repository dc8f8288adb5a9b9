/*
 * Submits a batch of child-user entries through civil.user.AddChildUser and collects one result
 * per entry. Callers append ChildUsersElement objects to data.childUsers, call build() to
 * serialize them, and read results after parseData fills them.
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

public class AddChildUser extends CivilApiRequest
{

    static public class ResponseData {
        /**
         * Each entry carries a username and its resultCode as returned; nothing here interprets
         * the codes.
         */
        static public class ResultsElement {
            public int resultCode;
            public String username;
        }

        public List<ResultsElement> results;
        public ResponseData() {
            this.results = new ArrayList<>();
        }
    }

    static public class Response extends CivilApiResponse {
        public ResponseData data;

        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // A JsonParseException is printed and swallowed, leaving data null on a fresh
                // Response.
                e.printStackTrace();
            }
        }
    }

    static public class RequestData {
        static public class ChildUsersElement {
            public String username;
            public String pwd;
            public String nickname;
            public String phoneNumber;
            public String remark;

        }

        public List<ChildUsersElement> childUsers;
        public RequestData() {
            // Starts empty, so build() with no entries added sends {"childUsers":[]}; unset String
            // fields inside an element are left out of its JSON.
            this.childUsers = new ArrayList<>();
        }
    }

    public RequestData data;
    public AddChildUser() {
        this.data = new RequestData();
    }


    public boolean build() {
        Gson gson = new Gson();
        return this.buildCivilApi("civil.user.AddChildUser", gson.toJson(data));
    }

    public TelberenResponse createResponse() {
        return new AddChildUser.Response();
    }
}
