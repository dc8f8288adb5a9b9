/*
 * Sends a role-creation call and reads back the new role's id. The caller fills data, then build
 * serializes it with Gson and passes the method name and JSON text to buildCivilApi, returning
 * that call's boolean. The Response returned by createResponse maps the reply onto ResponseData in
 * parseData.
 */
package com.telberen.client.api.civil.grant;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class AddRole extends CivilApiRequest {
    public RequestData data = new RequestData();

    public boolean build() {
        Gson g = new Gson();
        // Gson leaves out null fields, so with roleName "ops" and authFunctions unset the body is
        // {"roleName":"ops"}.
        return buildCivilApi("civil.grant.AddRole", g.toJson(data));
    }

    public static class RequestData {
        public String roleName;
        public String authFunctions;
    }

    public static class ResponseData {
        public long roleId;
    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;

        public void parseData(JSONObject json) {
            Gson g = new Gson();
            try {
                // A JsonParseException is only printed, so data keeps its prior value, which is
                // null on a new Response.
                this.data = g.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public TelberenResponse createResponse() {
        return new AddRole.Response();
    }

}
