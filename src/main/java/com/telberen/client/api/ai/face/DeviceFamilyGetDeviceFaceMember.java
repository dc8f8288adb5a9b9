/*
 * Reads the face member list stored for a device channel. build serializes the device and channel
 * ids through Gson for buildSaasApi. The Response from createResponse maps the reply into
 * ResponseData, a list of id, name and download URL entries.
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
 * api.name:ai.face.DeviceFamilyGetDeviceFaceMember
 * api.description: 获取设备人脸成员静态库
 * </pre>
 */
public class DeviceFamilyGetDeviceFaceMember extends SaasApiRequest {

	/**
	 * This is filled by the caller before build, which serializes whatever it holds at that time.
	 */
	public RequestData data=new RequestData();
	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("ai.face.DeviceFamilyGetDeviceFaceMember", gson.toJson(data), "1357622");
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
				// Each member object in the reply becomes one MemberListElement. Any extra keys in
				// those objects are skipped.
				this.data = gson.fromJson(data.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
		
	}

	public static class RequestData {
	  public String deviceId;
	  public String channelId;
	 }
	
	public static class ResponseData {
	  /**
	   * This starts as an empty list and stays empty when the reply omits memberList, because Gson
	   * keeps the value set by the no-argument constructor.
	   */
	  public List<MemberListElement> memberList=new ArrayList<MemberListElement>();
	 public static class MemberListElement {
	  public long memberId;
	  public String name;
	  public String downloadUrl;
	 }
	 }
	
}
