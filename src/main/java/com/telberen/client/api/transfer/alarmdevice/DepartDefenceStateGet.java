/*
 * Queries the sensor-state path for one accessory of a device and decodes a reply holding a single
 * type string. build() turns url, deviceId and accessoryId into Gson JSON for buildSaasApi. The
 * Response from createResponse() parses the returned object.
 */
package com.telberen.client.api.transfer.alarmdevice;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DepartDefenceStateGet extends SaasApiRequest {
    public RequestData data;
    public DepartDefenceStateGet() {
        data = new RequestData();
    }
    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("transfer.alarmdevice.DepartDefenceStateGet",gson.toJson(data),"1075774");
    }
    public static class RequestData {
        /**
         * The path ends in a slash; deviceId and accessoryId go as separate JSON keys next to it.
         */
        public final String url = "/device/alarmdevice/sensor-state/";
        public String deviceId;
        public String accessoryId;
        public RequestData() {
        }
    }
    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
    public static class Response extends SaasApiResponse {
        public ResponseData data;
        @Override
        public void parseData(JSONObject jo) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jo.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
    public static class ResponseData {
        /**
         * type is null when the reply lacks the key. If parsing throws, data itself stays
         * unassigned.
         */
        public String type;
    }
}
