/*
 * Sends a set of repositoryId entries together with a set of deviceId and channelId pairs in one
 * request, and reads back a result string. Callers add elements to the two lists in data before
 * build, which serializes the whole nested structure with Gson for buildSaasApi. The Response maps
 * the reply onto ResponseData.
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
 * 用户已获取云视频配置转入设备
 */

public class UserCloudStorageStrategyRepositorySetToDevice extends SaasApiRequest {

    public static class RequestData {

        public static class RepositoryListElement {

            public String repositoryId;
        }

        /**
         * Initialized empty so callers can add to it directly. If left empty, Gson still writes
         * it, as "repositoryList":[].
         */
        public List<RepositoryListElement> repositoryList = new ArrayList<>();

        public static class DevicesElement {

            public String channelId;
            public String deviceId;
        }

        /**
         * Entries are sent in list order. A null channelId or deviceId in an element is dropped
         * from that element's JSON object.
         */
        public List<DevicesElement> devices = new ArrayList<>();
    }

    public RequestData data = new RequestData();

    public UserCloudStorageStrategyRepositorySetToDevice() {

    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        boolean b = buildSaasApi("strategy.storage.UserCloudStorageStrategyRepositorySetToDevice", gson.toJson(data), "1577493");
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
                // Parse errors are only printed, leaving data null on a fresh Response.
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
