/*
 * Reads the alarm plan rules for one channel of a device. The caller sets deviceId and channelId
 * in data. build() serializes data with Gson and passes it to buildCivilApi with the method name.
 * The Response from createResponse() maps the reply's rules array onto RulesElement objects, each
 * holding a begin time, end time and period as strings.
 */
package com.telberen.client.api.things.alarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 查询-报警计划
 *
 */

public class TransferGetAlarmPlan extends CivilApiRequest
{

    public TransferGetAlarmPlan()
    {
    }


    /**
     * 构造api
     */
    @Override
    public boolean build()
    {
        Gson gson = new Gson();
        // Example: deviceId "d1" and channelId 2 give {"deviceId":"d1","channelId":2}. An unset
        // channelId is sent as 0, not omitted.
        return buildCivilApi("things.alarm.TransferGetAlarmPlan",gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse()
    {
        return new TransferGetAlarmPlan.Response();
    }

    public static class RequestData
    {
        public RequestData(){}

        // (必选参数) String 设备ID
        public String deviceId;

        // (必选参数) int 通道值
        public int channelId;

    }

    public static class Response extends CivilApiResponse
    {

        public TransferGetAlarmPlan.ResponseData data;

        @Override
        public void parseData(JSONObject jsonObj)
        {
            Gson gson = new Gson();
            try {
                // A missing rules key leaves the list empty. A reply that cannot be mapped is
                // printed and leaves data null.
                data = gson.fromJson(jsonObj.toString(),TransferGetAlarmPlan.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData
    {

        // (可选参数) List[RulesElement] 报警计划规则
        public List<TransferGetAlarmPlan.ResponseData.RulesElement> rules = new ArrayList();

        /**
         * beginTime, endTime and period are passed through as strings. Their formats, and whether
         * begin comes before end, are not checked here.
         */
        public static class RulesElement
        {

            // (可选参数) String 开始时间
            public String beginTime;

            // (可选参数) String 结束时间
            public String endTime;

            // (可选参数) String 周期
            public String period;


        }

    }
    //请求参数
    public RequestData data = new RequestData();
}
