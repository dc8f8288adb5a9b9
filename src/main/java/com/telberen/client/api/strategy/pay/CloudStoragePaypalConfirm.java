/*
 * Confirms a payment for an order through strategy.pay.CloudStoragePaypalConfirm, sending the
 * order number together with the token, payerId and custom values. The reply carries only the
 * _nouse int.
 */
package com.telberen.client.api.strategy.pay;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
CloudStoragePaypalConfirmRequestData
CMD:strategy.pay.CloudStoragePaypalConfirm
VER:999009
*/
public class CloudStoragePaypalConfirm extends SaasApiRequest {
    /**
    订单ID
    */
    public static class RequestData {
        /**
         * Gson's default settings leave any null String among these four out of the JSON. Setting
         * only orderNo and token sends just those two keys, for example
         * {"orderNo":"A1","token":"T"}.
         */
        public String orderNo;
        public String token;
        public String payerId;
        public String custom;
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
                // Reply keys other than _nouse are not kept. A failed parse leaves data as it was,
                // which is null on a fresh Response.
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
        return buildSaasApi("strategy.pay.CloudStoragePaypalConfirm", gson.toJson(data), "999009");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
