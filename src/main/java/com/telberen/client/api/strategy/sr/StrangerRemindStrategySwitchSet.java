/*
 * Sets a switch status for one channel of a device and reads back a single result string. The
 * request goes out as the Gson JSON of data through buildSaasApi, and the Response from
 * createResponse maps the reply's fields onto ResponseData.
 */
package com.telberen.client.api.strategy.sr;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

// strategy.sr.StrangerRemindStrategySwitchSet 1346102
public class StrangerRemindStrategySwitchSet extends SaasApiRequest {
    public static class RequestData {
        public String channelId;
        public String deviceId;
        /**
         * Sent as a string exactly as set; no value is checked or converted here, and a null value
         * is left out of the JSON.
         */
        public String switchStatus;
    }

    public static class ResponseData {
        public String result;
    }

    public RequestData data = new RequestData();

    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("strategy.sr.StrangerRemindStrategySwitchSet", gson.toJson(data), "1346102");
    }

    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject o) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(o.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
