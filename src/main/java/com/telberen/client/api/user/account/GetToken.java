/*
 * Obtains a sessionId and token, sending the caller's longitude and latitude. The RequestData
 * constructor creates GpsInfo up front, so data.gpsInfo can be filled directly. build() serializes
 * it, and the Response maps the reply into ResponseData through Gson.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 获取sessionId和token
 */
public class GetToken extends SaasApiRequest {
    public static class RequestData{
        public static class GpsInfo{
            public double longitude;//当前经度
            public double latitude;//当前纬度
        }
        public GpsInfo gpsInfo;//经纬度信息
        public RequestData() {
            // Without this, gpsInfo would be null and omitted. Left unset, it goes out as
            // {"gpsInfo":{"longitude":0.0,"latitude":0.0}}.
            gpsInfo = new RequestData.GpsInfo();
        }
    }
    public RequestData data = new RequestData();
    public static class ResponseData {
        public String sessionId;
        public String token;
        public String username;
        /**
         * Declared as String, so Gson reads a numeric value in the reply as its text form.
         */
        public String failNum;//请求失败次数
    }
    public static class Response extends SaasApiResponse{
        public ResponseData data;
        @Override
        public void parseData(JSONObject json_ret) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(json_ret.toString(), ResponseData.class);
            }catch (JsonParseException e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("user.account.GetToken", gson.toJson(data),"834884");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
