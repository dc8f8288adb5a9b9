/*
 * Lists the sub-users under a given username through "civil.user.GetSubUser". build() captures
 * data as JSON for buildCivilApi and returns its boolean. The Response from createResponse() turns
 * the reply's "subUsers" array into SubUsersElement objects.
 */
package com.telberen.client.api.civil.user;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetSubUser extends CivilApiRequest {
    public static class RequestData {
        /**
         * With username left null the request is {}, because default Gson drops null fields.
         */
        public String username;
    }

    public static class ResponseData {
        public static class SubUsersElement {
            public String username;
        }
        /**
         * Starts empty, so a reply lacking "subUsers" still gives an empty list. An explicit null
         * in the reply replaces it with null.
         */
        public List<SubUsersElement> subUsers = new ArrayList<>();
    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;

        public Response() {
        }

        @Override
        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public RequestData data = new RequestData();

    public GetSubUser() {
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return super.buildCivilApi("civil.user.GetSubUser", gson.toJson(this.data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
