/*
 * Sends an operation on one advertisement entry as the advertisement.info.OperateAdvertisement
 * call and parses an empty reply. build() serializes data, the advertisementId and operation pair,
 * with Gson. parseData maps the reply onto ResponseData, which carries no real fields.
 */
package com.telberen.client.api.advertisement.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/*
运营商操作响应
 */
public class OperateAdvertisement extends SaasApiRequest {
    public OperateAdvertisement.RequestData data = new OperateAdvertisement.RequestData();

    @Override
    public boolean build() {
        Gson gn = new Gson();
        return buildSaasApi("advertisement.info.OperateAdvertisement", gn.toJson(data), "1322515");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    /*
    data.*	        json	必选	Y	包含应用程序请求的数据
     */
    public static class RequestData{

        /*Name	JSON	Type	M/O	Description
        操作信息ID advertisementId	long	M	操作信息id
        操作类型 operation	string	M	操作类型*/
        public long advertisementId;
        /**
         * Gson leaves a null operation out of the body instead of writing null. advertisementId is
         * always sent, as 0 when unset.
         */
        public String operation;
    }
    /*
    {
   "code": 0,
   "msg": "string",
   "data": { }
}
     */
    public static class Response extends SaasApiResponse {
        public OperateAdvertisement.ResponseData data;

        @Override
        public void parseData(JSONObject json) {

            Gson gn = new Gson();

            try {
                // On a parse error data stays null.
                data = gn.fromJson(json.toString(), OperateAdvertisement.ResponseData.class);

            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }


    }


    public static class ResponseData {
        public int _nouse;
    }
}
