/*
 * Sends a single stall value for one device channel to the range config path, and reads back a
 * reply holding one int. The constructor creates data and its content, so the caller can assign
 * fields directly before build() serialises them with Gson for buildSaasApi. createResponse()
 * supplies the matching Response.
 */
package com.telberen.client.api.transfer.alarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class MotionDetectStallSet extends SaasApiRequest {
    public RequestData data;
    public MotionDetectStallSet() {
        data = new RequestData();
    }
    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("transfer.alarm.MotionDetectStallSet",gson.toJson(data),"922583");
    }
    public static class RequestData {
        public final String url = "/device/alarm/range/config/";
        public String deviceId;
        public String channelId;
        public Content content;
        public RequestData() {
            content = new Content();
        }
        public static class Content {
            /**
             * An unassigned stall is serialised as 0, so a request always carries a stall value.
             */
            public int stall;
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
	     * Gson fills this from the reply key of the same name and leaves it 0 when the key is
	     * absent.
	     */
	    public int _nouse;
    }
}
