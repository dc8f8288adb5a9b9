/*
 * Queries the cloud storage records of one device channel and record type. The caller sets a time
 * range, a recordId and a count. build() serializes them with Gson for buildCivilApi as
 * civil.storage.GetCloudRecords. The Response from createResponse() maps the reply onto a list of
 * RecordsElement entries. Each entry holds UTC and local times, the storage path, the size, the
 * encryption mode and a cover image URL.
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

public class GetCloudRecords extends CivilApiRequest {
    //请求参数定义
    public static class RequestData{
        public String deviceId; // 设备ID
        public String channelId; // 通道号ID
        public String type; // 录制类型
        public long beginTime; //开始时间
        public long endTime; // 结束时间
        /**
         * recordId and count are primitives, so they are always sent, and an unset recordId goes
         * out as 0.
         */
        public long recordId; // 云存储记录索引
        public int count; // 待查询云存储记录条数 == 0 表示默认返回20条 > 50 报错
    }

    public static class ResponseData{
        /**
         * When the reply has a records key, Gson replaces this initial empty list with the parsed
         * array. Without that key the list stays empty rather than null.
         */
        public List<RecordsElement> records = new ArrayList<RecordsElement>();

        public static class RecordsElement{
            public String deviceId; // 设备ID
            public String channelId; // 通道号ID
            public long recordId; // 云存储记录索引
            public long beginTime; //开始时间（格林威治时间）
            public String beginTimeLocal ; // "2016-08-23 18:20:00",  //开始时间（本地时间）
            public int encryptMode;   // 加密模式,  // 0-不加密 1-向云API提供公钥的加密方式 2-云API自己设置加密密钥
            public long endTime; // 结束时间 (格林威治时间)
            public String endTimeLocal ; // "2016-08-23 18:20:00",  // 结束时间（本地时间）
            public String recordPath ; // : "/20160823182000.idx", // 录制文件在云存储中的路径
            public long size ; // 1000   // 录制文件的大小
            public String thumbUrl ; // 录像的封面图片
        }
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
        return buildCivilApi("civil.storage.GetCloudRecords",gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
