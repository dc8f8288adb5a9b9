/*
 * Wraps the strategy.order.CloudStorageAndOrderStatusGet call. Callers put an order number in the
 * public data field, and build() serialises it with Gson into the request. The Response from
 * createResponse() then maps the returned JSON onto an order status plus a device ID and a channel
 * ID.
 */
package com.telberen.client.api.strategy.order;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
合并获取设备云存储和订单状态
CMD:strategy.order.CloudStorageAndOrderStatusGet
VER:999009
*/
public class CloudStorageAndOrderStatusGet extends SaasApiRequest {
    /**
    订单ID
    */
    public static class RequestData {
        public String orderNo;
    }

    public static class ResponseData {
        public int orderStatus;
        public String deviceId;
        public String channelId;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jsonObject) {
            Gson gson = new Gson();
            try {
                // Keys missing from the reply keep their Java defaults, so an absent orderStatus
                // reads as 0 and absent IDs read as null. If Gson throws a JsonParseException, the
                // assignment never happens and data keeps its previous value, which is null on a
                // fresh Response.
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
        return buildSaasApi("strategy.order.CloudStorageAndOrderStatusGet", gson.toJson(data), "999009");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
