/*
 * Reads the recording plan of a device channel. build() serializes deviceId and channelId with
 * Gson for buildCivilApi as civil.storage.GetRecordPlan. The Response from createResponse() maps
 * the reply onto a list of channels, each with its own list of rules. Each rule carries a period
 * string, begin and end times as text, and an enable flag.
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

public class GetRecordPlan extends CivilApiRequest {
    //请求参数定义
    public static class RequestData{
        public String deviceId; // 设备ID
        public String channelId; // 通道号ID
    }

    public static class ResponseData{
        /**
         * The channels list and each rules list start empty, so missing keys give empty lists,
         * though an explicit null in the reply would set null.
         */
        public List<ChannelsElement> channels = new ArrayList<ChannelsElement>();

        public static class ChannelsElement {
            public String channelId; // 通道号ID
            public List<RulesElement> rules = new ArrayList<RulesElement>();

            public static class RulesElement{
                public String period; // 0111110
                /**
                 * beginTime and endTime are Strings here, unlike the long timestamps in the other
                 * requests, so Gson does no time parsing on them.
                 */
                public String beginTime; // 08:00
                public String endTime; // 20:00
                public boolean enable; // true
            }
        }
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
        return buildCivilApi("civil.storage.GetRecordPlan",gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
