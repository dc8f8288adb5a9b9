/*
 * Sends a client.connect.heartbeat request whose body carries no real data, and reads back an
 * equally empty reply. build serializes the data field to JSON and hands it to the inherited
 * buildSaasApi. createResponse supplies the Response whose parseData maps the reply JSON onto
 * ResponseData.
 */
package com.telberen.client.api.client.connect;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * vendor: saas
 * module: client
 * category: connect
 * code: heartbeat
 */
public class heartbeat extends SaasApiRequest {

    public static class RequestData {
        public int _nouse; // 请求空值
    }

    public RequestData data = new RequestData();


    @Override
    public boolean build() {
        Gson gson = new Gson();
        // With Gson's default setup the placeholder int is always written, so the body is
        // {"_nouse":0}; the boolean from buildSaasApi is returned unchanged.
        return buildSaasApi("client.connect.heartbeat", gson.toJson(data), "1302925");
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
                data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}
