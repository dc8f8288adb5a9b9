/*
 * Sends an accountNumber for one accessory of a device to the entry-key path and reads back a
 * one-int reply. data.content exists after construction, so the caller sets deviceId, accessoryId
 * and content.accountNumber. build() then serialises them with Gson and passes the JSON to
 * buildSaasApi, and the Response from createResponse() parses the answer.
 */
package com.telberen.client.api.transfer.alarmdevice;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class AccessoryKeyPrepareCreate extends SaasApiRequest {
    public RequestData data;
    public AccessoryKeyPrepareCreate() {
        data = new RequestData();
    }
    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("transfer.alarmdevice.AccessoryKeyPrepareCreate",gson.toJson(data),"917250");
    }
    public static class RequestData {
        public final String url = "/device/alarmdevice/entry-key/";
        public String deviceId;
        public String accessoryId;
        public Content content;
        public RequestData() {
            content = new Content();
        }
        public static class Content {
            /**
             * Gson omits a null accountNumber, so content is then sent as {}.
             */
            public String accountNumber;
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
                // Parse failures are printed and data is not assigned.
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
