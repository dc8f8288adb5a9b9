/*
 * Queries things.control.QuerySiren with a device id and the client's local time string. It parses
 * back a white-light value, an int time and a clientLocalTime string.
 */
package com.telberen.client.api.things.control;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class QuerySiren extends SaasApiRequest {


    public static class ResponseData {
        public String whiteLight;
        /**
         * Reads 0 when the reply omits it.
         */
        public int time;
        public String clientLocalTime;

    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;
        @Override
        public void parseData(JSONObject jo) {
            Gson g = new Gson();
            try {
                data = g.fromJson(jo.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public static class RequestData {
        public String deviceId;
        /**
         * Passed through as given; nothing in this class formats it or reads a clock.
         */
        public String clientLocalTime;

    }

    public RequestData data = new RequestData();

    public QuerySiren () {
    }

    public boolean build () {
        Gson g = new Gson();
        return super.buildSaasApi("things.control.QuerySiren", g.toJson(this.data), "858399");
    }

    @Override
    public TelberenResponse createResponse() {
        return new QuerySiren.Response();
    }
}
