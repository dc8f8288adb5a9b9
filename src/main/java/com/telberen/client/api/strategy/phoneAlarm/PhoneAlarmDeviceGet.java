/*
 * Queries the devices linked for phone alarm, along with the channels and APs under each device.
 * build serializes the public data fields with Gson and passes that JSON to buildSaasApi with the
 * method name and a fixed code. createResponse supplies the Response, whose parseData maps the
 * returned table into ResponseData. Set data before calling build, because the JSON is taken at
 * that moment.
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

/**用户手机告警 - 查询关联(被关联)的设备
 *<p>请求：
 *data.bindId  |  查询的设备的BindId  |  必须
 *data.limit  |  一次查询的最大记录条数 默认为100条记录，最多能查100条记录  |  必须（bindId和limit都填0,以前的那种一次查询全部记录继续有用。当bindId为0，limit不为0是，按照偏移量来检索）
 *<p>返回：
 *data.deviceList[N].bindId  |  设备的BindId  |  optional
 *data.deviceList[N].deviceId  |  设备ID  |  optional
 *data.deviceList[N].channelList[B].channelId  |  被关联通道ID，如“1012U81”  |  optional
 *data.deviceList[N].channelList[B].channelName  |  被关联通道名称  |  optional
 *data.deviceList[N].apList[B].apId  |  被关联显卡ID，如“1012U81”  |  optional
 *data.deviceList[N].apList[B].apName  |  被关联显卡名称  |  optional
 *错误类型：
 */
public class PhoneAlarmDeviceGet extends SaasApiRequest{

	/**
	 * Per the class doc, setting bindId and limit both to 0 fetches every record, while bindId 0
	 * with a nonzero limit pages by offset. Gson writes primitives even when they are 0, so both
	 * fields are always sent.
	 */
	public static class RequestData{
		public long bindId = 0;				/* 查询的设备的BindId */
		public int limit = 0;				/* 一次查询的最大记录条数 */
	}
	
    static public class ResponseData {
        static public class DeviceListElement {
            static public class ChannelListElement {
                public String channelId;				/* 被关联通道ID，如“1012U81” */
                public String channelName;				/* 被关联通道名称 */
            }
            static public class ApListElement {
                public String apId;					/* 被关联显卡ID，如“1012U81” */
                public String apName;					/* 被关联显卡名称 */
            }
            public long bindId = 0;							/* 设备的BindId */
            public String deviceId;					/* 设备ID */
            /**
             * Gson builds these elements through their no-arg constructors, so a device whose JSON
             * lacks channelList or apList keeps an empty list instead of null.
             */
            public List<ChannelListElement> channelList = new ArrayList<ChannelListElement>();
            public List<ApListElement> apList = new ArrayList<ApListElement>();
        }
        public List<DeviceListElement> deviceList = new ArrayList<DeviceListElement>();
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build(){
        final Gson gson = new Gson();
        return buildSaasApi("strategy.phoneAlarm.PhoneAlarmDeviceGet", gson.toJson(data), "1517395");
    }

    static public class Response extends SaasApiResponse
    {
    	public ResponseData data;
        @Override
        public void parseData(JSONObject table_data) {
            final Gson gson = new Gson();
            try {
                // On malformed input the exception is only printed, so data stays null.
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
