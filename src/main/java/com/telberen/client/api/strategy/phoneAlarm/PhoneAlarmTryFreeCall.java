/*
 * Triggers a free trial call. The request carries only a dummy field, and parseData reads the
 * reply's result string into ResponseData.
 */
package com.telberen.client.api.strategy.phoneAlarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**用户手机告警 - 免费试打
 *<p>请求：
 *data.  |  此处实际没用  |
 *<p>返回：
 *data.result  |  设置结果  |  optional
 *错误类型：
 */
public class PhoneAlarmTryFreeCall extends SaasApiRequest{
	public static class RequestData{
		/**
		 * Always serialized as {"_nouse":0}, since the int defaults to 0.
		 */
		public int _nouse;				/* 此处实际没用 */
	}

    static public class ResponseData {
        /**
         * Null when the reply lacks a result key.
         */
        public String result;				/* 设置结果 */
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build(){
        final Gson gson = new Gson();
        return buildSaasApi("strategy.phoneAlarm.PhoneAlarmTryFreeCall", gson.toJson(data), "1028391");
    }

    static public class Response extends SaasApiResponse
    {
    	public ResponseData data;
        @Override
        public void parseData(JSONObject table_data) {
            final Gson gson = new Gson();
            try {
                // A JsonParseException is only printed, so data stays null.
                data = gson.fromJson(table_data.toString(), ResponseData.class);
            } catch (JsonParseException e) {
            	e.printStackTrace();
            }
        }
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
