/*
 * Queries strategy.pay.UpdateCustomerStatusGet with the updateCustomerKey returned by
 * UpdateCustomerCard and maps the result to an int, updateCustomerStatus.
 */
package com.telberen.client.api.strategy.pay;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
获取UpdateCustomerStatus状态
CMD:strategy.pay.UpdateCustomerStatusGet
VER:1349650
*/
public class UpdateCustomerStatusGet extends SaasApiRequest {
    /**
    updateCustomerKey
    */
    public static class RequestData {
        public String updateCustomerKey;
    }

    public static class ResponseData {
        /**
         * A missing key leaves 0, which cannot be told apart from a sent 0. A reply that fails to
         * parse leaves data null.
         */
        public int updateCustomerStatus;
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
        // A key of "K1" gives the payload {"updateCustomerKey":"K1"}, while a null key gives {}.
        return buildSaasApi("strategy.pay.UpdateCustomerStatusGet", gson.toJson(data), "1349650");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
