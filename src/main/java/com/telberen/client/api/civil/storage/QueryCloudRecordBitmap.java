/*
 * Asks for the cloud-recording bitmap of one device channel for a given year and month. The filled
 * data is serialized by Gson and sent through buildCivilApi, and the paired Response copies the
 * reply's bitmap string into ResponseData unchanged.
 */
package com.telberen.client.api.civil.storage;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
 * 获取录像bitmap
 */
public class QueryCloudRecordBitmap extends CivilApiRequest {
    /**
     * type is a String, so Gson writes it quoted, for example "type":"1". year and month are ints
     * and are always written, as 0 when not set.
     */
    public static class RequestData {
        /**
         * 设备ID
         */
        public String deviceId;
        /**
         * 设备通道ID
         */
        public String channelId;
        /**
         * 查询类型：0表示返回bitmap直接录像存在的天，1表示返回bitmap直接是否存在报警录像
         */
        public String type;
        /**
         * 年
         */
        public int year;
        /**
         * 月
         */
        public int month;
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("civil.storage.QueryCloudRecordBitmap", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        /**
         * 录像bitmap信息
         */
        public String bitmap;
    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject object) {
            Gson gson = new Gson();
            try {
                // A reply without a bitmap key leaves bitmap null, and a parse error leaves data
                // itself null, so callers need to check both.
                data = gson.fromJson(object.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}
