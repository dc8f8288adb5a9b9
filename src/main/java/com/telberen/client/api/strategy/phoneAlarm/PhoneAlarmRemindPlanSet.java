/*
 * Writes the do-not-disturb ranges that PhoneAlarmRemindPlanGet reads, using the same remindTime
 * list shape. build serializes data with Gson for buildSaasApi, and the Response parses a
 * placeholder.
 */
package com.telberen.client.api.strategy.phoneAlarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**免干扰设置
 *<p>请求：
 *data.remindTime  |  免干扰时间 格式说明: 00:00-00:00   |  optional
 *<p>返回：
 *data  |  此处实际没用  |
 *错误类型：
 */
public class PhoneAlarmRemindPlanSet extends SaasApiRequest{
	public static class RequestData{
		/**
		 * Add one "HH:MM-HH:MM" string per range before calling build. An untouched list is sent
		 * as "remindTime":[].
		 */
		public List<String> remindTime = new ArrayList<String>();				/* 免干扰时间
															格式说明: 00:00-00:00  */
	}

    static public class ResponseData {
        public int _nouse;
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build(){
        final Gson gson = new Gson();
        // The third argument is the same value that PhoneAlarmRemindPlanGet passes.
        return buildSaasApi("strategy.phoneAlarm.PhoneAlarmRemindPlanSet", gson.toJson(data), "1028391");
    }

    static public class Response extends SaasApiResponse
    {
    	public ResponseData data;
        @Override
        public void parseData(JSONObject table_data) {
            final Gson gson = new Gson();
            try {
                // A JsonParseException is printed and swallowed, leaving data null.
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
