/*
 * Runs a paged query over several device ids and reads back storage entries with start and end
 * times, plus a count. The caller fills data, and build serializes it with Gson and hands it to
 * buildSaasApi under a fixed method name. createResponse returns the Response whose parseData maps
 * the reply onto ResponseData.
 */
package com.telberen.client.api.strategy.cloud;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QueryStorageInfoForMixCloud extends SaasApiRequest {

    public RequestData data = new RequestData();

    public static class RequestData {
        /**
         * Starts empty, so a request with no ids sends [].
         */
        public List<String> deviceIds = new ArrayList<>();
        /**
         * Page number and size are Strings, so they go out quoted, and are dropped from the JSON
         * when left null.
         */
        public String pageNum;
        public String pageSize;

    }

    public static class Response extends SaasApiResponse{

        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObj) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jsonObj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // data stays null if parsing fails.
                e.printStackTrace();
            }
        }

    }

    public static class ResponseData {

        public List<StorageInfosElement> storageInfos = new ArrayList<>();
        /**
         * Read straight from the reply, not counted from storageInfos; an absent key leaves 0.
         */
        public int count;
        public static class StorageInfosElement{
            public String storageId;
            public String deviceId;
            public String channelId;
            /**
             * Times are numbers here, while the strategy replies elsewhere in this package carry
             * times as strings.
             */
            public long startTime;
            public long endTime;

        }
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("strategy.cloud.QueryStorageInfoForMixCloud", gson.toJson(data), "1160162");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

}
