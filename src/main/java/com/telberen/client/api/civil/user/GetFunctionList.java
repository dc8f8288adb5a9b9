/*
 * Sends the "civil.user.GetFunctionList" call and reads back a list of strings. build() serializes
 * data with Gson, passes it to buildCivilApi and returns that call's result. The Response from
 * createResponse() decodes the reply into ResponseData.
 */
package com.telberen.client.api.civil.user;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetFunctionList extends CivilApiRequest {
    public static class RequestData {
        /**
         * Left at its default, this int makes the request body {"_nouse":0}.
         */
        public int _nouse;
    }

    public static class ResponseData {
        public List<String> functions = new ArrayList<>();
    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;

        public Response() {
        }

        @Override
        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                // jsonData must be non-null, since toString() is called on it. A reply with no
                // "functions" key leaves the list empty.
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public RequestData data = new RequestData();

    public GetFunctionList() {
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return super.buildCivilApi("civil.user.GetFunctionList", gson.toJson(this.data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
