/*
 * Renames an authorization. build serializes authId and authName with Gson. The Response from
 * createResponse parses the reply into a ResponseData holding only _nouse.
 */
package com.telberen.client.api.civil.grant;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class ModifyUserAuthName extends CivilApiRequest {
    public RequestData data = new RequestData();

    public boolean build() {
        Gson g = new Gson();
        // Example: authId 9 and authName "garage" give {"authId":9,"authName":"garage"}; a null
        // authName is left out, giving {"authId":9}.
        return buildCivilApi("civil.grant.ModifyUserAuthName", g.toJson(data));
    }

    public static class RequestData {
        public long authId;
        public String authName;
    }

    public static class ResponseData {
        public int _nouse;
    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;

        public void parseData(JSONObject json) {
            Gson g = new Gson();
            try {
                // A JsonParseException is caught and only printed, so data stays null.
                this.data = g.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public TelberenResponse createResponse() {
        return new ModifyUserAuthName.Response();
    }

}
