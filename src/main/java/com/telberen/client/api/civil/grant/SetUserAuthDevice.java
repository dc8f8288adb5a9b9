/*
 * Sets the devices of one authorization. Each entry of data.authDevices names a device code and a
 * channel. build sends the Gson JSON of data as civil.grant.SetUserAuthDevice, and the Response
 * carries only a placeholder field.
 */
package com.telberen.client.api.civil.grant;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

// 设置子用户授权设备列表
public class SetUserAuthDevice extends CivilApiRequest {

	//请求data
	public static class RequestData {

		public static class AuthDevicesElement {

			public String deviceCode;//设备code
			public String channelId;//设备通道号

        }

		public long authId;//授权Id
		/**
		 * An empty list is sent as [] rather than omitted, because the list starts non-null and
		 * stays so unless it is reassigned.
		 */
		public List<AuthDevicesElement> authDevices = new ArrayList<AuthDevicesElement>();//授权设备

	}

	public RequestData data = new RequestData();

	public boolean build() {
		Gson gson = new Gson();

		return buildCivilApi("civil.grant.SetUserAuthDevice", gson.toJson(data));
	}

	public TelberenResponse createResponse() {
        Response rsp = new Response();
        return rsp;
	}

	//应答data
	public static class ResponseData {

	    public int _nouse;

    }

	//应答
	public static class Response extends CivilApiResponse {
		public ResponseData data;

		public Response()
		{

		}

		/**
		 * Only JsonParseException is caught. After a failure data stays null, and the error shows
		 * only as a printed stack trace.
		 */
		public void parseData(JSONObject j) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(j.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
}
