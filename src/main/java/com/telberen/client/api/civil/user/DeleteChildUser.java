/*
 * Sends civil.user.DeleteChildUser with plain usernames in data.childUsers and parses a
 * per-username result list; build() serializes the list, and createResponse() supplies the parser.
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

public class DeleteChildUser extends CivilApiRequest
{

    static public class ResponseData {
        static public class ResultsElement {
            public String username;
            public int resultCode;
        }

        public List<ResultsElement> results;
        /**
         * Gson calls this constructor, so a reply without results yields an empty list, not null.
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
                // On JsonParseException the trace is printed and data keeps its prior value, null
                // for a fresh Response.
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
    static public class RequestData {
        /**
         * Plain strings, not objects, so adding "a" and "b" sends {"childUsers":["a","b"]}.
         */
        public List<String> childUsers;
        public RequestData() {
            this.childUsers = new ArrayList<>();
        }
    }

    public RequestData data;
    public DeleteChildUser() {
        this.data = new RequestData();
    }


    public boolean build() {
        Gson gson = new Gson();
        return this.buildCivilApi("civil.user.DeleteChildUser", gson.toJson(data));
    }

    public TelberenResponse createResponse() {
        return new DeleteChildUser.Response();
    }
}
