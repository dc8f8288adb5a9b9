/*
 * Sends the ai.face.DelFaceMember request for one member id. build serializes data through Gson
 * for buildSaasApi, and createResponse supplies a Response that parses the reply into
 * ResponseData.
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
 * api.name:ai.face.DelFaceMember
 *删除成员信息
 * </pre>
 */
public class DelFaceMember extends SaasApiRequest {

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("ai.face.DelFaceMember", gson.toJson(data), "1064244");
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
				// A malformed reply only prints its stack trace, leaving data null.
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
	   * This is the only request field. As a long it is always sent, so a value never set goes out
	   * as "memberId":0.
	   */
	  public long memberId;
	 }
	
}
