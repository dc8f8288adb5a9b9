/*
 * Issues the device.manager.DeviceOwnerInfoGetPlus call, which sends the same channelId and
 * deviceId request as DeviceOwnerInfoGet. It maps a reply that also carries ownerComment. build()
 * serializes data with Gson for buildSaasApi, and createResponse() supplies the Response.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DeviceOwnerInfoGetPlus extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("device.manager.DeviceOwnerInfoGetPlus", gson.toJson(data), "1230892");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse {


        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // A reply missing any owner key leaves that String field null rather than failing.
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public String ownerNickname;
        public String ownerId;
        public String ownerComment;
        public String ownerAccount;
        public String ownerUserIcon;
    }

    public static class RequestData {
        public String channelId;
        /**
         * Null fields are omitted from the JSON, so an unset channelId is not sent at all.
         */
        public String deviceId;
    }
}
