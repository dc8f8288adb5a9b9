/*
 * Requests cancellation of a subscription through strategy.pay.CancelSubscriptions, identified by
 * device ID, channel ID and deviceStrategyListId. The reply holds a cancelSubscriptionsKey, which
 * is the sole request field of CancelSubscriptionsStatusGet. The two calls therefore run in that
 * order, with this one first.
 */
package com.telberen.client.api.strategy.pay;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
取消订阅
CMD:strategy.pay.CancelSubscriptions
VER:1580722
*/
public class CancelSubscriptions extends SaasApiRequest {
    /**
    取消订阅的设备ID
    取消订阅的通道ID
    要取消订阅的对应的设备列表ID
    */
    public static class RequestData {
        public String deviceId;
        public String channelId;
        public String deviceStrategyListId;
    }

    public static class ResponseData {
        /**
         * This is null when the reply has no such key. When parsing fails, data itself stays null,
         * so check both before passing the key to the status request.
         */
        public String cancelSubscriptionsKey;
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
        return buildSaasApi("strategy.pay.CancelSubscriptions", gson.toJson(data), "1580722");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
