/*
 * Asks cloud.file.GetFileToken for tokens for a business module and decodes the token, address and
 * TLS port from the reply. Callers fill data before calling build, which serializes it with Gson
 * and passes it to buildSaasApi. parseData later turns the reply JSON into ResponseData.
 */
package com.telberen.client.api.cloud.file;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * vendor: saas
 * module: cloud
 * category: file
 * code: GetFileToken
 */
public class GetFileToken extends SaasApiRequest {

    public static class RequestData {
        public String businessType; // 业务模块类型
        public int number; // 所需token的数量
    }

    public RequestData data = new RequestData();


    @Override
    public boolean build() {
        Gson gson = new Gson();
        // Gson omits null fields by default, so an unset businessType is left out, while number is
        // always sent: if it was never set the body is {"number":0}.
        return buildSaasApi("cloud.file.GetFileToken", gson.toJson(data), "1346102");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        public String token; // token
        public String addr; // 地址
        public String tlsPort; // TLS端口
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
