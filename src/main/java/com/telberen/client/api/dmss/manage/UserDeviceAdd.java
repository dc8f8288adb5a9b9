/*
 * Wraps the "dmss.manage.UserDeviceAdd" call as a request and response pair. Callers fill the
 * public data object, call build to turn it into JSON for buildSaasApi, and then use
 * createResponse to get a Response whose parseData reads the reply into ResponseData.
 */
package com.telberen.client.api.dmss.manage;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/** 添加用户设备
 */
public class UserDeviceAdd extends SaasApiRequest {

    public RequestData data = new RequestData();

    /** 构造 Request */
    public boolean build() {
        Gson gson = new Gson();
        // By default Gson leaves out fields that are null, so only the RequestData fields set
        // before this call reach the body; with just did set to "d1" the body is {"did":"d1"}.
        // buildSaasApi's boolean is returned unchanged.
        return buildSaasApi("dmss.manage.UserDeviceAdd",gson.toJson(data),"1007134");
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
                // If the reply fails to parse, the exception is only printed and data keeps its
                // earlier value, which is null if nothing parsed yet, so callers should null-check
                // it.
                data = gson.fromJson(obj.toString(), UserDeviceAdd.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    /** 返回数据格式定义 */
    public static class ResponseData {
        /**
         * Carries no payload, and Gson ignores keys it has no field for, so any JSON object parses
         * here with _nouse left 0 when absent.
         */
        public int _nouse;
    }

    /** 请求数据格式定义 */
    public static class RequestData {
        public String channelCount;     public String deviceAddType;    public String deviceDdnsDomain; public String deviceIp;         public String deviceName;
        public String devicePassword;   public String devicePort;       public String deviceSerialNumber;   public String deviceUserName;   public String did;
        public String extra;            public String hasVto;           public String isSupportPreview; public String moduleType;       public String playbackType;
        public String previewType;      public String roomName;         public String showRoomName;     public String soundOnly;
    }
}
