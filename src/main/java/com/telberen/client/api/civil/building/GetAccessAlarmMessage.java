/*
 * Requests "civil.building.GetAccessAlarmMessage" for a deviceId, together with method, beginTime,
 * endTime, result, count and alarmId, and reads back a list of alarm entries. build() serializes
 * data with Gson when it is called. createResponse() supplies the Response whose parseData maps
 * the reply into ResponseData and its AlarmsElement items.
 */
package com.telberen.client.api.civil.building;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetAccessAlarmMessage extends CivilApiRequest {
    public RequestData data = new RequestData();

    public static class RequestData{
        /**
         * The primitive fields here are always serialized, as 0 when unset, while null Strings
         * such as deviceId or result are left out by Gson.
         */
        public String deviceId;

        public int method;

        public long beginTime;

        public long endTime;

        public String result;

        public int count;

        public long alarmId;
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return this.buildCivilApi("civil.building.GetAccessAlarmMessage", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        /**
         * Gson builds ResponseData through its no-argument constructor, so a reply without an
         * alarms key leaves this empty list rather than null.
         */
        public List<AlarmsElement> alarms = new ArrayList<>();

        public static class AlarmsElement {
            public String result;

            public int method;

            public long time;

            public String name;

            public long alarmId;
        }
    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jData) {
            Gson gson = new Gson();
            try {
                this.data = gson.fromJson(jData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}
