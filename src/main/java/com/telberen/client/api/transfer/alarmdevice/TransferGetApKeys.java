/*
 * Fetches the list of keys stored on one accessory of a device and decodes each into a KeysElement
 * of string fields. build() sends url, deviceId and accessoryId as Gson JSON through buildSaasApi.
 * Response.parseData maps the reply's keys array onto the list.
 */
package com.telberen.client.api.transfer.alarmdevice;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TransferGetApKeys extends SaasApiRequest {
    public RequestData data;
    public TransferGetApKeys() {
        data = new RequestData();
    }
    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("transfer.alarmdevice.TransferGetApKeys",gson.toJson(data),"1015801");
    }
    public static class RequestData {
        public final String url = "/device/alarmdevice/key/";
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
                // ResponseData's constructor creates keys, so a reply without that key gives an
                // empty list. A JsonParseException is printed and data is not assigned.
                data = gson.fromJson(jo.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
    public static class ResponseData {
        public List<KeysElement> keys;
        public ResponseData() {
            keys = new ArrayList<KeysElement>();
        }
        public static class KeysElement {
            /**
             * All ten fields are strings, so enable, bManager and the time values arrive exactly
             * as sent, with no conversion; any key the reply lacks stays null.
             */
            public String keyId;
            public String accountNumber;
            public String name;
            public String type;
            public String enable;
            public String createUtcTime;
            public String createLocaltime;
            public String failedUtcTime;
            public String failedLocaltime;
            public String bManager;
        }
    }
}
