/*
 * Selects which siren and flash-light time period a device uses by sending data.content.index.
 * build() serializes data with Gson, and Response.parseData maps the reply onto a placeholder
 * ResponseData. Unlike SirenTimeGet, this request carries a content object, so set index there
 * before build().
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 设置闪灯和警号时间段
 */
public class SirenTimeSet extends SaasApiRequest {
    public RequestData data = new RequestData();

    public SirenTimeSet() {

    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // Returns buildSaasApi's boolean unchanged, so a false result comes straight from that
        // call.
        return buildSaasApi("transfer.device.SirenTimeSet", gson.toJson(data), "927310");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        public final String url = "/device/siren/time/config";
        public String deviceId;

        public Content content = new Content();

        public static class Content {
            public String index; // 普通时间段为1，sos时间段为2
        }
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataJson) {
            Gson gson = new Gson();
            try {
                this.data = gson.fromJson(dataJson.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }

    }

    public static class ResponseData {
        /**
         * A placeholder target for the reply that keeps 0 when no matching key arrives.
         */
        public int _nouse;
    }
}
