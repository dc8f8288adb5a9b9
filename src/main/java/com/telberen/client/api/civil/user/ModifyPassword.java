/*
 * Submits a new password with "civil.user.ModifyPassword". build() serializes data.newPassword and
 * passes it, with the method name, to buildCivilApi, returning that boolean. createResponse()
 * returns the Response used to decode the reply.
 */
package com.telberen.client.api.civil.user;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class ModifyPassword extends CivilApiRequest {
    public static class RequestData {
        /**
         * Must be set before build(), because the JSON is produced at that call. A null value is
         * omitted, which gives {}.
         */
        public String newPassword;
    }

    public static class ResponseData {
        public int _nouse;
    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;

        public Response() {
        }

        @Override
        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                // The reply maps onto an int only, and Gson ignores any other keys.
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public RequestData data = new RequestData();

    public ModifyPassword() {
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return super.buildCivilApi("civil.user.ModifyPassword", gson.toJson(this.data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
