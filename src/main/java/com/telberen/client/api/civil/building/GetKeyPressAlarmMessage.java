/*
 * Requests "civil.building.GetKeyPressAlarmMessage" for a deviceId with beginTime, endTime, count
 * and alarmId, and reads back alarms that each carry a time, a name and an alarmId. build()
 * serializes data with Gson for buildCivilApi. createResponse() returns the Response that maps the
 * reply into ResponseData.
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

public class GetKeyPressAlarmMessage extends CivilApiRequest {
    public RequestData data = new RequestData();

    public static class RequestData{
        /**
         * Only this String can be left out of the JSON when null; the four numeric fields are sent
         * as 0 when unset.
         */
        public String deviceId;

        public long beginTime;

        public long endTime;

        public int count;

        public long alarmId;
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return this.buildCivilApi("civil.building.GetKeyPressAlarmMessage", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        /**
         * A reply with no alarms key keeps this empty list, because Gson runs the field
         * initializer when it constructs ResponseData.
         */
        public List<AlarmsElement> alarms = new ArrayList<>();

        public static class AlarmsElement {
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
