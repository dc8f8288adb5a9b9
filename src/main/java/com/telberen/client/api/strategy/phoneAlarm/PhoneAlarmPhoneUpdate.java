/*
 * Replaces an alarm phone number with a new one at a given order slot and sends a verification
 * code with it. build turns data into JSON with Gson for buildSaasApi, and the Response parses a
 * placeholder result.
 */
package com.telberen.client.api.strategy.phoneAlarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**用户手机告警 - 修改号码
 *<p>请求：
 *data.oldPhone  |  原手机号  |  必须
 *data.newPhone  |  待修改为新手机号  |  必须
 *data.validCode  |  验证码 当禁用验证码时，data.validCode的"value"字段可以为空  |  必须
 *data.order  |  待修改手机顺序包括 1 2 3（根据实际情况而定)  |  必须
 *<p>返回：
 *data  |  此处实际没用  |
 *错误类型：
 */
public class PhoneAlarmPhoneUpdate extends SaasApiRequest{
	public static class RequestData{
		public String oldPhone;				/* 原手机号 */
		public String newPhone;				/* 待修改为新手机号 */
		/**
		 * If validCode is null, Gson leaves it out of the JSON entirely, because it omits null
		 * fields by default.
		 */
		public String validCode;					/* 验证码 当禁用验证码时，data.validCode的"value"字段可以为空 */
		/**
		 * The slots listed here, 1 to 3, differ from the 0 and 4 to 7 accepted by
		 * PhoneAlarmPhoneDelete. An unset order is sent as 0.
		 */
		public int order;							/* 待修改手机顺序包括 1 2 3 */
	}

    static public class ResponseData {
        public int _nouse;
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build(){
        final Gson gson = new Gson();
        return buildSaasApi("strategy.phoneAlarm.PhoneAlarmPhoneUpdate", gson.toJson(data), "1043641");
    }

    static public class Response extends SaasApiResponse
    {
    	public ResponseData data;
        @Override
        public void parseData(JSONObject table_data) {
            final Gson gson = new Gson();
            try {
                // Parse failures are only printed, so data remains null for the caller to check.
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
