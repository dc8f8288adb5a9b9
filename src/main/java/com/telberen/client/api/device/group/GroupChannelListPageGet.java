/*
 * Sends the "device.group.GroupChannelListPageGet" call with a limit and a bind ID, and reads the
 * reply into one flat list. Each entry pairs a group ID and name with a target ID, a type code and
 * a device ID. build serializes data with Gson for buildSaasApi, and parseData maps the reply JSON
 * onto ResponseData.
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

public class GroupChannelListPageGet extends SaasApiRequest {

    /**
     * 请求数据
     */
    public RequestData data = new RequestData();

    /**
     * Both fields are primitives and are always serialized, so an unset limit is sent as 0 rather
     * than left out.
     */
    public static class RequestData {
        /**
         * 限制返回记录数
         */
        public int limit;
        /**
         * 绑定ID
         */
        public long bindId;
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("device.group.GroupChannelListPageGet", gson.toJson(data), "1502770");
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
                // Gson ignores reply keys that have no matching field and leaves absent ones at
                // their defaults, so a reply without list keeps the empty list. type is an int, so
                // a value that does not read as an int raises JsonParseException, which is only
                // printed.
                this.data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException exception) {
                exception.printStackTrace();
            }
        }
    }


    public static class ResponseData {
        /**
         * 列表
         */
        public List<ListElement> list = new ArrayList<>();

        public static class ListElement {
            /**
             * 绑定ID
             */
            public long bindId;
            /**
             * 分组号
             */
            public long groupId;
            /**
             * 目标Id
             */
            public String targetId;
            /**
             * 类型
             */
            public int type;
            /**
             * 分组名称
             */
            public String groupName;
            /**
             * 设备ID
             */
            public String deviceId;
        }
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
