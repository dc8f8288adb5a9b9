/*
 * Sends an id, a list of device-code and channel-ID pairs, and lists of friend and group IDs to
 * the device.auth.SetAuth SaaS method. build() serializes data with Gson for buildSaasApi, and
 * parseData maps the reply onto a ResponseData holding one int.
 */
package com.telberen.client.api.device.auth;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SetAuth extends SaasApiRequest {
	public RequestData data;

	public SetAuth() {
		data = new RequestData();
	}

	@Override public TelberenResponse createResponse() {
		return new Response();
	}

	@Override public boolean build() {
		Gson gson = new Gson();
		// id is a primitive long, so it is always sent, as 0 when unset; the three lists start
		// empty and go out as [] rather than being dropped.
		return buildSaasApi("device.auth.SetAuth", gson.toJson(data), "1192976");

	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override public void parseData(JSONObject object) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(object.toString(), ResponseData.class);

			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public static class ResponseData{
		/**
		 * Stays 0 unless the reply has a key named _nouse.
		 */
		public int _nouse;
	}

	
	public static class RequestData {
		public long id;
		public List<AuthChannelsElement> authChannels;
		public List<Long> friends;
		public List<Long> groups;

		public static class AuthChannelsElement {
			public String deviceCode;
			public String channelId ;

		}

		public RequestData(){
			this.authChannels = new ArrayList<>();
			this.groups = new ArrayList<>();
			this.friends = new ArrayList<>();
		}

	}

	
}
