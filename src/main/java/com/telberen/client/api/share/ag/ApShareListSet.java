/*
 * Sends the share.ag.ApShareListSet call with a deviceId, an apId and a list of per-user functions
 * entries, and parses a reply that holds only _nouse.
 */
package com.telberen.client.api.share.ag;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

//以覆盖的形式设置分享列表
public class ApShareListSet extends SaasApiRequest{
	
	public RequestData data = new RequestData();

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return	this.buildSaasApi("share.ag.ApShareListSet", gson.toJson(this.data), "999052");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
	
	public static class RequestData{
		public String deviceId;//设备编号
		public String apId;//应用编号
		/**
		 * The list starts empty rather than null, so callers can add to it directly, and an
		 * untouched list is sent as []. For example, one element with userId u1 and functions f is
		 * sent as [{"userId":"u1","functions":"f"}].
		 */
		public List<ShareListElement> shareList = new ArrayList<>();
		
		public static class ShareListElement{
			public String userId;
			public String functions;
		}
	}
	
	public static class Response extends SaasApiResponse{
		public ResponseData data;
		
		@Override
		public void parseData(JSONObject data) {
			Gson gson = new Gson();
			try{
				this.data = gson.fromJson(data.toString(), ResponseData.class);
			}catch(JsonParseException e){
				e.printStackTrace();
			}
		}
	}
	
	public static class ResponseData{
		public int _nouse;
	}

}
