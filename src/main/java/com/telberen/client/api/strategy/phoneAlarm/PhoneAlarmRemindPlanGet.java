/*
 * Reads the do-not-disturb time ranges. build sends a request whose only content is a dummy field,
 * and parseData maps the reply's remindTime array into ResponseData.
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

/**免干扰设置查询
 *<p>请求：
 *data.  |  此处实际没用  |
 *<p>返回：
 *data.remindTime  |  免干扰时间 格式说明: 00:00-00:00   |  optional
 *错误类型：
 */
public class PhoneAlarmRemindPlanGet extends SaasApiRequest{
	public static class RequestData{
		/**
		 * Serialized as {"_nouse":0}, so the request body is never an empty object.
		 */
		public int _nouse;				/* 此处实际没用 */
	}

    static public class ResponseData {
        /**
         * Each entry is one range in "HH:MM-HH:MM" form, for example "22:00-07:00". The list stays
         * empty when the reply has no remindTime key.
         */
        public List<String> remindTime = new ArrayList<String>();				/* 免干扰时间
															格式说明: 00:00-00:00  */
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build(){
        final Gson gson = new Gson();
        return buildSaasApi("strategy.phoneAlarm.PhoneAlarmRemindPlanGet", gson.toJson(data), "1028391");
    }

    static public class Response extends SaasApiResponse
    {
    	public ResponseData data;
        @Override
        public void parseData(JSONObject table_data) {
            final Gson gson = new Gson();
            try {
                // Parse failures are only printed, leaving data null.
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
