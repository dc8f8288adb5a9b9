/*
 * Builds a things.control.DeleteDevKeys request naming a device, a key id and a key type. It pairs
 * the request with a Response whose parsed reply holds nothing but a placeholder int.
 */
package com.telberen.client.api.things.control;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DeleteDevKeys extends SaasApiRequest {


    public static class ResponseData {
        public int _nouse;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;
        @Override
        public void parseData(JSONObject jo) {
            Gson g = new Gson();
            try {
                // Gson maps the whole reply object onto ResponseData. On a JsonParseException the
                // stack trace is printed and data is left as it was, which is null for a fresh
                // Response.
                data = g.fromJson(jo.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public static class RequestData {
        public String keyId;
        public String type;
        public String deviceId;

    }

    public RequestData data = new RequestData();

    public DeleteDevKeys () {
    }

    public boolean build () {
        Gson g = new Gson();
        // Uses the same trailing string argument as GetDevKeys. Null fields, such as an unset
        // type, are omitted from the JSON rather than sent as null.
        return super.buildSaasApi("things.control.DeleteDevKeys", g.toJson(this.data), "1124319");
    }

    @Override
    public TelberenResponse createResponse() {
        return new DeleteDevKeys.Response();
    }
}
