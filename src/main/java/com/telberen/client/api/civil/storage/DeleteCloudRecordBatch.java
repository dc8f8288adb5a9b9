/*
 * Removes the cloud records of one device channel and record type that fall within a time range.
 * build() serializes the identifiers and the range with Gson and passes them to buildCivilApi as
 * civil.storage.DeleteCloudRecordBatch. The Response from createResponse() reads the count
 * recordNum back from the reply.
 */
package com.telberen.client.api.civil.storage;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class DeleteCloudRecordBatch extends CivilApiRequest {
    //请求参数定义
    public static class RequestData{
        public String deviceId; // 设备ID
        public String channelId; // 通道号ID
        public String type; // 录制类型
        /**
         * beginTime and endTime are primitive longs, so an unset bound goes out as 0 rather than
         * being left out of the JSON.
         */
        public long beginTime; //开始时间
        public long endTime; // 结束时间
    }

    public static class ResponseData{
        public int recordNum; // 删除的起始时间recordId个数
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
        return buildCivilApi("civil.storage.DeleteCloudRecordBatch",gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
