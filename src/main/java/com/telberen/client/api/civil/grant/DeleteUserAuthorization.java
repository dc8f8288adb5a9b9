/*
 * Deletes authorizations in bulk by id. Callers add ids to authIds, and build serializes the list
 * with Gson into the civil API request. The Response from createResponse parses the reply into a
 * ResponseData with only _nouse.
 */
package com.telberen.client.api.civil.grant;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DeleteUserAuthorization extends CivilApiRequest {
    public RequestData data = new RequestData();

    public boolean build() {
        Gson g = new Gson();
        return buildCivilApi("civil.grant.DeleteUserAuthorization", g.toJson(data));
    }

    public static class RequestData {
        /**
         * Initialised empty, so calling build without adding ids sends {"authIds":[]}; an id added
         * twice is sent twice, since a List keeps duplicates.
         */
        public List<Long> authIds = new ArrayList<>();
    }

    public static class ResponseData {
        public int _nouse;
    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;

        public void parseData(JSONObject json) {
            Gson g = new Gson();
            try {
                // The JSONObject is turned back into text for Gson; on a JsonParseException data
                // stays null.
                this.data = g.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public TelberenResponse createResponse() {
        return new DeleteUserAuthorization.Response();
    }

}
