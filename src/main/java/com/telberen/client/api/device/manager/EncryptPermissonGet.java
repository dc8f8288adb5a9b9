/*
 * Reads the encryption switch as a single boolean. The request carries only an int placeholder.
 * build() sends it to buildSaasApi with a name and a numeric string, and Response parses the reply
 * into ResponseData.
 */
package com.telberen.client.api.device.manager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 查询加密开关
 */
public class EncryptPermissonGet extends SaasApiRequest {

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // Gson always writes an int field, so the body is {"_nouse":0}.
        return buildSaasApi("device.manager.EncryptPermissonGet", gson.toJson(data), "986578");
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
                // On a parse failure the stack trace is printed and data remains null.
                data = gson.fromJson(dataJson.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        /**
         * As a primitive, this stays false if the reply lacks the key.
         */
        public boolean encryptFlag;
    }

    public static class RequestData {
        public int _nouse;
    }
}
