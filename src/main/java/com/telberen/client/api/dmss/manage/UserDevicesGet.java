/*
 * Fetches a device list with the "dmss.manage.UserDevicesGet" call. The request carries only a
 * placeholder. The reply is read by parseData into a list of records that have the same fields as
 * the add and modify requests.
 */
package com.telberen.client.api.dmss.manage;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** 查询用户设备列表
 */
public class UserDevicesGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    /** 构造 Request */
    public boolean build() {
        Gson gson = new Gson();
        // The int placeholder is never null, so Gson always writes it and the body is
        // {"_nouse":0}.
        return buildSaasApi("dmss.manage.UserDevicesGet",gson.toJson(data),"1007134");
    }

    /** 返回 Response 的对象 */
    public TelberenResponse createResponse() {
        return new Response();
    }

    /** Response类 */
    public static class Response extends SaasApiResponse {
        public ResponseData data;

        /** 返回业务JSON对象，需要使用 GSON 解析为 Data 对象 */
        @Override
        public void parseData(JSONObject obj) {
            Gson gson = new Gson();
            try {
                // Gson creates ResponseData through its no-arg constructor, so a reply without
                // deviceList keeps the empty list from the initializer. An explicit null value
                // sets the list to null.
                data = gson.fromJson(obj.toString(), UserDevicesGet.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    /** 返回数据格式定义 */
    public static class ResponseData {
        public static class DeviceListElement {
            /**
             * Gson reads JSON numbers and booleans into String fields as their text, so a reply
             * value of 4 for channelCount becomes "4".
             */
            public String channelCount;     public String deviceAddType;    public String deviceDdnsDomain; public String deviceIp;         public String deviceName;
            public String devicePassword;   public String devicePort;       public String deviceSerialNumber;   public String deviceUserName;   public String did;
            public String extra;            public String hasVto;           public String isSupportPreview; public String moduleType;       public String playbackType;
            public String previewType;      public String roomName;         public String showRoomName;     public String soundOnly;
        }
        /**
         * Empty, not null, when the key is missing, so it can be iterated directly after a
         * successful parse.
         */
        public List<DeviceListElement> deviceList = new ArrayList<>();
    }

    /** 请求数据格式定义 */
    public static class RequestData {
        /**
         * Gives the request body one key so that it is never an empty object.
         */
        public int _nouse;
    }
}
