/*
 * Deletes one alarm phone, identified by its number and order slot. build serializes data with
 * Gson for buildSaasApi, and the Response parses a placeholder result.
 */
package com.telberen.client.api.strategy.phoneAlarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**用户手机告警 - 删除手机
 *<p>请求：
 *data.phone  |  待删除的手机号（String）  |  必须
 *data.order  |  待删除的手机顺序包括 0 4 5 6 7（int）  |  必须
 *<p>返回：
 *data  |  此处实际没用  |
 *错误类型：
 */
public class PhoneAlarmPhoneDelete extends SaasApiRequest{
	public static class RequestData{
		/**
		 * order is a primitive, so if it is never set it is still sent as 0. PhoneAlarmPhoneGet
		 * reports order 0 as the owner's phone.
		 */
		public int order;			/* 待删除的手机顺序包括 0 4 5 6 7 */
		public String phone;				/* 待删除的手机号 */
	}

    static public class ResponseData {
        public int _nouse;
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build(){
        final Gson gson = new Gson();
        return buildSaasApi("strategy.phoneAlarm.PhoneAlarmPhoneDelete", gson.toJson(data), "1044197");
    }

    static public class Response extends SaasApiResponse
    {
    	public ResponseData data;
        @Override
        public void parseData(JSONObject table_data) {
            final Gson gson = new Gson();
            try {
                // On a JsonParseException only the stack trace is printed, and data stays null.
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
