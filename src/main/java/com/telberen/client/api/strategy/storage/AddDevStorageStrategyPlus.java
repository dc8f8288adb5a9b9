/*
 * Sends a device and channel id, begin and end times and a record-save value, all as strings, and
 * expects a reply with no fields this class reads. build turns data into JSON for buildSaasApi,
 * and the Response from createResponse decodes into a ResponseData whose only field is _nouse.
 */
package com.telberen.client.api.strategy.storage;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

// strategy.storage.AddDevStorageStrategyPlus 914330
public class AddDevStorageStrategyPlus extends SaasApiRequest {
    public static class RequestData {
        public String deviceId;
        public String channelId;
        /**
         * Both times are copied into the JSON as given, with no parsing or format check here.
         */
        public String beginTime;
        public String endTime;
        public String recordSave;
    }

    public static class ResponseData {
        /**
         * Stays 0 when the reply has no _nouse key, so a non-null data only shows that decoding
         * succeeded.
         */
        public int _nouse;
    }

    public RequestData data = new RequestData();

    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("strategy.storage.AddDevStorageStrategyPlus", gson.toJson(data), "914330");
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
