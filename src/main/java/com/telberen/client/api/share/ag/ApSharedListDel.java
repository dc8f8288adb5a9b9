/*
 * Sends the share.ag.ApSharedListDel call naming a device, an app and the user ids in userIdList,
 * and parses a reply that holds only _nouse.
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

public class ApSharedListDel extends SaasApiRequest{

	public RequestData data = new RequestData();
	
	@Override
	public boolean build() {
		Gson gson = new Gson();
		return	this.buildSaasApi("share.ag.ApSharedListDel", gson.toJson(this.data), "1004136");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
	
	public static class RequestData{
		/**
		 * The list is set to empty at the start so that add() works at once. If left empty, it is
		 * sent as [] rather than dropped, while a null deviceId or apId is dropped.
		 */
		public List<String> userIdList = new ArrayList<String>();
		public String deviceId;
		public String apId;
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
