/*
 * Sends an enable flag and a remark text as the advertisement.message.SetSwitch call and parses an
 * empty reply. It mirrors GetSwitch: it uses the same string enable field and the same third
 * buildSaasApi argument. build() serializes data with Gson, and parseData fills a ResponseData
 * that holds only a placeholder.
 */
package com.telberen.client.api.advertisement.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/*
保存消息接口
 */
public class SetSwitch extends SaasApiRequest {
    public SetSwitch.RequestData data = new SetSwitch.RequestData();

    @Override
    public boolean build() {
        Gson gn = new Gson();
        return buildSaasApi("advertisement.message.SetSwitch", gn.toJson(data), "1318957");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    /*
    data.*	        json	必选	Y	包含应用程序请求的数据
     */
    public static class RequestData{

        /*Name	JSON	Type	M/O	        Description
        功能开关 enable	string	M	配置功能是否开启
        发送内容 remark	string	M	发送内容*/
        public String enable;
        /**
         * Both fields are strings that Gson omits from the body while null, so unset values are
         * not sent at all.
         */
        public String remark;
    }
    /*
    {
   "code": 0,
   "msg": "string",
   "data": { }
}
     */
    public static class Response extends SaasApiResponse {
        public SetSwitch.ResponseData data;

        @Override
        public void parseData(JSONObject json) {

            Gson gn = new Gson();

            try {
                data = gn.fromJson(json.toString(), SetSwitch.ResponseData.class);

            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }


    }


    public static class ResponseData {
            public int _nouse;

    }
}
