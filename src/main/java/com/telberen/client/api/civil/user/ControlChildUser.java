/*
 * Sends civil.user.ControlChildUser with a list of username/mode pairs built up in
 * data.childUsers, and parses per-username resultCodes. Callers append elements before build(),
 * which serializes the whole list.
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

public class ControlChildUser extends CivilApiRequest
{

    static public class ResponseData {
        static public class ResultsElement {
            public String username;
            public int resultCode;
        }

        public List<ResultsElement> results;
        public ResponseData() {
            // Gson uses this constructor, so results stays an empty list when the reply omits the
            // key.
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
        static public class ChildUsersElement {
            public String username;
            /**
             * An int, so an element with only username set still sends "mode":0.
             */
            public int mode;

        }

        public List<ChildUsersElement> childUsers;
        public RequestData() {
            // Starts empty; appending ("a",1) and ("b",2) serializes as
            // {"childUsers":[{"username":"a","mode":1},{"username":"b","mode":2}]}.
            this.childUsers = new ArrayList<>();
        }
    }

    public RequestData data;
    public ControlChildUser() {
        this.data = new RequestData();
    }


    public boolean build() {
        Gson gson = new Gson();
        return this.buildCivilApi("civil.user.ControlChildUser", gson.toJson(data));
    }

    public TelberenResponse createResponse() {
        return new ControlChildUser.Response();
    }
}
