/*
 * Fetches a single dps string through "civil.user.GetUserDps". build() passes the serialized
 * RequestData to buildCivilApi; that body is {"_nouse":0} unless changed. The Response from
 * createResponse() stores the decoded reply in data.
 */
package com.telberen.client.api.civil.user;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class GetUserDps extends CivilApiRequest {
    public static class RequestData {
        public int _nouse;
    }

    public static class ResponseData {
        /**
         * Null when the reply lacks a "dps" key.
         */
        public String dps;
    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;

        public Response() {
        }

        @Override
        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();
            try {
                // The JSONObject is rendered to text and then parsed again by Gson into
                // ResponseData.
                data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public RequestData data = new RequestData();

    public GetUserDps() {
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return super.buildCivilApi("civil.user.GetUserDps", gson.toJson(this.data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
