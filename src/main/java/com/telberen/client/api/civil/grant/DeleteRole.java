/*
 * Deletes a role by id. build serializes data through Gson into the request, and the Response
 * created by createResponse parses the reply into a ResponseData that carries only the _nouse
 * field.
 */
package com.telberen.client.api.civil.grant;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class DeleteRole extends CivilApiRequest {
    public RequestData data = new RequestData();

    public boolean build() {
        Gson g = new Gson();
        // With roleId unset the body is {"roleId":0}, since Gson never omits a primitive long
        // field.
        return buildCivilApi("civil.grant.DeleteRole", g.toJson(data));
    }

    public static class RequestData {
        public long roleId;
    }

    public static class ResponseData {
        public int _nouse;
    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;

        public void parseData(JSONObject json) {
            Gson g = new Gson();
            try {
                // Gson ignores reply keys other than _nouse. A parse error is printed and data
                // stays null.
                this.data = g.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public TelberenResponse createResponse() {
        return new DeleteRole.Response();
    }

}
