/*
 * Reads back a camera's time-zone settings for the day-based form. Only deviceId is sent,
 * serialized by build() under device.time.TimeZoneQueryByDay. The reply fills a ResponseData that,
 * unlike the week query's, also has mode and the two week-based sun times.
 */
package com.telberen.client.api.device.time;

import com.google.gson.Gson;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class TimeZoneQueryByDay extends SaasApiRequest {
    public RequestData data = new RequestData();

    public static class RequestData {
        public String deviceId;
    }

    public TimeZoneQueryByDay() {
    }

    public boolean build(){
        Gson gson = new Gson();
        return buildSaasApi("device.time.TimeZoneQueryByDay", gson.toJson(data), "1411395");
    }

    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        public String mode;
        /**
         * Here timeZone is an int, although the config requests send it as a String. A missing key
         * gives 0, and a value Gson cannot read as a number throws and is caught below.
         */
        public int timeZone;
        public String areaIndex; 
        public String areaDesc; 
        public String beginSunTime;
        public String endSunTime;  
        public String offset; 
        
        /**
         * Only this reply type declares these two fields; when the reply lacks them they stay
         * null.
         */
        public String beginWeekSunTime;
        public String endWeekSunTime;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject response){
            Gson gson = new Gson();
            try {
                // If the reply cannot be parsed, data keeps its prior value, null on a fresh
                // Response.
                data = gson.fromJson( response.toString(), ResponseData.class );
            }
            catch ( com.google.gson.JsonParseException ex ){
                ex.printStackTrace();
            }
        }
    }
}
