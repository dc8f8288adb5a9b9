/*
 * Sends the civil.ag.AddAPDevice call. Callers fill the public data object, then build() turns it
 * into JSON with Gson and hands it to buildCivilApi. The Response from createResponse maps the
 * reply JSON onto ResponseData. Field names are used as the JSON keys, so renaming a field changes
 * what is sent or read.
 */
package com.telberen.client.api.civil.ag;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
 * 添加智能硬件设备
 */
public class AddAPDevice extends CivilApiRequest {


    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // The JSON text is fixed at this moment, so fields set after build() are not sent unless
        // build() runs again. Null strings are left out under Gson's default, e.g. with only apId
        // set the text is {"apId":"a1"}.
        return buildCivilApi("civil.ag.AddAPDevice", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new AddAPDevice.Response();
    }

    public static class Response extends CivilApiResponse{
        public ResponseData data;
        @Override
        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // bad json, just leave data = null;
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        /**
         * apEnable and apStatus are ints, so a reply without these keys reads them as 0, while
         * missing string fields read as null.
         */
        public int apEnable;
        public String apId;
        public String apModel;
        public String apName;
        public int apStatus;
        public String apType;
        public String apVersion;
        public String deviceId;
    }

    public static class RequestData {
        public String apId;
        public String deviceId;
        public String type;
    }



}
