/*
 * Deletes video messages by id through cloud.message.DeleteVideoMessage. The only input is the
 * msgIds list. build serializes it with Gson and passes the JSON to buildSaasApi, and parseData
 * maps the reply onto ResponseData.
 */
package com.telberen.client.api.cloud.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * vendor: saas
 * module: cloud
 * category: message
 * code: DeleteVideoMessage
 */
public class DeleteVideoMessage extends SaasApiRequest {

    public static class RequestData {
        /**
         * Starts empty, so calling build without adding ids sends {"msgIds":[]}, and duplicate ids
         * are sent as they are.
         */
        public List<Long> msgIds = new ArrayList<>(); // 消息ID
    }

    public RequestData data = new RequestData();


    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("cloud.message.DeleteVideoMessage", gson.toJson(data), "815309");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        public int _nouse; // 响应空值
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                // On a parse failure the stack trace is printed and data stays null, so code
                // reading data must allow for null.
                data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}
