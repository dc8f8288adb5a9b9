/*
 * Sends a deviceStrategyListId with its deviceId and channelId and reads back one result string.
 * build serializes data with Gson for buildSaasApi, and the Response parses the reply.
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
 * 通道对应云视频策略结束->停止并转入用户仓库
 */

public class DeviceCloudStorageStrategyStopToUserRepository extends SaasApiRequest {

    public static class RequestData {
        public String channelId;
        public String deviceId;
        public String deviceStrategyListId;
    }

    public RequestData data = new RequestData();

    public DeviceCloudStorageStrategyStopToUserRepository() {

    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        boolean b = buildSaasApi("strategy.storage.DeviceCloudStorageStrategyStopToUserRepository", gson.toJson(data), "955888");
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
                // The whole reply body is mapped onto ResponseData, so result must be a top-level
                // key. Gson ignores keys with no matching field, and it stores a number or boolean
                // given for result as its text.
                data = gson.fromJson(body.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // A JsonParseException, which includes Gson's syntax errors, is only printed. data
                // then stays null for a fresh Response, so readers must check it.
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
