/*
 * Sets the on/off state of message-publishing types for a device, at device level and per channel.
 * Each device entry, and each channel's detail entry, pairs one type with its enable value.
 * build() serializes data with Gson and passes it to buildCivilApi with only the method name. The
 * Response from createResponse() carries just a placeholder, so the reply holds no state to read
 * back.
 */
package com.telberen.client.api.things.ability;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 设置-消息发布功能状态
 * 用于设置用户消息发布功能的开启状态。
 *
 */

public class TransferSetEnable extends CivilApiRequest
{

    public TransferSetEnable()
    {
    }


    /**
     * 构造api
     */
    @Override
    public boolean build()
    {
        Gson gson = new Gson();
        // Example: deviceId "d1" with channel 2 enabling type "a" gives a body like
        // {"deviceId":"d1","transferContent":{"device":[],"channels":[{"channelId":2,"detail":[{"type":"a","enable":"1"}]}]}},
        // where the enable text is whatever the caller set.
        return buildCivilApi("things.ability.TransferSetEnable",gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse()
    {
        return new TransferSetEnable.Response();
    }

    public static class RequestData
    {
        public RequestData(){}

        // (必选参数) String 设备ID
        public String deviceId;

        // (必选参数) TransferContent
        public TransferSetEnable.RequestData.TransferContent transferContent = new TransferSetEnable.RequestData.TransferContent();

        public static class TransferContent
        {

            // List[DeviceElement] 设备类型列表
            public List<TransferSetEnable.RequestData.TransferContent.DeviceElement> device = new ArrayList();

            // List[ChannelsElement] 通道类型列表
            public List<TransferSetEnable.RequestData.TransferContent.ChannelsElement> channels = new ArrayList();

            /**
             * Each entry sets one device-level type. A null type or enable is left out of that
             * entry's JSON, not sent as null.
             */
            public static class DeviceElement
            {

                // (必选参数) String 类型
                public String type;

                // (必选参数) String enable
                public String enable;

            }


            /**
             * Because channelId is an int, forgetting to set it sends channel 0. detail holds one
             * type/enable pair for each setting changed on that channel.
             */
            public static class ChannelsElement
            {

                // (必选参数) int 通道号
                public int channelId;

                // (必选参数) List[DetailElement] 详细信息
                public List<TransferSetEnable.RequestData.TransferContent.ChannelsElement.DetailElement> detail = new ArrayList();

                public static class DetailElement
                {

                    // (必选参数) String 类型
                    public String type;

                    // (必选参数) String enable
                    public String enable;


                }

            }


        }

    }

    public static class Response extends CivilApiResponse
    {

        public TransferSetEnable.ResponseData data;

        @Override
        public void parseData(JSONObject jsonObj)
        {
            Gson gson = new Gson();
            try {
                // Only the placeholder _nouse can be filled. A reply that cannot be mapped is
                // printed and leaves data null.
                data = gson.fromJson(jsonObj.toString(),TransferSetEnable.ResponseData.class);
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
