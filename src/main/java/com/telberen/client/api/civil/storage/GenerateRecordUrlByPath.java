/*
 * Asks civil.storage.GenerateRecordUrlByPath for an access URL to one recording, chosen by its
 * cloud storage path and record type rather than by a numeric ID as in GenerateRecordUrlById.
 * build() serializes data with Gson for buildCivilApi. createResponse() provides the Response that
 * parses url from the reply.
 */
package com.telberen.client.api.civil.storage;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class GenerateRecordUrlByPath extends CivilApiRequest {
    //请求参数定义
    public static class RequestData{
        /**
         * Both fields are Strings, so either one left null is omitted from the JSON rather than
         * sent.
         */
        public String recordPath; // 录制文件在云存储中的路径
        public String type; // 录制类型
    }

    public static class ResponseData{
        public String url; // 录制文件可以访问的url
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
        return buildCivilApi("civil.storage.GenerateRecordUrlByPath",gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
