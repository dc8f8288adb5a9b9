/*
 * Queries by channel and device id and decodes three strings: a switch status, an end time and a
 * current strategy status. build serializes data with Gson and passes it, the method name and a
 * fixed string to buildSaasApi, and createResponse supplies the Response that decodes the reply.
 */
package com.telberen.client.api.strategy.sr;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

// strategy.sr.StrangerRemindStrategyDetailGet 1346102
public class StrangerRemindStrategyDetailGet extends SaasApiRequest {
    /**
     * Gson omits null fields by default, so leaving deviceId unset sends only {"channelId":"c1"}.
     */
    public static class RequestData {
        public String channelId;
        public String deviceId;
    }

    public static class ResponseData {
        public String switchStatus;
        public String endTime;
        public String currentStrategyStatus;
    }

    public RequestData data = new RequestData();

    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("strategy.sr.StrangerRemindStrategyDetailGet", gson.toJson(data), "1346102");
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
