/*
 * Fetches the default cloud storage strategy for one device channel. build() serializes deviceId
 * and channelId with Gson into the JSON that buildCivilApi sends as
 * civil.storage.GetDefaultStorage. The Response from createResponse() parses the reply into
 * ResponseData, which has a status code and a nested StrategyInfo holding the plan details.
 */
package com.telberen.client.api.civil.storage;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class GetDefaultStorage extends CivilApiRequest {
    //请求参数定义
    public static class RequestData{
        public String deviceId; // 设备ID
        public String channelId; // 通道号ID
    }

    public static class ResponseData{
        public long strategyId; //订单策略ID
        /**
         * A reply without status leaves it at 0, the first code in the list beside it, so a
         * missing key cannot be told apart from that state.
         */
        public int status;//0 表示可以使用 1 表示其他设备 2表示其他通道 3表示时间过期 4表示存在冲突的订单策略
        public int timeLeft;//剩余可以分享次数
        public long beginTime;//时间限制开始时间
        public long endTime;//时间限制结束时间

        public static class StrategyInfo{ // 策略信息
            public int timeLimit; //通道个数
            public String name; // 云服务名称
            public String fee; //价格，单位为元
            public boolean hasTimeLimit;//是否有最长连续录制时间限制
            public int recordStorageTimeLimit;//用户主动录像的云存储时长
            public int alarmStorageTimeLimit;//异常报警触发录像云存储时长
            public String streamInterval;//视频码流时间间隔，单位（s）  05-15两个值
            public int snapInterval;//抓拍图片时间间隔，单位（s）
        }
        /**
         * The nested object is created in advance. If the reply has no strategyInfo key, its
         * fields read as 0, false or null instead of failing on a null reference.
         */
        public StrategyInfo strategyInfo = new StrategyInfo();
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
        return buildCivilApi("civil.storage.GetDefaultStorage",gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
