/*
 * Requests two lists with a request body holding only _nouse. userDeviceStrategyList entries tie a
 * deviceId and channelId to start and end times, save days and autoRenewal.
 * userRepositoryStrategyList entries carry repositoryId, recordSaveDays and serviceTime. build
 * sends the request through buildSaasApi, and the Response fills both lists from one reply.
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
 * 用户已获取云视频列表
 */

public class UserCloudStorageRepositoryList extends SaasApiRequest {

    public static class RequestData {
        /**
         * As an int it is always serialized, so the payload is {"_nouse":0} unless changed.
         */
        public int _nouse;
    }

    public RequestData data = new RequestData();

    public UserCloudStorageRepositoryList() {

    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        boolean b = buildSaasApi("strategy.storage.UserCloudStorageRepositoryList", gson.toJson(data), "1577493");
        return b;
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }


    public static class ResponseData {
        public static class UserDeviceStrategyListElement {
            public String autoRenewal;
            public String channelId;
            public String channelName;
            public String deviceId;
            public String endTime;
            public String recordSaveDays;
            public String startTime;
        }

        /**
         * Same shape as the element of the same name in UserCloudStorageRepositoryBuyList but a
         * separate type, so values cannot be assigned across the two without copying field by
         * field.
         */
        public static class UserRepositoryStrategyListElement {
            public String recordSaveDays;
            public String repositoryId;
            public String serviceTime;
        }

        /**
         * Both lists start empty, and a reply missing either key leaves that list empty. Callers
         * can therefore iterate without a null check once data itself is non-null.
         */
        public List<UserDeviceStrategyListElement> userDeviceStrategyList = new ArrayList<>();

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
