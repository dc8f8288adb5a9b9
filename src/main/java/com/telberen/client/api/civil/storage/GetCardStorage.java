/*
 * Looks up the cloud storage plan tied to a card number. build() sends the card number as JSON
 * through buildCivilApi under civil.storage.GetCardStorage. The Response created by
 * createResponse() maps the reply onto ResponseData, which carries the plan's strategy ID, name,
 * price and storage limits.
 */
package com.telberen.client.api.civil.storage;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class GetCardStorage extends CivilApiRequest {
    //请求参数定义
    public static class RequestData{
        public String cardNo; //卡号
    }

    public static class ResponseData{
        public int timeLimit; //通道个数
        public long strategyId; //订单策略ID
        public String name; // 云服务名称
        /**
         * fee is held as a String, so a price such as 9.90 keeps the exact text the server sent
         * and is not rounded as a floating-point value would be.
         */
        public String fee; //价格，单位为元
        /**
         * A reply that leaves out hasTimeLimit reads as false, because Gson leaves a missing
         * boolean at its default.
         */
        public boolean hasTimeLimit;//是否有最长连续录制时间限制
        public int recordStorageTimeLimit;//用户主动录像的云存储时长
        public int alarmStorageTimeLimit;//异常报警触发录像云存储时长
        public String streamInterval;//视频码流时间间隔，单位（s）  05-15两个值
        public int snapInterval;//抓拍图片时间间隔，单位（s）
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
        return buildCivilApi("civil.storage.GetCardStorage",gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
