/*
 * Reads a device's scene modes via "transfer.device.DefenceSceneModeGet". The request carries only
 * deviceId and the fixed url "/device/scenemode/query". The reply's data decodes into
 * ResponseData: curType is the current mode and allType holds every available mode name.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DefenceSceneModeGet extends SaasApiRequest {
    /**
     * 接收响应包数据
     */
    @Override
    public TelberenResponse createResponse() {
        // Returns a new Response whose data stays null until parseData runs.
        return new Response();
    }

    /**
     * 构建请求包
     *
     * @return true表示构建成功，false表示构建失败
     */
    @Override
    public boolean build() {
        Gson gson = new Gson();
        // With no content, the JSON is just deviceId and url.
        return buildSaasApi("transfer.device.DefenceSceneModeGet",gson.toJson(data),"1081481");
    }
    

    /**
     * 请求包数据
     */
    public RequestData data = new RequestData();

    /**
     * 请求响应消息体
     */
    public static class ResponseData {
        /**
         * curType :
         * allType : ["custom","home","sleep","out","null"]
         */


        public String curType;
        /**
         * 当前场景模式，自带模式，"custom","home","sleep","out","null"
         */
        public List<String> allType = new ArrayList<String>();

    }

    /**
     * 应答包
     */
    public static class Response extends SaasApiResponse{
        /**
         * 接收解析了统一消息头，协议相关数据
         *
         * @param responseData saas消息的data部分，可以直接使用此data创建gson对象，对响应包解析
         */
        @Override
        public void parseData(JSONObject responseData) {
            Gson gson = new Gson();
            try {
                // allType starts as an empty list and keeps it when the reply has no "allType"
                // key. A malformed reply is printed and data keeps its earlier value.
                data = gson.fromJson(responseData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }

        /**
         * 应答包数据
         */
        public ResponseData data;
    }

    /**
     * Only deviceId is meant to be set; url is final.
     */
    public static class RequestData{
        /**
         * 设备ID
         */
        public String deviceId;

        /**
         * 请求命令
         */
        public final String url = "/device/scenemode/query";

    }
}
