/*
 * Wraps the remote call civil.open.GetDevices: build sends data.accessToken as Gson JSON, and
 * parseData maps the reply into a two-level tree of devices. Each device carries flags for its
 * online and sharing state plus its own list of channels.
 */
package com.telberen.client.api.civil.open;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetDevices extends CivilApiRequest {
	
	public RequestData data = new RequestData();
	
	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildCivilApi("civil.open.GetDevices", gson.toJson(this.data));
	}
	
	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class RequestData {
		public String accessToken;
	}	

	public static class Response extends CivilApiResponse {
		public ResponseData data;
	
		@Override
		public void parseData(JSONObject json) {
			Gson gson = new Gson();
			try {
				this.data = gson.fromJson(json.toString(), ResponseData.class);
			} 
			catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}
	public static class ResponseData {
		/**
		 * This list and each device's channels list both start empty, so a reply missing either
		 * key gives an empty list instead of null.
		 */
		public List<DevicesElement> devices = new ArrayList<DevicesElement>();
		public static class DevicesElement {
			public String deviceId;
			public String deviceModel;
			public String name;
			public boolean online;
			public boolean beSharedFrom;
			public boolean beSharedTo;
			public List<ChannelsElement> channels = new ArrayList<ChannelsElement>();
			public static class ChannelsElement {
				/**
				 * This is typed int, while GetRealplayUrl takes channelId as a String, so a value
				 * taken from this list must be converted before it is reused there.
				 */
				public int channelId;
				public String channelName;
				public boolean channelOnline;
				public String channelPicUrl;
			}
		}			
	}
}
