/*
 * Requests signal readings for a list of accessories on one device and returns one intensity per
 * accessory. Unlike the single-accessory requests, the ids go inside content as a list, which
 * build() serialises with Gson and passes to buildSaasApi. Response.parseData maps the reply's
 * signal array onto SignalElement objects.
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

public class AccessorySignalGet extends SaasApiRequest {
    public RequestData data;
    public AccessorySignalGet() {
        data = new RequestData();
    }
    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("transfer.alarmdevice.AccessorySignalGet",gson.toJson(data),"1075774");
    }
    public static class RequestData {
        public final String url = "/device/alarmdevice/signal";
        public String deviceId;
        public Content content;
        public RequestData() {
            content = new Content();
        }
        public static class Content {
            /**
             * Ids are added to the list the constructor creates. With two ids A and B, the JSON
             * carries "content":{"accessoryId":["A","B"]}, and an empty list is sent as [].
             */
            public List<String> accessoryId;
            public Content() {
                accessoryId = new ArrayList<String>();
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
        public List<SignalElement> signal;
        public ResponseData() {
            signal = new ArrayList<SignalElement>();
        }
        public static class SignalElement {
            public String accessoryId;
            /**
             * Each intensity pairs with the accessoryId beside it and is 0 when the reply leaves
             * it out.
             */
            public int intensity;
        }
    }
}
