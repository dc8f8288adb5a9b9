/*
 * Looks up a card by its number and decodes its status, stream type, record-save days and service
 * time, all as strings. data becomes JSON for buildSaasApi, and the Response from createResponse
 * fills ResponseData from the reply.
 */
package com.telberen.client.api.strategy.storage;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

// strategy.storage.CloudStorageStrategyCardInfoGet 950020
public class CloudStorageStrategyCardInfoGet extends SaasApiRequest {
    public static class RequestData {
        /**
         * With cardNo null, Gson's default settings omit it and the body is {}.
         */
        public String cardNo;
    }

    public static class ResponseData {
        public String cardStatus;
        public String streamType;
        public String recordSaveDays;
        /**
         * Matched only against the JSON key seviceTime as written, since Gson maps keys to field
         * names.
         */
        public String seviceTime;
    }

    public RequestData data = new RequestData();

    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("strategy.storage.CloudStorageStrategyCardInfoGet", gson.toJson(data), "950020");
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
