/*
 * Sends the ai.face.DeviceFamilyRepositoryCreateByOtherDev request, which lists members to sync
 * onto a device channel. Callers set the ids and repositoryType and add MembersElement entries.
 * build then serializes everything via Gson and calls buildSaasApi. createResponse supplies the
 * Response that parses the reply.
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
 * api.name:ai.face.DeviceFamilyRepositoryCreateByOtherDev
 * api.description: 同步其他设备上传至云端的静态库
 * </pre>
 */
public class DeviceFamilyRepositoryCreateByOtherDev extends SaasApiRequest {

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("ai.face.DeviceFamilyRepositoryCreateByOtherDev", gson.toJson(data), "1404389");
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
	  public String channelId;
	  public String deviceId;
	  /**
	   * This is a string here, unlike the int repositoryType in CreateMemberRepository, so it is
	   * sent as JSON text.
	   */
	  public String repositoryType;
	  /**
	   * The list starts empty; building without adding members sends "members":[]. Each element is
	   * written as memberId, which is always present, plus name when it is not null.
	   */
	  public List<MembersElement> members=new ArrayList<MembersElement>();
	 public static class MembersElement {
	  public long memberId;
	  public String name;
	 }
	 }
	
}
