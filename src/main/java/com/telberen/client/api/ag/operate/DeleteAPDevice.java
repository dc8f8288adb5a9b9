/*
 * Sends the ag.operate.DeleteAPDevice call for one AP entry, named by deviceId and apId, and
 * parses an empty reply. build() serializes data with Gson and leaves out any field still null.
 * parseData maps the reply onto a ResponseData that has only a placeholder field.
 */
package com.telberen.client.api.ag.operate;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/*
删除AP从属设备
 */
public class DeleteAPDevice extends SaasApiRequest {
    public DeleteAPDevice.RequestData data = new DeleteAPDevice.RequestData();
    @Override
    public boolean build() {
        Gson gn = new Gson();
        return buildSaasApi("ag.operate.DeleteAPDevice", gn.toJson(data), "788045");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
    /*
*data.*	        json	必选	Y	包含应用程序请求的数据
*意义*：参数对象
 */
    public static class RequestData{

        /*data.* -	M	包含应用程序请求的数据
        设备id data.deviceId	string	M	设备id
        通道号data.apId	string	M	通道号*/
        public String deviceId;
        /**
         * Both are strings with no default, so each must be set before build(). A field left null
         * is absent from the JSON that is sent.
         */
        public String apId;
    }

    /*
    {    "code": 0,    "msg": "string",    "data": { }  }
     */
    public static class Response extends SaasApiResponse {
        public DeleteAPDevice.ResponseData data;

        @Override
        public void parseData(JSONObject json) {

            Gson gn = new Gson();

            try {

                data = gn.fromJson(json.toString(), DeleteAPDevice.ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }



    }

    public static class ResponseData {
        public int _nouse;
    }
}
