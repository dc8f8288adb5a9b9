/*
 * Builds a call that creates a named authorization tied to a role and reads back its id. build
 * turns data into JSON and passes it with the method name to buildCivilApi. The Response from
 * createResponse fills ResponseData from the reply's JSON.
 */
package com.telberen.client.api.civil.grant;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class AddUserAuthorization extends CivilApiRequest {
    public RequestData data = new RequestData();

    public boolean build() {
        Gson g = new Gson();
        // roleId is a primitive, so an unset id is still sent as 0, e.g.
        // {"authName":"home","roleId":0}, while a null authName is dropped.
        return buildCivilApi("civil.grant.AddUserAuthorization", g.toJson(data));
    }

    public static class RequestData {
        public String authName;
        public long roleId;
    }

    public static class ResponseData {
        public long authId;
    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;

        public void parseData(JSONObject json) {
            Gson g = new Gson();
            try {
                // A reply without authId leaves it at 0. A parse failure is printed and leaves
                // data unassigned.
                this.data = g.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public TelberenResponse createResponse() {
        return new AddUserAuthorization.Response();
    }

}
