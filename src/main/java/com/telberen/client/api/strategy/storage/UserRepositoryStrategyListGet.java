/*
 * Fetches a list of repository entries, each with recordSaveDays, repositoryId, serviceTime and
 * strategyId, for the repositoryId and limit given in data. build serializes the request with Gson
 * for buildSaasApi. The Response turns the reply's userRepositoryStrategyList array into typed
 * elements.
 */
package com.telberen.client.api.strategy.storage;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 查询用户仓库的已获取云视频配置列表
 */

public class UserRepositoryStrategyListGet extends SaasApiRequest {


    public static class RequestData {
        /**
         * Both primitives are always written; left untouched, they send
         * {"repositoryId":0,"limit":0}.
         */
        public long repositoryId;
        public int limit;
    }

    public RequestData data = new RequestData();

    public UserRepositoryStrategyListGet() {

    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        boolean b = buildSaasApi("strategy.storage.UserRepositoryStrategyListGet", gson.toJson(data), "1234801");
        return b;
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }


    public static class ResponseData {

        public static class UserRepositoryStrategyListElement {

            public String recordSaveDays;
            /**
             * A string here, while the request side uses a long, so feeding a value read here back
             * into a request needs a conversion such as Long.parseLong.
             */
            public String repositoryId;
            public String serviceTime;
            public String strategyId;
        }

        /**
         * Empty by default, so a reply without this key gives an empty list instead of null.
         */
        public List<UserRepositoryStrategyListElement> userRepositoryStrategyList = new ArrayList<>();
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject body) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(body.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // Only printed; data then keeps its prior value.
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
