/*
 * Fetches every face member. build serializes data through Gson and passes it to buildSaasApi. The
 * Response from createResponse maps each reply entry into a MemberListElement, including its
 * repository type numbers.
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
 * api.name:ai.face.GetAllFaceMember
 * api.description: 获取人脸成员信息
 * </pre>
 */
public class GetAllFaceMember extends SaasApiRequest {

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("ai.face.GetAllFaceMember", gson.toJson(data), "1064244");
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
	  /**
	   * Gson keeps this initial empty list when the reply omits memberList, so the list is
	   * non-null after any successful parse.
	   */
	  public List<MemberListElement> memberList=new ArrayList<MemberListElement>();
	 public static class MemberListElement {
	  public long memberId;
	  public String name;
	  public String downloadUrl;
	  /**
	   * Each member carries its own list of integers, which is empty when that member's object has
	   * no repositoryTypeList key.
	   */
	  public List<Integer> repositoryTypeList=new ArrayList<Integer>();
	 }
	 }
	
	public RequestData data=new RequestData();
	public static class RequestData {
	  /**
	   * The request has no real parameters. Because _nouse is an int, the body sent is
	   * {"_nouse":0}.
	   */
	  public int _nouse;
	 }
	
}
