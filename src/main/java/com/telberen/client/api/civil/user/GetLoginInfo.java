/*
 * Fetches login records through "civil.user.GetLoginInfo", sending a count and receiving one
 * RecordsElement per record. Callers set data.count before build(), which serializes the request
 * at that moment. createResponse() yields a Response that Gson fills from the reply.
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

public class GetLoginInfo extends CivilApiRequest {
    public static class RequestData {
        /**
         * An unset count is sent as 0, which gives the body {"count":0}.
         */
        public int count;
    }

    public static class ResponseData {
        public static class RecordsElement {
            public String clientName;
            public String clientType;
            public String ip;
            public String refLocation;
            /**
             * Read as a JSON number, and a record without this key keeps 0.
             */
            public long timestamp;
        }
        public List<RecordsElement> records = new ArrayList<>();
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
                // A parse failure is printed and swallowed, so data stays null and must be checked
                // before records are read.
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public RequestData data = new RequestData();

    public GetLoginInfo() {
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return super.buildCivilApi("civil.user.GetLoginInfo", gson.toJson(this.data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
