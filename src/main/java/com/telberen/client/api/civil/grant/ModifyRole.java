/*
 * Updates a role's name and function string. build serializes roleId, roleName and authFunctions.
 * The Response from createResponse parses the reply into a ResponseData with only _nouse.
 */
package com.telberen.client.api.civil.grant;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class ModifyRole extends CivilApiRequest {
    public RequestData data = new RequestData();

    public boolean build() {
        Gson g = new Gson();
        // Null strings are omitted, so setting only roleId 5 and roleName "ops" sends
        // {"roleId":5,"roleName":"ops"} with no authFunctions key.
        return buildCivilApi("civil.grant.ModifyRole", g.toJson(data));
    }

    public static class RequestData {
        public long roleId;
        public String roleName;
        public String authFunctions;
    }

    public static class ResponseData {
        public int _nouse;
    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;

        public void parseData(JSONObject json) {
            Gson g = new Gson();
            try {
                // A failed parse is printed and leaves data null.
                this.data = g.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public TelberenResponse createResponse() {
        return new ModifyRole.Response();
    }

}
