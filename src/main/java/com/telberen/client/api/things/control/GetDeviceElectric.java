/*
 * Requests things.control.GetDeviceElectric for one device and reads back a type string plus three
 * int electric values.
 */
package com.telberen.client.api.things.control;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class GetDeviceElectric extends SaasApiRequest {


    public static class ResponseData {
        public String type;
        /**
         * These ints stay 0 when the key is absent, so a real 0 cannot be told apart from a
         * missing value. GetDeviceElectricFromServer reads the same names as Strings.
         */
        public int electric;
        public int alkElec;
        public int litElec;

    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;
        @Override
        public void parseData(JSONObject jo) {
            Gson g = new Gson();
            try {
                // A decimal such as 12.5 in an int field makes Gson throw JsonSyntaxException. It
                // is caught here and leaves data null on a fresh Response.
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

    public GetDeviceElectric () {
    }

    public boolean build () {
        Gson g = new Gson();
        return super.buildSaasApi("things.control.GetDeviceElectric", g.toJson(this.data), "886859");
    }

    @Override
    public TelberenResponse createResponse() {
        return new GetDeviceElectric.Response();
    }
}
