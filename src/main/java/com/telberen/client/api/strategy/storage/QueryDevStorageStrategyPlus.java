/*
 * Queries, for one deviceId and channelId, a strategyStatus with beginTime and endTime, all kept
 * as the server's strings. Callers fill data and call build, which serializes it with Gson for
 * buildSaasApi. They then read Response.data once parseData has run on the reply.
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
 * 查询设备通道云存储策略状态及起止时间
 */

public class QueryDevStorageStrategyPlus extends SaasApiRequest {

    public static class RequestData {
        public String channelId;
        public String deviceId;
    }

    public RequestData data = new RequestData();

    public QueryDevStorageStrategyPlus() {

    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        boolean b = buildSaasApi("strategy.storage.QueryDevStorageStrategyPlus", gson.toJson(data), "891156");
        return b;
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }


    /**
     * Times and status stay raw strings, with no parsing here. A key absent from the reply leaves
     * its field null.
     */
    public static class ResponseData {
        public String beginTime;
        public String endTime;
        public String strategyStatus;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject body) {
            Gson gson = new Gson();
            try {
                // A JSON number given for any of these fields is stored as its text, because
                // Gson's string reader accepts numbers.
                data = gson.fromJson(body.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
