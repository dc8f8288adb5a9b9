/*
 * Renews a device share strategy and gets an order back. build() turns the request fields into
 * JSON with Gson and passes that string to buildCivilApi as civil.share.RenewDevShareStrategy. The
 * Response made by createResponse() parses the reply into orderId and orderInfo.
 */
package com.telberen.client.api.civil.share;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

/**分享续费*/
public class RenewDevShareStrategy extends CivilApiRequest {

    /**
     * strategyListId and shareNum are primitives, so Gson always sends them, as 0 if the caller
     * never sets them. Unset String fields are null, and Gson leaves them out of the JSON by
     * default.
     */
    public static class RequestData {
        /**分享列表Id*/
        public long strategyListId;
        /**第三方支付*/
        public String thirdPay;
        /**渠道ID*/
        public String channelId;
        /**设备ID*/
        public String deviceId;
        /**分享个数*/
        public int shareNum;
    }

    public static class ResponseData {
        /**订单号*/
        public String orderId;
        /**订单信息*/
        public String orderInfo;
    }

    public static class Response extends CivilApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jObj) {
            Gson gson = new Gson();

            try {
                data = gson.fromJson(jObj.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("civil.share.RenewDevShareStrategy", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
