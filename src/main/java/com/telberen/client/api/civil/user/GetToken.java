/*
 * Requests a token and user name from "civil.user.GetToken". build() serializes the default
 * RequestData, giving {"_nouse":0}, and returns what buildCivilApi returns. createResponse()
 * creates the Response whose parseData decodes the reply.
 */
package com.telberen.client.api.civil.user;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class GetToken extends CivilApiRequest {
    public static class RequestData {
        public int _nouse;
    }

    public static class ResponseData {
        /**
         * Null if the reply has no "token" key. If parsing throws, the whole data object stays
         * null instead.
         */
        public String token;
        public String userName;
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
                // The JsonParseException is printed, not rethrown, so callers see no error from
                // parseData.
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public RequestData data = new RequestData();

    public GetToken() {
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return super.buildCivilApi("civil.user.GetToken", gson.toJson(this.data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
