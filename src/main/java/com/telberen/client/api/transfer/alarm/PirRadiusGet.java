/*
 * Queries a device's PIR settings by deviceId and decodes the reply into a radius plus a list of
 * indexed enable flags. build() sends the Gson JSON of RequestData through buildSaasApi.
 * Response.parseData maps the returned object onto ResponseData.
 */
package com.telberen.client.api.transfer.alarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PirRadiusGet extends SaasApiRequest {
    public RequestData data;
    public PirRadiusGet() {
        data = new RequestData();
    }
    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("transfer.alarm.PirRadiusGet",gson.toJson(data),"975076");
    }
    public static class RequestData {
        public final String url = "/device/pir/query";
        public String deviceId;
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
                // ResponseData's constructor creates the list, so a reply without shapedEnable
                // yields an empty list, and radius stays 0 when absent. On a JsonParseException,
                // data is left unassigned.
                data = gson.fromJson(jo.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
    public static class ResponseData {
        public int radius;
        public List<ShapedEnableElement> shapedEnable;
        public ResponseData() {
            shapedEnable = new ArrayList<ShapedEnableElement>();
        }
        public static class ShapedEnableElement {
            public int index;
            /**
             * enable is kept as the raw string from the reply.
             */
            public String enable;
        }
    }
}
