/*
 * Sends the strategy.order.CloudStorageOrderCancel call for the single order number held in
 * data.orderNo. The parsed reply has only the _nouse int placeholder, which stays 0 when the
 * server does not send it.
 */
package com.telberen.client.api.strategy.order;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
取消订单
CMD:strategy.order.CloudStorageOrderCancel
VER:999009
*/
public class CloudStorageOrderCancel extends SaasApiRequest {
    /**
    订单ID
    */
    public static class RequestData {
        public String orderNo;
    }

    public static class ResponseData {
        // nouse的响应数据
        public int _nouse;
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
        // If orderNo is left null, Gson's default settings drop the key and the payload is {}. If
        // orderNo is "A1", the payload is {"orderNo":"A1"}.
        return buildSaasApi("strategy.order.CloudStorageOrderCancel", gson.toJson(data), "999009");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
