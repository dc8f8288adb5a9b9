/*
 * Sends the ai.face.DeviceFamilyModifyFaceMember request, carrying a device, a channel, a member
 * id and a new name. build serializes data with Gson and calls buildSaasApi. createResponse
 * returns a Response that parses the reply into ResponseData.
 */
package com.telberen.client.api.ai.face;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * <pre>
 * api.name:ai.face.DeviceFamilyModifyFaceMember
 * api.description: 修改成员信息
 * </pre>
 */
public class DeviceFamilyModifyFaceMember extends SaasApiRequest {

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("ai.face.DeviceFamilyModifyFaceMember", gson.toJson(data), "1357622");
	}
	
	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
	
	public static class Response extends SaasApiResponse {

		public ResponseData data;
		
		@Override
		public void parseData(JSONObject data) {
			Gson gson = new Gson();
			try {
				this.data = gson.fromJson(data.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
		
	}

	public static class ResponseData {
	  public int _nouse;
	 }
	
	public RequestData data=new RequestData();
	public static class RequestData {
	  public String deviceId;
	  public String channelId;
	  /**
	   * This long is always written, as 0 if unset. name and the ids are dropped from the JSON
	   * when null.
	   */
	  public long memberId;
	  public String name;
	 }
	
}
