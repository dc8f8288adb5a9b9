/*
 * Queries the open-close state path for one accessory of a device and decodes a reply holding a
 * single type string. It follows the other single-accessory queries: build() serialises url,
 * deviceId and accessoryId with Gson for buildSaasApi, and Response.parseData maps the reply onto
 * ResponseData.
 */
package com.telberen.client.api.transfer.alarmdevice;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DoorsensorStateGet extends SaasApiRequest {
    public RequestData data;
    public DoorsensorStateGet() {
        data = new RequestData();
    }
    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("transfer.alarmdevice.DoorsensorStateGet",gson.toJson(data),"1117460");
    }
    public static class RequestData {
        public final String url = "/device/alarmdevice/open-close-state/";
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
         * Left null when the reply lacks a type key; a JsonParseException leaves data unassigned
         * instead.
         */
        public String type;
    }
}
