/*
 * Lists the cloud recordings of a device channel within a time range. The caller fills data, and
 * build() serializes it and calls buildCivilApi with the method name. The Response from
 * createResponse() binds the reply into a list of RecordsElement entries, each carrying times,
 * size, path, thumbnail and encryption flag.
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

/**
 * 获取录像列表
 */
public class QueryCloudRecords extends CivilApiRequest {
    /**
     * type and need are Strings and go out quoted, for example "type":"0". When they are left
     * null, Gson leaves them out of the body altogether.
     */
    public static class RequestData {
        /**
         * 设备ID
         */
        public String deviceId;
        /**
         * 通道ID
         */
        public String channelId;
        /**
         * 查询类型：0表示获取所以的录像，1表示获取报警录像
         */
        public String type;
        /**
         * 是否需要返回拍目的地址
         */
        public String need;
        /**
         * 开始时间
         */
        public long beginTime;
        /**
         * 结束时间
         */
        public long endTime;
    }

    /**
     * Fields must be set before build() is called, because build() serializes them at that moment.
     */
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("civil.storage.QueryCloudRecords", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        /**
         * 录像列表
         */
        public static class RecordsElement {
            /**
             * 录像记录ID
             */
            public long recordId;
            /**
             * 设备ID
             */
            public String deviceId;
            /**
             * 设备通道ID
             */
            public String channelId;
            /**
             * 录像开始时间（UTC ms）
             */
            public long beginTime;
            /**
             * 录像结束时间（UTC ms）
             */
            public long endTime;
            /**
             * 录像开始时间本地格式
             */
            public String beginTimeLocal;
            /**
             * 录像结束时间本地格式
             */
            public String endTimeLocal;
            /**
             * 录像文件大小（bytes）
             */
            public long size;
            /**
             * 录像文件地址
             */
            public String recordPath;
            /**
             * 录像缩略图的url
             */
            public String thumbUrl;
            /**
             * 录像加密方式 0表示录像未加密，非0表示录像加密
             */
            public int encryptMode;
        }

        /**
         * 录像列表
         */
        public List<RecordsElement> records = new ArrayList<>();
    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject object) {
            Gson gson = new Gson();
            try {
                // A reply without a records key keeps the empty list. Each element's fields
                // default to 0 or null when the reply omits them, so an encryptMode of 0 can also
                // mean the key was absent.
                data = gson.fromJson(object.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}
