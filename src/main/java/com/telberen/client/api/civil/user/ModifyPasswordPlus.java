/*
 * Sends "civil.user.ModifyPasswordPlus" with both oldPassword and newPassword in one JSON body.
 * build() builds that body and hands it to buildCivilApi. createResponse() yields the Response
 * that decodes the reply.
 */
package com.telberen.client.api.civil.user;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class ModifyPasswordPlus extends CivilApiRequest {
    public static class RequestData {
        /**
         * Either value left null is omitted from the JSON rather than sent as null.
         */
        public String oldPassword;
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
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // A parse error is printed and not rethrown, so data remains null.
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public RequestData data = new RequestData();

    public ModifyPasswordPlus() {
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // Returns whatever buildCivilApi reports. Both passwords are captured here, not when the
        // object is constructed.
        return super.buildCivilApi("civil.user.ModifyPasswordPlus", gson.toJson(this.data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
