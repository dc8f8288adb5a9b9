/*
 * Deletes chosen cloud storage records of one device channel and record type, listed by record
 * index. build() serializes deviceId, channelId, type and the recordId list to JSON and passes it
 * to buildCivilApi as civil.storage.DeleteCloudRecord. The Response from createResponse() parses
 * the reply into ResponseData.
 */
package com.telberen.client.api.civil.storage;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DeleteCloudRecord extends CivilApiRequest {
    //请求参数定义
    public static class RequestData{
        public String deviceId; // 设备ID
        public String channelId; // 通道号ID
        public String type; // 录制类型
        /**
         * The list starts empty, so Gson sends "recordId":[] when nothing is added. Adding the
         * indexes 12 and 15 sends "recordId":[12,15].
         */
        public List<Long> recordId = new ArrayList<Long>(); // 云存储记录索引
    }

    public static class ResponseData{
        public int _nouse; // 没用
    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jObj) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jObj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    //参数实例化
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("civil.storage.DeleteCloudRecord",gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
