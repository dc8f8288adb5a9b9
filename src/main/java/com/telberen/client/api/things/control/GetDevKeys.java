/*
 * Requests things.control.GetDevKeys for one device id. It parses the reply into a list of key
 * entries, each with an id, a type, a name and two boolean flags.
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

public class GetDevKeys extends SaasApiRequest {


    public static class ResponseData {
        /**
         * The empty default survives only when the reply has no keys member. An explicit JSON null
         * replaces it with null, so check for null before iterating.
         */
        public List<KeysElement> keys = new ArrayList<KeysElement>();

        public static class KeysElement {
            public String keyId;
            public String type;
            public String name;
            /**
             * A missing boolean in the reply reads as false.
             */
            public boolean bManager;
            public boolean bHijackAlarm;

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
        public String deviceId;

    }

    public RequestData data = new RequestData();

    public GetDevKeys () {
    }

    public boolean build () {
        Gson g = new Gson();
        // Shares its trailing string argument with DeleteDevKeys. Only deviceId is serialized, and
        // it is omitted when null.
        return super.buildSaasApi("things.control.GetDevKeys", g.toJson(this.data), "1124319");
    }

    @Override
    public TelberenResponse createResponse() {
        return new GetDevKeys.Response();
    }
}
