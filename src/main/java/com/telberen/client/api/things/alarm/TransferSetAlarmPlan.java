/*
 * Writes alarm plan rules for one or more channels of a device. The caller adds a ChannelsElement
 * per channel under data.transferContent, each with its list of rules. build() serializes data
 * with Gson and passes it to buildCivilApi with the method name. The Response from
 * createResponse() holds only a placeholder.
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
 * 设置-报警计划
 *
 */

public class TransferSetAlarmPlan extends CivilApiRequest
{

    public TransferSetAlarmPlan()
    {
    }


    /**
     * 构造api
     */
    @Override
    public boolean build()
    {
        Gson gson = new Gson();
        // Example: deviceId "d1" with one rule on channel 1 gives a body like
        // {"deviceId":"d1","transferContent":{"channels":[{"channelId":1,"rules":[{"beginTime":…,"endTime":…,"period":…}]}]}}.
        // Any of the three rule strings left null is dropped.
        return buildCivilApi("things.alarm.TransferSetAlarmPlan",gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse()
    {
        return new TransferSetAlarmPlan.Response();
    }

    public static class RequestData
    {
        public RequestData(){}

        // (必选参数) String 设备ID
        public String deviceId;

        // (必选参数) TransferContent
        public TransferSetAlarmPlan.RequestData.TransferContent transferContent = new TransferSetAlarmPlan.RequestData.TransferContent();

        /**
         * channels starts empty and goes out as [] if nothing is added, so the body then names no
         * channel to set.
         */
        public static class TransferContent
        {

            // (必选参数) List[ChannelsElement] 通道信息
            public List<TransferSetAlarmPlan.RequestData.TransferContent.ChannelsElement> channels = new ArrayList();

            /**
             * An unset channelId is sent as 0. rules starts empty, so a channel added without
             * rules is sent with an empty rules array.
             */
            public static class ChannelsElement
            {

                // (必选参数) int 通道值
                public int channelId;

                // (必选参数) List[RulesElement] 报警计划规则
                public List<TransferSetAlarmPlan.RequestData.TransferContent.ChannelsElement.RulesElement> rules = new ArrayList();

                /**
                 * The three values are sent exactly as set, with no format check or ordering here.
                 * Matching the shape read back by the plan query lets a fetched rule be copied
                 * across field by field.
                 */
                public static class RulesElement
                {

                    // (必选参数) String 开始时间
                    public String beginTime;

                    // (必选参数) String 结束时间
                    public String endTime;

                    // (必选参数) String 周期
                    public String period;


                }

            }


        }

    }

    public static class Response extends CivilApiResponse
    {

        public TransferSetAlarmPlan.ResponseData data;

        @Override
        public void parseData(JSONObject jsonObj)
        {
            Gson gson = new Gson();
            try {
                // Only the placeholder can be filled. A reply that cannot be mapped is printed and
                // leaves data null.
                data = gson.fromJson(jsonObj.toString(),TransferSetAlarmPlan.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData
    {

        // 占位字段，无实际数据
        public int _nouse;


    }
    //请求参数
    public RequestData data = new RequestData();
}
