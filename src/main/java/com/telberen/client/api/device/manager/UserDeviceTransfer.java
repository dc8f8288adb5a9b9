/*
 * Transfers the devices listed in deviceIds, with validCode, the accepting account and user
 * fields, and delete options. build() serializes data and passes it to buildSaasApi with a name
 * and a numeric string. The Response parses a reply whose ResponseData holds only an int.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 转移设备
 */
public class UserDeviceTransfer extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // Null strings are omitted but the list always appears: two ids give
        // "deviceIds":["a","b"], and none gives "deviceIds":[].
        return buildSaasApi("device.manager.UserDeviceTransfer", gson.toJson(data), "1069334");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject dataJson) {
            Gson gson = new Gson();
            try {
                // A JsonParseException is printed and data stays null.
                data = gson.fromJson(dataJson.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public int _nouse;
    }

    public static class RequestData {
        public String acceptAccount;
        public String acceptUserId;
        public String deleteCloudAlarms;
        public String deleteCloudRecords;
        public String sendCodeAccount;
        public String validCode;
        /**
         * Initialized empty so callers can add() ids without creating the list first.
         */
        public List<String> deviceIds = new ArrayList<>();
    }
}
