/*
 * Asks how many cloud recordings a device channel has between two times. Gson serializes data for
 * buildCivilApi, and the paired Response reads the count into ResponseData.recordNum.
 */
package com.telberen.client.api.civil.storage;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
 * 获取录像数目
 */
public class QueryCloudRecordNum extends CivilApiRequest {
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
         * 0表示获取设备当前的录像数目，1表示获取报警录像的数目
         */
        public String type;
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
     * beginTime and endTime are primitive longs, so leaving them unset still sends 0 for each
     * rather than dropping the keys.
     */
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("civil.storage.QueryCloudRecordNum", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        /**
         * 录像数目
         */
        public int recordNum;
    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject object) {
            Gson gson = new Gson();
            try {
                // recordNum reads 0 both when the reply reports zero and when the key is missing;
                // only a parse error leaves data null.
                data = gson.fromJson(object.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}
