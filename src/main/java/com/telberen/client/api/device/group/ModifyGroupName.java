/*
 * Sends "device.group.ModifyGroupName" with a group ID and a new name. build serializes data with
 * Gson, and the parsed reply fills only a placeholder int.
 */
package com.telberen.client.api.device.group;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class ModifyGroupName extends SaasApiRequest {

    /**
     * 请求数据
     */
    public RequestData data = new RequestData();

    /**
     * groupName is a reference, so Gson leaves it out of the JSON when it is null. groupId is a
     * primitive and is always sent.
     */
    public static class RequestData {
        /**
         * 分组号
         */
        public long groupId;
        /**
         * 分组名
         */
        public String groupName;
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("device.group.ModifyGroupName", gson.toJson(data), "1470239");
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
                this.data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException exception) {
                exception.printStackTrace();
            }
        }
    }


    /**
     * A reply without _nouse leaves it at 0.
     */
    public static class ResponseData {
        /**
         * 未使用
         */
        public int _nouse;
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
