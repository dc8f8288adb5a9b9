/*
 * Lists authorization roles. build sends roleId and count as JSON. The Response from
 * createResponse reads the roles array into RolesElement objects, each with a name, a function
 * string and isDefault.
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

public class GetUserAuthRoleList extends CivilApiRequest {
    public RequestData data = new RequestData();

    public boolean build() {
        Gson g = new Gson();
        return buildCivilApi("civil.grant.GetUserAuthRoleList", g.toJson(data));
    }

    public static class RequestData {
        public long roleId;
        /**
         * Both fields are primitives and always sent; left unset, the body is
         * {"roleId":0,"count":0}.
         */
        public int count;
    }

    public static class ResponseData {
        /**
         * isDefault is an int, so it is read as a number rather than a boolean, and a missing
         * value reads as 0.
         */
        public static class RolesElement {
            public long roleId;
            public String roleName;
            public String authFunctions;
            public int isDefault;
        }

        /**
         * Empty by default when the reply has no roles key.
         */
        public List<RolesElement> roles = new ArrayList<>();
    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;

        public void parseData(JSONObject json) {
            Gson g = new Gson();
            try {
                // Parse errors are only printed, and data stays null.
                this.data = g.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public TelberenResponse createResponse() {
        return new GetUserAuthRoleList.Response();
    }

}
