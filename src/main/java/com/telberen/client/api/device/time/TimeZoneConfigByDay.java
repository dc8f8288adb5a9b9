/*
 * Sets a camera's time zone and daylight-saving window, given as day-based times. build()
 * serializes all seven string fields and sends them as device.time.TimeZoneConfigByDay. The reply
 * is parsed into a ResponseData holding only _nouse. TimeZoneQueryByDay reads the same settings
 * back.
 */
package com.telberen.client.api.device.time;

import com.google.gson.Gson;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class TimeZoneConfigByDay extends SaasApiRequest {
    public RequestData data = new RequestData();

    public static class RequestData {
        public String deviceId;

        /**
         * Every field, timeZone and offset included, is a String, so values are sent as typed,
         * with no range or format check here. Null ones are left out of the JSON.
         */
        public String areaIndex;  //时区索引
        public String timeZone;  //时区
        public String offset;  //夏令时偏移
        public String beginSunTime;  //夏令时开始时间
        public String endSunTime;  //夏令时结束时间
        public String areaDesc;  //时区描述
    }

    public TimeZoneConfigByDay() {
    }

    public boolean build(){
        Gson gson = new Gson();
        // The same third argument is passed by the Week variant and by both time-zone queries.
        return buildSaasApi("device.time.TimeZoneConfigByDay", gson.toJson(data), "1411395");
    }

    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        public int _nouse;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject response){
            Gson gson = new Gson();
            try {
                // Gson skips reply keys other than _nouse, so data carries no echo of the applied
                // settings.
                data = gson.fromJson( response.toString(), ResponseData.class );
            }
            catch ( com.google.gson.JsonParseException ex ){
                ex.printStackTrace();
            }
        }
    }
}
