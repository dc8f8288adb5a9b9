/*
 * Sends civil.user.DeleteSubUser naming one username and a list of sub-user names, and parses a
 * result list keyed by subUsername.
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

public class DeleteSubUser extends CivilApiRequest
{

    static public class ResponseData {
        static public class ResultsElement {
            /**
             * Named subUsername, unlike username in the other user result types, so Gson fills it
             * only from a key spelled exactly that way.
             */
            public String subUsername;
            public int resultCode;
        }

        public List<ResultsElement> results;
        /**
         * Kept non-null by this constructor when the reply has no results key.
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
        public String username;
        /**
         * Bare strings; username "u" with "s1" added gives {"username":"u","subUsers":["s1"]}, and
         * a null username is left out.
         */
        public List<String> subUsers;
        public RequestData() {
            this.subUsers = new ArrayList<>();
        }
    }

    public RequestData data;
    public DeleteSubUser() {
        this.data = new RequestData();
    }


    public boolean build() {
        Gson gson = new Gson();
        return this.buildCivilApi("civil.user.DeleteSubUser", gson.toJson(data));
    }

    public TelberenResponse createResponse() {
        return new DeleteSubUser.Response();
    }
}
