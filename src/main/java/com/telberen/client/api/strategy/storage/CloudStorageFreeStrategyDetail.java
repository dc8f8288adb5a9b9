/*
 * Looks up, by device and channel id, three strings: a stream type, record-save days and a service
 * time. The Gson JSON of data goes to buildSaasApi with the method name and a fixed string, and
 * the Response from createResponse decodes the reply into ResponseData.
 */
package com.telberen.client.api.strategy.storage;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

// strategy.storage.CloudStorageFreeStrategyDetail 950020
public class CloudStorageFreeStrategyDetail extends SaasApiRequest {
    public static class RequestData {
        public String deviceId;
        public String channelId;
    }

    public static class ResponseData {
        public String streamType;
        /**
         * Declared as String, yet a JSON number is still accepted, since Gson reads a number into
         * a String field as its text: 7 becomes "7".
         */
        public String recordSaveDays;
        /**
         * Gson maps keys by field name, so only a reply key spelled seviceTime fills this.
         */
        public String seviceTime;
    }

    public RequestData data = new RequestData();

    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("strategy.storage.CloudStorageFreeStrategyDetail", gson.toJson(data), "950020");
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
