/*
 * Polls the payment state of an order by its order number, sending orderId as JSON through
 * buildCivilApi and reading the state back through the paired Response.
 */
package com.telberen.client.api.civil.store;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**
 * 查询订单状态
 */
public class QueryState extends CivilApiRequest {
    public static class RequestData {
        /**
         * 订单编号
         */
        public String orderId;
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("civil.store.QueryState", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    /**
     * state is a String, so compare it with "0", "1" or "2" as text; a numeric JSON value is also
     * accepted and read as text.
     */
    public static class ResponseData {
        /**
         * 0表示未支付，1表示已支付，2表示生成订单失败
         */
        public String state;
    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject object) {
            Gson gson = new Gson();
            try {
                // state stays null when it is missing from the reply, and data stays null if the
                // reply cannot be parsed.
                data = gson.fromJson(object.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}
