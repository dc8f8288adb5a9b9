/*
 * Sends a device and channel id with a strategy id, type, record-save days, stream type and
 * service time, and expects a reply with no fields this class reads. build passes the Gson JSON of
 * data to buildSaasApi, and the Response from createResponse decodes the reply into ResponseData.
 */
package com.telberen.client.api.strategy.storage;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

// strategy.storage.CreateCloudStorageStrategy 1129960
public class CreateCloudStorageStrategy extends SaasApiRequest {
    public static class RequestData {
        public String deviceId;
        public String channelId;
        public String strategyId;
        public String strategyType;
        public String recordSaveDays;
        public String streamType;
        /**
         * Sent under the key serviceTime, spelled as the field is named.
         */
        public String serviceTime;
    }

    public static class ResponseData {
        /**
         * Left at 0 when the reply lacks it; a non-null data shows only that the reply decoded.
         */
        public int _nouse;
    }

    public RequestData data = new RequestData();

    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("strategy.storage.CreateCloudStorageStrategy", gson.toJson(data), "1129960");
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
