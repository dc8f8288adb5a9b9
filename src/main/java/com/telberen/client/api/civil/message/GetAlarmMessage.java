/*
 * Sends civil.message.GetAlarmMessage with an alarmId, device and channel ids, readFlag, a time
 * range and a count, and reads back a list of alarms plus an unread total. build serializes data
 * with Gson and passes it with the method name to buildCivilApi. The Response from createResponse
 * maps the reply's data object onto ResponseData.
 */
package com.telberen.client.api.civil.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetAlarmMessage extends CivilApiRequest {
    public static class RequestData {
        /**
         * Every numeric field is a primitive, so each is sent even when left at 0. Only a null
         * deviceId or channelId is dropped from the body.
         */
        public long alarmId = 0;
        public String deviceId;
        public String channelId;
        public int readFlag = 0;
        public long beginTime = 0;
        public long endTime = 0;
        public int count = 0;
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return super.buildCivilApi("civil.message.GetAlarmMessage", gson.toJson(this.data));
    }

    public static class ResponseData {
        public static class AlarmsElement {
            public long alarmId = 0;
            public String deviceId;
            public String channelDeviceId;
            public String channelId;
            public String name;
            public long time = 0;
            public String desc;
            public String remark;
            public String token;
            public int type = 0;
            public int readFlag = 0;
            /**
             * picurlArray starts empty, so an alarm whose reply entry lacks it gets an empty list,
             * not null.
             */
            public List<String> picurlArray = new ArrayList<String>();
            public String thumbUrl;
            public String localDate;
            /**
             * hasLinkage is false whenever the reply leaves it out.
             */
            public boolean hasLinkage = false;
        }

        public List<AlarmsElement> alarms = new ArrayList<AlarmsElement>();
        /**
         * unread is a separate count from the size of alarms, and it stays 0 when the reply omits
         * it.
         */
        public int unread = 0;
    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataObj) {
            final Gson gson = new Gson();
            try {
                // Gson creates a new ResponseData with fresh defaults on each call, so a second
                // parseData replaces the earlier alarms instead of adding to them.
                this.data = gson.fromJson(dataObj.toString(), ResponseData.class);
            } catch (final JsonParseException e) {

                e.printStackTrace();
            }
        }
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
