/*
 * Sends "device.group.SynDeviceGroup", which takes no real input, and reads back a list of group
 * ID and name pairs. The reply has the same shape as GroupListPageGet's list but without syncFlag.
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

public class SynDeviceGroup extends SaasApiRequest {

    /**
     * 请求数据
     */
    public RequestData data = new RequestData();

    /**
     * The only field is a placeholder, so the body Gson builds is {"_nouse":0} unless the caller
     * sets it.
     */
    public static class RequestData {
        /**
         * 未使用
         */
        public int _nouse;
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("device.group.SynDeviceGroup", gson.toJson(data), "1461918");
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


    public static class ResponseData {
        /**
         * 列表
         */
        public List<GroupListElement> groupList = new ArrayList<>();

        /**
         * This class has the same fields as GroupListPageGet.ResponseData.GroupListElement but is
         * a distinct class, so lists of the two types cannot be assigned to each other.
         */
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
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
