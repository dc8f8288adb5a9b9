/*
 * Writes a radius and a list of indexed enable flags to a device's PIR config and reads back a
 * one-int reply. The caller fills data.content, adding ShapedEnableElement objects to the list
 * made by the constructor. build() then serialises the tree with Gson and passes it to
 * buildSaasApi, and createResponse() gives the Response that parses the answer.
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

public class PirRadiusSet extends SaasApiRequest {
    public RequestData data;
    public PirRadiusSet() {
        data = new RequestData();
    }
    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("transfer.alarm.PirRadiusSet",gson.toJson(data),"975076");
    }
    public static class RequestData {
        public final String url = "/device/pir/config";
        public String deviceId;
        public Content content;
        public RequestData() {
            content = new Content();
        }
        public static class Content {
            public int radius;
            /**
             * An empty list is sent as [], and an unset index or radius as 0. For example, radius
             * 5 with one element whose enable is null gives
             * "content":{"radius":5,"shapedEnable":[{"index":0}]}.
             */
            public List<ShapedEnableElement> shapedEnable;
            public Content() {
                shapedEnable = new ArrayList<ShapedEnableElement>();
            }
            public static class ShapedEnableElement {
                public int index;
                public String enable;
            }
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
	    public int _nouse;
    }
}
