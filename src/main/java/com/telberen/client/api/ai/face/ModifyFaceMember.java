/*
 * Sends the ai.face.ModifyFaceMember request with a member id and a new name. build serializes
 * data via Gson and calls buildSaasApi. createResponse returns a Response that parses the reply
 * into ResponseData.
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
 * api.name:ai.face.ModifyFaceMember
 *修改成员信息
 * </pre>
 */
public class ModifyFaceMember extends SaasApiRequest {

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("ai.face.ModifyFaceMember", gson.toJson(data), "1064244");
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
				// Parse errors are only printed, so data stays null afterwards.
				e.printStackTrace();
			}
		}
		
	}

	public static class ResponseData {
	  public int _nouse;
	 }
	
	public RequestData data=new RequestData();
	public static class RequestData {
	  /**
	   * As a long, memberId is always sent, as 0 if never set. A null name is omitted from the
	   * JSON.
	   */
	  public long memberId;
	  public String name;
	 }
	
}
