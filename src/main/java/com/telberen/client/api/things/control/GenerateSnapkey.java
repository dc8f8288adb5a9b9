/*
 * Builds a things.control.GenerateSnapkey request from account, device, naming and validity
 * settings. It parses the reply into the generated key, its id, its name and two time strings. The
 * request JSON is fixed when build runs, so fill data and its effectPeriod list first.
 */
package com.telberen.client.api.things.control;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GenerateSnapkey extends SaasApiRequest {


    public static class ResponseData {
        public String key;
        public String keyId;
        public String name;
        public String localTime;
        public String utcTime;

    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;
        @Override
        public void parseData(JSONObject jo) {
            Gson g = new Gson();
            try {
                // If the reply lacks a key, the matching field stays null. A malformed reply is
                // caught, its stack trace is printed, and data keeps its prior value.
                data = g.fromJson(jo.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public static class RequestData {
        public String accessToken;
        public String account;
        public String deviceId;
        public String name;
        public String type;
        /**
         * Starts empty, so an untouched request sends "effectPeriod":[] rather than omitting the
         * key.
         */
        public List<EffectPeriodElement> effectPeriod = new ArrayList<EffectPeriodElement>();
        /**
         * Primitive ints are always serialized, so an unset effectTime or number goes out as 0.
         */
        public int effectTime;
        public int number;

        public static class EffectPeriodElement {
            public String beginTime;
            public String endTime;
            public String period;

        }
    }

    public RequestData data = new RequestData();

    public GenerateSnapkey () {
    }

    public boolean build () {
        Gson g = new Gson();
        return super.buildSaasApi("things.control.GenerateSnapkey", g.toJson(this.data), "1579467");
    }

    @Override
    public TelberenResponse createResponse() {
        return new GenerateSnapkey.Response();
    }
}
