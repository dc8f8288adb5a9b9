/*
 * Sends a things.control.CallDevAction request carrying an action and a device id, and parses its
 * reply into a placeholder object. Set the fields on data, then call build; createResponse
 * supplies the matching Response parser.
 */
package com.telberen.client.api.things.control;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class CallDevAction extends SaasApiRequest {


    public static class ResponseData {
        /**
         * Stays 0 unless the reply JSON has a _nouse key; no other reply field is read.
         */
        public int _nouse;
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
        public String action;
        public String deviceId;

    }

    public RequestData data = new RequestData();

    public CallDevAction () {
    }

    public boolean build () {
        Gson g = new Gson();
        // The JSON is taken from data when this line runs, so set the fields before calling build.
        // Unset Strings are left out of the JSON, because Gson skips nulls by default.
        return super.buildSaasApi("things.control.CallDevAction", g.toJson(this.data), "848956");
    }

    @Override
    public TelberenResponse createResponse() {
        return new CallDevAction.Response();
    }
}
