package com.telberen.client.api.strategy.phoneAlarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**增值策略 - 手机呼叫策略详情获取
 *<p>请求：
 *data.  |  此处实际没用  |
 *<p>返回：
 *data.switchStatus  |  该业务开关的状态, 0为关闭, 1为开启  |  optional
 *data.remainCounts  |  剩余次数  |  optional
 *data.endTime  |  该业务到期时间  |  optional
 *data.phone  |  该业务关联的电话号码  |  optional
 *data.currentStrategyStatus  |  该业务当前实际呼出策略的状态, 0为关闭, 1为开启  |  optional
 *错误类型：
 */
public class PhoneAlarmStrategyDetailGet extends SaasApiRequest{
	public static class RequestData{
		public int _nouse;				/* 此处实际没用 */
	}

    /**
     * All fields are Strings: switchStatus and currentStrategyStatus hold "0" or "1", and
     * remainCounts must be parsed before counting. The switch and the strategy actually in effect
     * are reported in separate fields.
     */
    static public class ResponseData {
        public String switchStatus;				/* 该业务开关的状态, 0为关闭, 1为开启 */
        public String remainCounts;				/* 剩余次数 */
        public String endTime;					/* 该业务到期时间 */
        public String phone;						/* 该业务关联的电话号码 */
        public String currentStrategyStatus;		/* 该业务当前实际呼出策略的状态, 0为关闭, 1为开启 */
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build(){
        final Gson gson = new Gson();
        return buildSaasApi("strategy.phoneAlarm.PhoneAlarmStrategyDetailGet", gson.toJson(data), "1029168");
    }

    static public class Response extends SaasApiResponse
    {
    	public ResponseData data;
        @Override
        public void parseData(JSONObject table_data) {
            final Gson gson = new Gson();
            try {
                // Parse errors are swallowed after printing, so data may be null, and any field
                // absent from the reply is null.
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
