/*
 * Reads back a camera's time-zone settings for the week-based form. build() sends just deviceId as
 * device.time.TimeZoneQueryByWeek. The Response maps the reply onto six fields: the int timeZone
 * plus the area, offset and sun-time strings.
 */
package com.telberen.client.api.device.time;

import com.google.gson.Gson;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class TimeZoneQueryByWeek extends SaasApiRequest {
    public RequestData data = new RequestData();

    public static class RequestData {
        public String deviceId;
    }

    public TimeZoneQueryByWeek() {
    }

    public boolean build(){
        Gson gson = new Gson();
        return buildSaasApi("device.time.TimeZoneQueryByWeek", gson.toJson(data), "1411395");
    }

    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        /**
         * This is an int, so a missing timeZone key reads as 0, the same as an explicit zero.
         */
        public int timeZone;
        public String areaIndex; 
        public String areaDesc; 
        /**
         * This type has no mode or week sun-time fields, so Gson drops those keys if the reply
         * includes them.
         */
        public String beginSunTime;  
        public String endSunTime;  
        public String offset; 
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject response){
            Gson gson = new Gson();
            try {
                // Only a JsonParseException is caught here; it is printed and data stays null.
                data = gson.fromJson( response.toString(), ResponseData.class );
            }
            catch ( com.google.gson.JsonParseException ex ){
                ex.printStackTrace();
            }
        }
    }
}
