/*
 * Sends an edit through the "dmss.manage.UserDeviceModify" call. The flow is fill data, then
 * build, then createResponse and parseData, as with the other calls here. Its RequestData has the
 * same fields as UserDeviceAdd's, so both calls produce JSON of the same shape.
 */
package com.telberen.client.api.dmss.manage;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/** 编辑用户设备
 */
public class UserDeviceModify extends SaasApiRequest {

    public RequestData data = new RequestData();

    /** 构造 Request */
    public boolean build() {
        Gson gson = new Gson();
        // Only non-null fields are written, so fields left null are absent from the body rather
        // than sent as null; for example, setting did and deviceName gives
        // {"deviceName":…,"did":…}.
        return buildSaasApi("dmss.manage.UserDeviceModify",gson.toJson(data),"1007134");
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
                // On a parse failure the exception goes to stderr and data is not assigned.
                data = gson.fromJson(obj.toString(), UserDeviceModify.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    /** 返回数据格式定义 */
    public static class ResponseData {
        /**
         * A placeholder, so whatever keys the reply holds, nothing but this 0-or-parsed int is
         * kept.
         */
        public int _nouse;
    }

    /** 请求数据格式定义 */
    public static class RequestData {
        /**
         * Every field is a String, including ones such as channelCount and devicePort, so values
         * go out as JSON strings, for example "8000" and not 8000.
         */
        public String channelCount;     public String deviceAddType;    public String deviceDdnsDomain; public String deviceIp;         public String deviceName;
        public String devicePassword;   public String devicePort;       public String deviceSerialNumber;   public String deviceUserName;   public String did;
        public String extra;            public String hasVto;           public String isSupportPreview; public String moduleType;       public String playbackType;
        public String previewType;      public String roomName;         public String showRoomName;     public String soundOnly;
    }
}
