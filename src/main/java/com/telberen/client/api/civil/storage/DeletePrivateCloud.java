/*
 * Builds the civil.storage.DeletePrivateCloud call from an ipc ID and an ihg ID, the same pair of
 * fields that AddPrivateCloud sends. build() serializes data with Gson and hands the JSON to
 * buildCivilApi. createResponse() provides the Response that maps the reply onto ResponseData.
 */
package com.telberen.client.api.civil.storage;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class DeletePrivateCloud extends CivilApiRequest {
    //请求参数定义
    public static class RequestData{
        /**
         * Both IDs are Strings, so with Gson's default settings an ID left null is dropped from
         * the JSON instead of being sent as null.
         */
        public String ipcDeviceId; // ipc ID
        public String ihgDeviceId; // ihg ID
    }

    public static class ResponseData{
        public int _nouse;
    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jObj) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jObj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    //参数实例化
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("civil.storage.DeletePrivateCloud",gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
