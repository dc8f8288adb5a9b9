/*
 * Queries things.control.GetGear with a list of type names plus a device id, sn and chan. It
 * parses back a list of pairs, each a type string and an int value.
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

public class GetGear extends SaasApiRequest {


    public static class ResponseData {
        /**
         * A missing gear key leaves this empty list in place, while an explicit JSON null sets it
         * to null.
         */
        public List<GearElement> gear = new ArrayList<GearElement>();

        public static class GearElement {
            public String type;
            public int value;

        }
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
        /**
         * Callers add the wanted types here. An empty list still goes out as "type":[], whereas a
         * null deviceId, sn or chan is dropped from the JSON.
         */
        public List<String> type = new ArrayList<String>();
        public String deviceId;
        public String sn;
        public String chan;

    }

    public RequestData data = new RequestData();

    public GetGear () {
    }

    public boolean build () {
        Gson g = new Gson();
        return super.buildSaasApi("things.control.GetGear", g.toJson(this.data), "1424441");
    }

    @Override
    public TelberenResponse createResponse() {
        return new GetGear.Response();
    }
}
