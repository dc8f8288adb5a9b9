/*
 * Sends the "device.group.GetGroupDeviceList" call. The caller fills data, and build turns it into
 * JSON with Gson and passes it to buildSaasApi. Response then reads the reply into a device list,
 * where each device carries its bind ID plus its own ap and channel lists.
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

public class GetGroupDeviceList extends SaasApiRequest {

    /**
     * 请求数据
     */
    public RequestData data = new RequestData();

    /**
     * Gson writes these fields under their Java names. All three are primitives, so they are
     * always sent, as 0 when left unset.
     */
    public static class RequestData {
        /**
         * 限制返回记录数
         */
        public int limit;
        /**
         * 分组ID
         */
        public long groupId;
        /**
         * 绑定ID
         */
        public long bindId;
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("device.group.GetGroupDeviceList", gson.toJson(data), "1470239");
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
                // On a JsonParseException the trace is printed and data keeps its earlier value,
                // which is null on a fresh Response. A reply without deviceList leaves the empty
                // list from the field initializer.
                this.data = gson.fromJson(jsonData.toString(), ResponseData.class);
            } catch (JsonParseException exception) {
                exception.printStackTrace();
            }
        }
    }


    public static class ResponseData {
        /**
         * 设备列表
         */
        public List<DeviceListElement> deviceList = new ArrayList<>();

        public static class DeviceListElement {
            /**
             * 设备ID
             */
            public String deviceId;
            /**
             * 绑定ID
             */
            public long bindId;
            /**
             * ap列表
             */
            public List<String> apList = new ArrayList<>();
            /**
             * 通道列表
             */
            public List<String> channelList = new ArrayList<>();
        }
    }

    @Override
    public TelberenResponse createResponse() {
        // Each call gives a new Response, so two replies never share parsed data.
        return new Response();
    }
}
