/*
 * Sets a camera's time zone and daylight-saving window in the week-based form. RequestData has
 * exactly the same seven string fields as TimeZoneConfigByDay. The two requests differ only in the
 * method name, device.time.TimeZoneConfigByWeek, that build() hands to buildSaasApi. The reply is
 * reduced to _nouse.
 */
package com.telberen.client.api.device.time;

import com.google.gson.Gson;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class TimeZoneConfigByWeek extends SaasApiRequest {
    public RequestData data = new RequestData();

    public static class RequestData {
        public String deviceId;

        /**
         * These values are sent unchanged as strings; for the week form, beginSunTime and
         * endSunTime must use whatever notation the service expects for week-based times. A null
         * field is omitted, not cleared.
         */
        public String areaIndex;  //时区索引
        public String timeZone;  //时区
        public String offset;  //夏令时偏移
        public String beginSunTime;  //夏令时开始时间
        public String endSunTime;  //夏令时结束时间
        public String areaDesc;  //时区描述
    }

    public TimeZoneConfigByWeek() {
    }

    public boolean build(){
        Gson gson = new Gson();
        // The Gson JSON is taken at this moment, so every field must be filled before calling
        // build().
        return buildSaasApi("device.time.TimeZoneConfigByWeek", gson.toJson(data), "1411395");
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
                // A parse failure is printed and data stays null; other reply keys are dropped.
                data = gson.fromJson( response.toString(), ResponseData.class );
            }
            catch ( com.google.gson.JsonParseException ex ){
                ex.printStackTrace();
            }
        }
    }
}
