/*
 * Adds and removes phone-alarm links to devices, channels and APs in one request. Callers append
 * InsertDevicesElement and DeleteDevicesElement entries to data, then call build. build serializes
 * the whole RequestData with Gson for buildSaasApi, and the Response parses only a placeholder
 * ResponseData.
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

/**用户手机告警 - 修改关联的设备
 *<p>请求：
 *data.insertDevices[N].deviceId  |  待插入的被关联设备ID（如：1012U8）  |  必须
 *data.deleteDevices[N].deviceId  |  待删除的被关联设备ID（如：1012U8）  |  必须
 *data.insertDevices[N].channelList[B]  |  待插入的被关联通道ID，如“1012U81”  |  optional
 *data.insertDevices[N].apList[B]  |  待插入的被关联显卡ID，如“1012U81”  |  optional
 *data.deleteDevices[N].channelList[B]  |  待删除的被关联通道ID，如“1012U81”  |  optional
 *data.deleteDevices[N].apList[B]  |  待删除的被关联显卡ID，如“1012U81”  |  optional
 *<p>返回：
 *data  |  此处实际没用  |
 *错误类型：
 */
public class PhoneAlarmDeviceSet extends SaasApiRequest{

	public static class RequestData{
		public static class InsertDevicesElement{
			public String deviceId;				/* 待插入的被关联设备ID（如：1012U8） */
			/**
			 * Channel and AP IDs go as plain strings such as "1012U81". An untouched list is sent
			 * as [] rather than dropped.
			 */
			public List<String> channelList = new ArrayList<String>();				/* 待插入的被关联通道ID，如“1012U81” */
			public List<String> apList = new ArrayList<String>();					/* 待插入的被关联显卡ID，如“1012U81” */
		}
		public static class DeleteDevicesElement{
			/**
			 * A null deviceId is left out of the JSON, since Gson skips null fields by default.
			 */
			public String deviceId;				/* 待删除的被关联设备ID（如：1012U8） */
			public List<String> channelList = new ArrayList<String>();				/* 待删除的被关联通道ID，如“1012U81” */
			public List<String> apList = new ArrayList<String>();					/* 待删除的被关联显卡ID，如“1012U81” */
		}
		/**
		 * Both lists start empty, so a request that adds nothing serializes as
		 * {"insertDevices":[],"deleteDevices":[]}.
		 */
		public List<InsertDevicesElement> insertDevices = new ArrayList<InsertDevicesElement>();
		public List<DeleteDevicesElement> deleteDevices = new ArrayList<DeleteDevicesElement>();
	}

    static public class ResponseData {
        /**
         * Set only if the reply carries a _nouse key; otherwise it stays 0.
         */
        public int _nouse;
    }

    public RequestData data = new RequestData();

    @Override
    public boolean build(){
        final Gson gson = new Gson();
        return buildSaasApi("strategy.phoneAlarm.PhoneAlarmDeviceSet", gson.toJson(data), "1033657");
    }

    static public class Response extends SaasApiResponse
    {
    	public ResponseData data;
        @Override
        public void parseData(JSONObject table_data) {
            final Gson gson = new Gson();
            try {
                // A JsonParseException is printed and swallowed, which leaves data null.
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
