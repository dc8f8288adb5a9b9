package com.telberen.client.api.strategy.phoneAlarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**用户手机告警 - 查询已添加手机
 *<p>请求：
 *data.  |  此处实际没用  |
 *<p>返回：
 *phones[n].phone  |  电话号码  |  必须
 *phones[n].order  |  手机顺序包括 0 4 5 6 7（order值为0 代表主人手机)  |  必须
 *phones[n].state  |  手机验证状态包括 0 1 2(其中0 表示未验证, 1 表示已验证,   2 表示验证中, order =0 时表示主人手机，不存在验证的情形)  |  必须
 *错误类型：
 */
public class PhoneAlarmPhoneGet extends SaasApiRequest{
	/**
	 * Always serializes as {"_nouse":0}, so the body is never an empty object.
	 */
	public static class RequestData{
		public int _nouse;				/* 此处实际没用 */
	}

    static public class ResponseData {
        static public class PhonesElement {
            /**
             * order 0 marks the owner's phone, for which state carries no verification meaning.
             */
            public int order;									/* 手机顺序包括 0 4 5 6 7（order值为0 代表主人手机) */
            public String phone;								/* 电话号码 */
            /**
             * Kept as a String, so test against "0", "1" or "2" rather than ints.
             */
            public String state;								/* 手机验证状态包括 0 1 2(其中0 表示未验证, 1 表示已验证,   2 表示验证中, order =0 时表示主人手机，不存在验证的情形) */
        }
        /**
         * Stays an empty list, not null, when the reply has no phones key.
         */
        public List<PhonesElement> phones = new ArrayList<PhonesElement>();

    }

    public RequestData data = new RequestData();

    @Override
    public boolean build(){
        final Gson gson = new Gson();
        return buildSaasApi("strategy.phoneAlarm.PhoneAlarmPhoneGet", gson.toJson(data), "1043799");
    }

    static public class Response extends SaasApiResponse
    {
    	public ResponseData data;
        @Override
        public void parseData(JSONObject table_data) {
            final Gson gson = new Gson();
            try {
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
