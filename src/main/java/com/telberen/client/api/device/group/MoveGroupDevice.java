/*
 * Sends "device.group.MoveGroupDevice" to add and remove devices for one group in a single
 * request. data names the group and holds two lists, one of devices to add and one of devices to
 * delete, each naming a device with its channel and ap lists. build serializes the whole nested
 * tree with Gson, and the reply is read into a group ID and name.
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

public class MoveGroupDevice extends SaasApiRequest {

    /**
     * 请求数据
     */
    public RequestData data = new RequestData();

    /**
     * Both device lists start empty, so a request that fills neither still sends both as empty
     * JSON arrays.
     */
    public static class RequestData {
        /**
         * 分组号
         */
        public long groupId;
        /**
         * 分组名称
         */
        public String groupName;
        /**
         * 添加设备列表
         */
        public List<DeviceListToAddElement> deviceListToAdd = new ArrayList<>();

        public static class DeviceListToAddElement {
            /**
             * 设备ID
             */
            public String deviceId;
            /**
             * 通道列表
             */
            public List<String> channelList = new ArrayList<>();
            /**
             * ap列表
             */
            public List<String> apList = new ArrayList<>();
        }
        /**
         * 删除设备列表
         */
        public List<DeviceListToDeleteElement> deviceListToDelete = new ArrayList<>();

        /**
         * This class has the same fields as DeviceListToAddElement but is a separate type, so a
         * change to one class does not carry over to the other.
         */
        public static class DeviceListToDeleteElement {
            /**
             * 设备ID
             */
            public String deviceId;
            /**
             * 通道列表
             */
            public List<String> channelList = new ArrayList<>();
            /**
             * ap列表
             */
            public List<String> apList = new ArrayList<>();
        }

    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // The lists are read when build runs, so elements added afterwards are not in this
        // request.
        return buildSaasApi("device.group.MoveGroupDevice", gson.toJson(data), "1516033");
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
                // On failure data keeps its earlier value. A reply with no groupName leaves it
                // null, and one with no groupId leaves it 0.
                this.data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException exception) {
                exception.printStackTrace();
            }
        }
    }


    public static class ResponseData {
        /**
         * 分组号
         */
        public long groupId;
        /**
         * 分组名称
         */
        public String groupName;
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
