/*
 * Fetches the face member list for one device channel. build serializes the device and channel ids
 * with Gson and passes them to buildSaasApi. The Response from createResponse then fills
 * ResponseData.memberList with one MemberListElement per entry in the reply.
 */
package com.telberen.client.api.ai.face;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * <pre>
 * api.name:ai.face.DeviceFamilyGetAllFaceMember
 * api.description: 获取人脸成员信息
 * </pre>
 */
public class DeviceFamilyGetAllFaceMember extends SaasApiRequest {

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("ai.face.DeviceFamilyGetAllFaceMember", gson.toJson(data), "1404946");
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
				// If the reply cannot be mapped, the stack trace is printed and data remains null.
				// The empty list is then not available either.
				e.printStackTrace();
			}
		}
		
	}

	public static class ResponseData {
	  /**
	   * Initialized so that callers can iterate it safely when the reply has no memberList key.
	   * Gson builds ResponseData through its no-argument constructor, which keeps this empty list.
	   */
	  public List<MemberListElement> memberList=new ArrayList<MemberListElement>();
	 public static class MemberListElement {
	  public long memberId;
	  public String name;
	  /**
	   * Held as a string, so whatever form the reply uses is kept as text, not converted to a
	   * boolean.
	   */
	  public String isSelected;
	  public String downloadUrl;
	 }
	 }
	
	public RequestData data=new RequestData();
	public static class RequestData {
	  public String deviceId;
	  public String channelId;
	 }
	
}
