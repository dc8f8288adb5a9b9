/*
 * Queries strategy.pay.CancelSubscriptionsStatusGet with a cancelSubscriptionsKey from a
 * CancelSubscriptions reply and maps the result to a single int.
 */
package com.telberen.client.api.strategy.pay;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
获取设备取消订阅状态
CMD:strategy.pay.CancelSubscriptionsStatusGet
VER:1349650
*/
public class CancelSubscriptionsStatusGet extends SaasApiRequest {
    /**
    取消订阅ID
    */
    public static class RequestData {
        /**
         * If the key is left null, Gson omits it and the payload is {}. A key of "K1" gives
         * {"cancelSubscriptionsKey":"K1"}.
         */
        public String cancelSubscriptionsKey;
    }

    public static class ResponseData {
        /**
         * This is an int, so a missing key reads as 0. That cannot be told apart from a status the
         * server actually sent as 0.
         */
        public int cancelSubscriptionsStatus;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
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
        return buildSaasApi("strategy.pay.CancelSubscriptionsStatusGet", gson.toJson(data), "1349650");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
