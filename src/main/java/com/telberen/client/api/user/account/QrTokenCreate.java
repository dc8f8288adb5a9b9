/*
 * Creates a QR token. data may carry the current time in milliseconds, and build() serializes it
 * for user.account.QrTokenCreate. The Response returns the token with its validity time.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class QrTokenCreate extends SaasApiRequest {
    public static class RequestData{
        /**
         * Optional for the service, but as a long it is always serialized, so leaving it unset
         * sends {"time":0}.
         */
        public long time;//Long	否	当前时间毫秒数
    }
    public RequestData data = new RequestData();
    public static class ResponseData{
        public String qrToken;//String	是	二维码解析结果
        /**
         * Parsed as a long, so it reads as 0 when absent.
         */
        public long time;//Long	是	二维码有效期时间
    }
    public static class Response extends SaasApiResponse{
        public ResponseData data;
        @Override
        public void parseData(JSONObject json_ret) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(json_ret.toString(), ResponseData.class);
            }catch (JsonParseException e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("user.account.QrTokenCreate", gson.toJson(data),"1418071");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
