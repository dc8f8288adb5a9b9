/*
 * Reads a single on/off setting through the advertisement.message.GetSwitch call. The request
 * carries only a placeholder field, and Gson copies the reply's enable value into ResponseData as
 * a string.
 */
package com.telberen.client.api.advertisement.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/*
获取信息接口
 */
public class GetSwitch extends SaasApiRequest {
    public GetSwitch.RequestData data = new GetSwitch.RequestData();

    @Override
    public boolean build() {
        Gson gn = new Gson();
        return buildSaasApi("advertisement.message.GetSwitch", gn.toJson(data), "1318957");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    /*
    data.*	        json	必选	Y	包含应用程序请求的数据
     */
    public static class RequestData{

        /*Name	JSON	Type M/O	Description
        data.* -	M	包含应用程序请求的数据*/
        public int _nouse;
    }

    public static class Response extends SaasApiResponse {
        public GetSwitch.ResponseData data;

        @Override
        public void parseData(JSONObject json) {

            Gson gn = new Gson();

            try {
                // If enable is missing from the JSON it stays null. A parse error is printed
                // rather than thrown, which leaves data null.
                data = gn.fromJson(json.toString(), GetSwitch.ResponseData.class);

            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }


    }


    public static class ResponseData {
        /**
         * Kept as a string, with no conversion to boolean here.
         */
        public String enable;


    }
}
