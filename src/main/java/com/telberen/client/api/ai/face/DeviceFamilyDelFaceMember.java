/*
 * Sends the ai.face.DeviceFamilyDelFaceMember request, naming a member by device id, channel id
 * and member id. build serializes data with Gson and calls buildSaasApi. createResponse returns
 * the Response that parses the reply.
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
 * api.name:ai.face.DeviceFamilyDelFaceMember
 * api.description: 删除成员信息
 * </pre>
 */
public class DeviceFamilyDelFaceMember extends SaasApiRequest {

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("ai.face.DeviceFamilyDelFaceMember", gson.toJson(data), "1360488");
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
				// Gson creates a new ResponseData from the reply text. Keys other than _nouse are
				// ignored.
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
	   * Always present in the JSON because it is a primitive long. The two string ids are omitted
	   * when null.
	   */
	  public long memberId;
	 }
	
}
