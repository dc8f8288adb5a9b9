/*
 * Sends the ai.face.DeviceFamilyRepositoryCreate request for a device channel, with a token and a
 * name. build serializes data with Gson for buildSaasApi. The Response returned by createResponse
 * reads a memberId out of the reply.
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
 * api.name:ai.face.DeviceFamilyRepositoryCreate
 * api.description: 新建静态库
 * </pre>
 */
public class DeviceFamilyRepositoryCreate extends SaasApiRequest {

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("ai.face.DeviceFamilyRepositoryCreate", gson.toJson(data), "1357622");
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
				// When the reply cannot be parsed, only the stack trace is printed. data stays
				// null, so callers must check it before reading memberId.
				e.printStackTrace();
			}
		}
		
	}

	public static class ResponseData {
	  /**
	   * This stays 0 if the reply has no memberId key.
	   */
	  public long memberId;
	 }
	
	public RequestData data=new RequestData();
	public static class RequestData {
	  public String deviceId;
	  public String channelId;
	  public String token;
	  public String name;
	 }
	
}
