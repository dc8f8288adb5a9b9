/*
 * Switches the phone call strategy on or off. build serializes switchStatus with Gson for
 * buildSaasApi, and parseData reads the reply's result string into ResponseData.
 */
package com.telberen.client.api.strategy.phoneAlarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**增值策略 - 手机呼叫策略开关设置
 *<p>请求：
 *data.switchStatus  |  该业务开关的状态, 0为关闭, 1为开启  |  optional
 *<p>返回：
 *data.result  |  设置结果  |  optional
 *错误类型：
 */
public class PhoneAlarmStrategySwitchSet extends SaasApiRequest{
    public static class RequestData {
        /**
         * Sent as a string, "0" for off and "1" for on. If left null, the field is omitted from
         * the JSON.
         */
        public String switchStatus;				/* 该业务开关的状态, 0为关闭, 1为开启 */
    }

    static public class ResponseData {
        /**
         * Stays null when the reply has no result key.
         */
        public String result;
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build(){
        final Gson gson = new Gson();
        return buildSaasApi("strategy.phoneAlarm.PhoneAlarmStrategySwitchSet", gson.toJson(data), "1028391");
    }

    static public class Response extends SaasApiResponse
    {
    	public ResponseData data;
        @Override
        public void parseData(JSONObject table_data) {
            final Gson gson = new Gson();
            try {
                // On malformed JSON the error is only printed, and data stays null.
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
