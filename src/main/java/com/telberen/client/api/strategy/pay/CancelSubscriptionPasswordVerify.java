/*
 * Sends the password held in data.password to strategy.pay.CancelSubscriptionPasswordVerify. The
 * reply maps onto a ResponseData that holds only the _nouse int.
 */
package com.telberen.client.api.strategy.pay;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
取消订阅鉴权
CMD:strategy.pay.CancelSubscriptionPasswordVerify
VER:1351391
*/
public class CancelSubscriptionPasswordVerify extends SaasApiRequest {
    /**
    用户密码
    */
    public static class RequestData {
        public String password;
    }

    public static class ResponseData {
        public int _nouse;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // Gson ignores any reply keys other than _nouse, and _nouse stays 0 if it is
                // absent.
                data = gson.fromJson(jsonObject.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        // Gson writes the password as plain JSON text in the payload, for example
        // {"password":"abc"}. A null password drops the key, giving {}.
        return buildSaasApi("strategy.pay.CancelSubscriptionPasswordVerify", gson.toJson(data), "1351391");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
