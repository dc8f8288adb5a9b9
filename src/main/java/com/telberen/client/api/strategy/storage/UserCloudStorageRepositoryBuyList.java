/*
 * Fetches a list of repository entries, each with repositoryId, recordSaveDays and serviceTime,
 * for the operateId given in data. build serializes the request with Gson and hands it to
 * buildSaasApi. The Response maps the reply's userRepositoryStrategyList array onto typed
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
 * 商城用户可购买套餐列表
 */

public class UserCloudStorageRepositoryBuyList extends SaasApiRequest {



    public static class RequestData {
        /**
         * If left null, operateId is omitted by Gson, so the payload is {}.
         */
        public String operateId;
    }

    public RequestData data = new RequestData();

    public UserCloudStorageRepositoryBuyList() {

    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        boolean b = buildSaasApi("strategy.storage.UserCloudStorageRepositoryBuyList", gson.toJson(data), "950020");
        return b;
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }


    public static class ResponseData {
        public static class UserRepositoryStrategyListElement {
            public String recordSaveDays;
            public String repositoryId;
            public String serviceTime;
        }

        /**
         * Starts empty, so a reply without this key yields an empty list rather than null. Gson
         * builds ResponseData through its no-argument constructor and only overwrites fields whose
         * keys appear in the JSON.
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
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
