/*
 * Requests things.control.GetDeviceElectricFromServer for one device. It parses the same four
 * reply names as GetDeviceElectric, but all as Strings.
 */
package com.telberen.client.api.things.control;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetDeviceElectricFromServer extends SaasApiRequest {


    public static class ResponseData {
        public String type;
        /**
         * As a String field it also accepts numeric JSON: Gson turns 85 into "85", so callers must
         * parse the text themselves. A missing key leaves null rather than 0.
         */
        public String electric;
        public String alkElec;
        public String litElec;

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

    }

    public RequestData data = new RequestData();

    public GetDeviceElectricFromServer () {
    }

    public boolean build () {
        Gson g = new Gson();
        // The trailing string argument differs from GetDeviceElectric's, even though the request
        // shape is the same.
        return super.buildSaasApi("things.control.GetDeviceElectricFromServer", g.toJson(this.data), "889953");
    }

    @Override
    public TelberenResponse createResponse() {
        return new GetDeviceElectricFromServer.Response();
    }
}
