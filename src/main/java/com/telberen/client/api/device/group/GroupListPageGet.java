/*
 * Sends the "device.group.GroupListPageGet" call with a limit and a group ID, and reads back a
 * list of group ID and name pairs plus a syncFlag string. build serializes data with Gson for
 * buildSaasApi, and parseData maps the reply onto ResponseData.
 */
package com.telberen.client.api.device.group;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GroupListPageGet extends SaasApiRequest {

    /**
     * 请求数据
     */
    public RequestData data = new RequestData();

    public static class RequestData {
        /**
         * 限制返回记录数
         */
        public int limit;
        /**
         * 分组ID
         */
        public long groupId;
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("device.group.GroupListPageGet", gson.toJson(data), "1470295");
    }

    /**
     * 响应
     */
    public static class Response extends SaasApiResponse {

        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonData) {
            Gson gson = new Gson();

            try {
                // A parse failure is printed and leaves data unset on a fresh Response.
                this.data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException exception) {
                exception.printStackTrace();
            }
        }
    }


    public static class ResponseData {
        /**
         * 分组列表
         */
        public List<GroupListElement> groupList = new ArrayList<>();

        public static class GroupListElement {
            /**
             * 分组号
             */
            public long groupId;
            /**
             * 分组名称
             */
            public String groupName;
        }
        /**
         * syncFlag is kept as a String, so Gson reads a number or boolean here as its text. It
         * stays null when the reply has no such key, unlike groupList, which falls back to an
         * empty list.
         */
        public String syncFlag;
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
