/*
 * Builds the civil.storage.AddPrivateCloud call from an ipc ID and an ihg ID. build() turns the
 * public data object into JSON with Gson and returns whatever buildCivilApi reports.
 * createResponse() gives the Response whose parseData maps the reply onto ResponseData, which
 * carries only _nouse.
 */
package com.telberen.client.api.civil.storage;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class AddPrivateCloud extends CivilApiRequest {
    //请求参数定义
    public static class RequestData{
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
                // If parsing throws JsonParseException, the stack trace is printed and data stays
                // null, so code reading data afterwards can meet a null reference.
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
        return buildCivilApi("civil.storage.AddPrivateCloud",gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
