/*
 * Queries the payment state of a share strategy by order number. A caller fills the public data
 * field, and build() serializes it with Gson and passes the JSON to buildCivilApi under the method
 * name civil.share.QueryShareStrategyOrderState. createResponse() supplies a Response whose
 * parseData maps the returned JSON onto ResponseData.
 */
package com.telberen.client.api.civil.share;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**根据订单查询分享策略支付状态*/
public class QueryShareStrategyOrderState extends CivilApiRequest {

    public static class RequestData {
        /**订单号*/
        public String orderId;
    }

    public static class ResponseData {
        /**支付状态，1成功 0 失败*/
        public String state;
    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jObj) {
            Gson gson = new Gson();

            try {
                // Gson fills fields by matching JSON key names, so if the object has no state key,
                // state stays null.
                data = gson.fromJson(jObj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                // On malformed JSON the exception is only printed, so data keeps its earlier
                // value, which is null for a fresh Response.
                e.printStackTrace();
            }
        }
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("civil.share.QueryShareStrategyOrderState", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
