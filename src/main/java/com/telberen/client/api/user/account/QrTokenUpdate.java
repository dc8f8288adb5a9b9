/*
 * Refreshes a QR token with no real parameters and reads back a new token and validity time.
 * build() serializes data for user.account.QrTokenUpdate, and parseData fills ResponseData via
 * Gson.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class QrTokenUpdate extends SaasApiRequest {
    public static class RequestData{
        /**
         * Gson writes this as 0, making the body {"_nouse":0}.
         */
        public int _nouse;
    }
    public RequestData data = new RequestData();
    public static class ResponseData{
        /**
         * Marked optional, so after parsing qrToken may be null and time 0.
         */
        public String qrToken;//String	否	二维码解析结果
        public long time;//Long	否	二维码有效期时间
    }
    public static class Response extends SaasApiResponse{
        public ResponseData data;
        @Override
        public void parseData(JSONObject json_ret) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(json_ret.toString(), ResponseData.class);
            }catch (JsonParseException e){
                // Parse errors are printed, not rethrown, which leaves data null.
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("user.account.QrTokenUpdate", gson.toJson(data),"1281861");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
