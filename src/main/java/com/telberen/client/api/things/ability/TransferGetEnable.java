/*
 * Asks which message-publishing types are enabled for a device, both at device level and per
 * channel. The caller names the types to check in data.transferContent. build() serializes data
 * with Gson and passes it to buildCivilApi, which takes only the method name and the JSON, with no
 * extra code. The Response from createResponse() maps the reply onto ResponseData, where each type
 * comes back paired with an enable string.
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
 * 查询-消息发布功能状态
 * 用于查询用户对消息发布功能的开启状态。
 *
 */

public class TransferGetEnable extends CivilApiRequest
{

    public TransferGetEnable()
    {
    }


    /**
     * 构造api
     */
    @Override
    public boolean build()
    {
        Gson gson = new Gson();
        // Example: deviceId "d1", one device type "a", and channel 1 asking for types "a" and "b"
        // give a body like
        // {"deviceId":"d1","transferContent":{"device":[{"type":"a"}],"channels":[{"channelId":1,"type":["a","b"]}]}}.
        return buildCivilApi("things.ability.TransferGetEnable",gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse()
    {
        return new TransferGetEnable.Response();
    }

    public static class RequestData
    {
        public RequestData(){}

        // (必选参数) String 设备ID
        public String deviceId;

        // (必选参数) TransferContent
        public TransferGetEnable.RequestData.TransferContent transferContent = new TransferGetEnable.RequestData.TransferContent();

        /**
         * Both lists start empty. If left as initialized, they serialize as [] and are not
         * omitted, so the body keeps both keys even when nothing is queried at that level.
         */
        public static class TransferContent
        {

            // List[DeviceElement] 设备类型列表
            public List<TransferGetEnable.RequestData.TransferContent.DeviceElement> device = new ArrayList();

            // List[ChannelsElement] 通道类型列表
            public List<TransferGetEnable.RequestData.TransferContent.ChannelsElement> channels = new ArrayList();

            public static class DeviceElement
            {

                // (必选参数) String 类型
                public String type;

            }


            /**
             * channelId is a primitive, so an unset one goes out as 0 and is not left out. type
             * names every type to query on that channel as plain strings.
             */
            public static class ChannelsElement
            {

                // (必选参数) int 通道号
                public int channelId;

                // (必选参数) List[String] 类型
                public List<String> type = new ArrayList();

            }


        }

    }

    public static class Response extends CivilApiResponse
    {

        public TransferGetEnable.ResponseData data;



        @Override
        public void parseData(JSONObject jsonObj)
        {
            Gson gson = new Gson();
            try {
                // Missing channels or device keys leave those lists empty. A reply that cannot be
                // mapped is printed and leaves data null.
                data = gson.fromJson(jsonObj.toString(),TransferGetEnable.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData
    {

        // (可选参数) List[ChannelsElement] 类型数组
        public List<TransferGetEnable.ResponseData.ChannelsElement> channels = new ArrayList();

        // (可选参数) List[DeviceElement] 类型数组
        public List<TransferGetEnable.ResponseData.DeviceElement> device = new ArrayList();

        /**
         * The reply gives one DetailElement per type on a channel, pairing the type with its
         * enable value. The request sent only bare type names.
         */
        public static class ChannelsElement
        {

            // (可选参数) List[DetailElement] 详细信息
            public List<TransferGetEnable.ResponseData.ChannelsElement.DetailElement> detail = new ArrayList();

            // (可选参数) int 通道号
            public int channelId;

            public static class DetailElement
            {

                // (可选参数) String enable
                public String enable;

                // (可选参数) String 类型
                public String type;


            }

        }

        /**
         * enable is kept as the string returned and is not converted to a boolean. An entry whose
         * keys are absent keeps null in both fields.
         */
        public static class DeviceElement
        {

            // (可选参数) String 类型
            public String type;

            // (可选参数) String enable
            public String enable;


        }

    }
    //请求参数
    public RequestData data = new RequestData();
}
