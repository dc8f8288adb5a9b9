/*
 * Looks up one repository entry by a numeric repositoryId and reads back its recordSaveDays,
 * serviceTime and strategyId as strings. build serializes data with Gson for buildSaasApi, and the
 * Response maps the reply body straight onto ResponseData.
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
 * 查询用户已获取云视频配置
 */

public class UserRepositoryStrategyGet extends SaasApiRequest {


    public static class RequestData {
        /**
         * A long, so an unset id is sent as 0 rather than omitted.
         */
        public long repositoryId;
    }

    public RequestData data = new RequestData();

    public UserRepositoryStrategyGet() {

    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        boolean b = buildSaasApi("strategy.storage.UserRepositoryStrategyGet", gson.toJson(data), "1232123");
        return b;
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }


    public static class ResponseData {
        public String recordSaveDays;

        public String serviceTime;

        public String strategyId;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject body) {
            Gson gson = new Gson();
            try {
                // The reply's top-level keys must match these field names. Unmatched keys are
                // ignored, and missing ones leave their fields null.
                data = gson.fromJson(body.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
