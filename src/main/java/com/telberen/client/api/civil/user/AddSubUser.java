/*
 * Adds sub-users under one username via civil.user.AddSubUser. Callers set data.username and
 * append SubUsersElement entries, build() serializes them, and the Response yields per-username
 * resultCodes.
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

public class AddSubUser extends CivilApiRequest
{

    static public class ResponseData {
        static public class ResultsElement {
            public String username;
            public int resultCode;
        }

        public List<ResultsElement> results;
        /**
         * Gson calls this constructor, so a reply missing results leaves an empty list.
         */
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
                e.printStackTrace();
            }
        }
    }

    static public class RequestData {
        /**
         * Wraps each name in an object, so the request sends subUsers as [{"username":"a"}] rather
         * than a bare string array.
         */
        static public class SubUsersElement {
            public String username;

        }

        public String username;
        public List<SubUsersElement> subUsers;
        /**
         * With username unset and no elements added, the body is just {"subUsers":[]}, because
         * Gson omits the null username.
         */
        public RequestData() {
            this.subUsers = new ArrayList<>();
        }
    }

    public RequestData data;
    public AddSubUser() {
        this.data = new RequestData();
    }


    public boolean build() {
        Gson gson = new Gson();
        return this.buildCivilApi("civil.user.AddSubUser", gson.toJson(data));
    }

    public TelberenResponse createResponse() {
        return new AddSubUser.Response();
    }
}
