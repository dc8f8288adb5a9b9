/*
 * Sends a repositoryId and an acceptUserId and reads back one result string. build serializes data
 * with Gson for buildSaasApi, and createResponse supplies the Response that parses the reply.
 */
package com.telberen.client.api.strategy.storage;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 用户转账云视频
 */

public class UserCloudStorageStrategyTransfer extends SaasApiRequest {

    public static class RequestData {
        /**
         * Both are strings here, unlike the long repositoryId of UserRepositoryStrategyGet, so an
         * id is sent as a JSON string, for example "12" rather than 12.
         */
        public String repositoryId;
        public String acceptUserId;
    }

    public RequestData data = new RequestData();

    public UserCloudStorageStrategyTransfer() {

    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        boolean b = buildSaasApi("strategy.storage.UserCloudStorageStrategyTransfer", gson.toJson(data), "955890");
        return b;
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }


    public static class ResponseData {
        public String result;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject body) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(body.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // Parse failures are printed only. data remains null, so check it before reading
                // result.
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
