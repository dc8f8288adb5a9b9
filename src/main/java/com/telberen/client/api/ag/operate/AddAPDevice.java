package com.telberen.client.api.ag.operate;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * Request for ag.operate.AddAPDevice; every parameter is a String and the reply carries no data.
 */
public class AddAPDevice extends SaasApiRequest {
    public RequestData data = new RequestData();

    @Override
    public boolean build() {
        Gson gn = new Gson();
        return buildSaasApi("ag.operate.AddAPDevice", gn.toJson(data), "1027710");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class RequestData {
        /*
        Name	JSON	Type	M/O	Description
        data.* -	M	包含应用程序请求的数据
        设备id data.deviceId	string	M	设备id
        通道号 data.apId	string	M	通道号
        AP应用类型 apType	string	M	AP应用类型
        AP型号 apModel	string	M	AP型号*/
        public String deviceId;
        public String apId;
        public String apType;
        /**
         * Any of the four fields left null is omitted from the body by Gson's defaults, not sent
         * as null.
         */
        public String apModel;
    }

	/*{
    "code": 0,
    "msg": "string",
    "data": {}
    }*/


    public static class Response extends SaasApiResponse {
        public AddAPDevice.ResponseData data;

        @Override
        public void parseData(JSONObject json) {

            Gson gn = new Gson();

            try {
                // A parse failure is only printed, and data stays null.
                data = gn.fromJson(json.toString(), AddAPDevice.ResponseData.class);

            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }


    }


    public static class ResponseData {
        /**
         * Placeholder for the empty reply data.
         */
        public int _nouse;
    }
}
