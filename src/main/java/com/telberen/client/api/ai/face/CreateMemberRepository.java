/*
 * Sends the ai.face.CreateMemberRepository request. build serializes data with Gson and passes it
 * to buildSaasApi. The Response from createResponse reads a memberId from the reply.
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
 * api.name:ai.face.CreateMemberRepository
 * api.description: 新建成员库
 * </pre>
 */
public class CreateMemberRepository extends SaasApiRequest {

	/**
	 * Declared before build here, but field order has no effect; data only has to be filled before
	 * build runs.
	 */
	public RequestData data=new RequestData();
	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("ai.face.CreateMemberRepository", gson.toJson(data), "1064244");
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

	public static class RequestData {
	  public String name;
	  /**
	   * Because repositoryType is an int, it is always included in the JSON, as 0 if never set.
	   */
	  public int repositoryType;
	  public String token;
	 }
	
	public static class ResponseData {
	  /**
	   * Read as a long; it stays 0 if the reply has no memberId key.
	   */
	  public long memberId;
	 }
	
}
