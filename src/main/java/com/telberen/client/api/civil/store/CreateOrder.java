/*
 * Creates a purchase order for a strategy on a device channel. Gson turns data into the request
 * JSON for buildCivilApi, and the paired Response reads back the order number and the payment
 * information string.
 */
package com.telberen.client.api.civil.store;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class CreateOrder extends CivilApiRequest {
    public static class RequestData {
        /**
         * 设备ID
         */
        public String deviceId;
        /**
         * 设备通道ID
         */
        public String channelId;
        /**
         * thirdPay is sent as a JSON string and is left out of the body when it is null.
         */
        public String thirdPay;
        /**
         * 策略ID
         */
        public long strategyId;
        /**
         * 购买数量
         */
        public int num;
    }

    /**
     * strategyId and num are primitives, so an unset value goes out as 0, for example "num":0.
     */
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("civil.store.CreateOrder", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class ResponseData {
        /**
         * 订单编号
         */
        public String orderId;
        /**
         * 付款所需信息
         */
        public String orderInfo;
    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject object) {
            Gson gson = new Gson();
            try {
                // orderId and orderInfo stay null when they are absent from the reply, and data
                // stays null after a parse error.
                data = gson.fromJson(object.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}
