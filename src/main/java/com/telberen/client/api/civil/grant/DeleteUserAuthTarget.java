/*
 * Removes friends and groups from an authorization's targets. build sends authId plus both id
 * lists as Gson JSON. The Response from createResponse maps the reply onto a ResponseData holding
 * only _nouse.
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

public class DeleteUserAuthTarget extends CivilApiRequest {
    public RequestData data = new RequestData();

    public boolean build() {
        Gson g = new Gson();
        return buildCivilApi("civil.grant.DeleteUserAuthTarget", g.toJson(data));
    }

    public static class RequestData {
        public long authId;
        /**
         * Both lists start empty, so only the ids added are sent; with authId 3 and one friend 10
         * the body is {"authId":3,"friends":[10],"groups":[]}.
         */
        public List<Long> friends = new ArrayList<>();
        public List<Long> groups = new ArrayList<>();
    }

    public static class ResponseData {
        public int _nouse;
    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;

        public void parseData(JSONObject json) {
            Gson g = new Gson();
            try {
                // A reply that fails to parse leaves data null after the stack trace is printed.
                this.data = g.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public TelberenResponse createResponse() {
        return new DeleteUserAuthTarget.Response();
    }

}
