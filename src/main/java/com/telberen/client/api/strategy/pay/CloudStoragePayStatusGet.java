/*
 * Asks strategy.pay.CloudStoragePayStatusGet for the payment result of the order in data.orderNo
 * and maps the reply into a single int, payStatus.
 */
package com.telberen.client.api.strategy.pay;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
CloudStoragePayStatusGetRequestData400
CMD:strategy.pay.CloudStoragePayStatusGet
VER:999009
*/
public class CloudStoragePayStatusGet extends SaasApiRequest {
    /**
    订单ID
    */
    public static class RequestData {
        public String orderNo;
    }

    /**
    支付结果
    */
    public static class ResponseData {
        /**
         * An absent key leaves 0, which looks the same as a sent 0. When parsing fails, data stays
         * null, so check data before reading payStatus.
         */
        public int payStatus;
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
        // The JSON snapshot of data is taken here. An orderNo of "A1" gives {"orderNo":"A1"}.
        return buildSaasApi("strategy.pay.CloudStoragePayStatusGet", gson.toJson(data), "999009");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
