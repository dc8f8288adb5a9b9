/*
 * Sends the share.ag.ApSharedListGet call for a deviceId and apId, and maps the reply into a list
 * of shares plus count and owner fields.
 */
package com.telberen.client.api.share.ag;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

//查询已分享的列表
public class ApSharedListGet extends SaasApiRequest{
	
	public RequestData data = new RequestData();
	
	@Override
	public boolean build() {
		Gson gson = new Gson();
		return	this.buildSaasApi("share.ag.ApSharedListGet", gson.toJson(this.data), "1069280");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
	
	public static class RequestData{
		public String deviceId;//设备编号
		public String apId;//应用编号
	}
	
	public static class Response extends SaasApiResponse{
		public ResponseData data;
		
		@Override
		public void parseData(JSONObject data) {
			Gson gson = new Gson();
			try{
				// A parse failure is printed and leaves data null on a new Response, so check data
				// before reading shareList.
				this.data = gson.fromJson(data.toString(), ResponseData.class);
			}catch(JsonParseException e){
				e.printStackTrace();
			}
		}
	}
	
	public static class ResponseData{
		/**
		 * The list stays empty when the reply has no shareList key. Each JSON object in the array
		 * becomes one ShareListElement.
		 */
		public List<ShareListElement> shareList = new ArrayList<ShareListElement>();
		/**
		 * The counts are Strings, so a reply number such as 5 is stored as "5" and must be parsed
		 * before any arithmetic.
		 */
		public String allowShareCount;//可分配的总数-> app总数/设备总数
		public String shareCount;//已分享的总数
		public String leftShareCount;//剩余可分享的总数（可分配的总数-已分享的总数）
		public String ownerId;//拥有者id
		public String defaultNum;//默认分配的总数
		
		public static class ShareListElement{
			public String userId;//用户id
			public String functions;//该分享的功能集合
			public String shareTime;//分享时间
			public String account;//用户邮箱
			public String nickname;//用户昵称
			public String userIcon;//用户头像
			public String friendAlias;//好友设置的别名昵称
		}
	}

}
