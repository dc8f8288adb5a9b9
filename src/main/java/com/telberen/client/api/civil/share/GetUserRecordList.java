/*
 * Requests user records from "civil.share.GetUserRecordList" with a userRecordId and a count. The
 * reply's userRecords array is mapped to elements that each carry their own userRecordId.
 */
package com.telberen.client.api.civil.share;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetUserRecordList extends CivilApiRequest {
	public RequestData data = new RequestData();
	
	public static class RequestData{
		/**
		 * Longs and ints are always serialized, so an unset request goes out as
		 * {"userRecordId":0,"count":0}.
		 */
		public long userRecordId;

		public int count;

	}
	public static class Response extends CivilApiResponse {
		public ResponseData data;
		@Override
		public void parseData(JSONObject json) {
			Gson gson = new Gson();
			try{
				data = gson.fromJson(json.toString(), ResponseData.class);
			}catch(JsonParseException e){
				e.printStackTrace();
			}
		}
	}
	public static class ResponseData{
		public List<UserRecordsElement> userRecords;
		
		{
			// The list starts empty and stays empty when the reply omits "userRecords".
			userRecords = new ArrayList<GetUserRecordList.ResponseData.UserRecordsElement>(); 
		}
		
		public static class UserRecordsElement {
			public long time;

			public String url;

			public String coverUrl;

			/**
			 * This is the same id type that DeleteUserRecord and PublicUserRecord take as input.
			 */
			public long userRecordId;

			public String title;

			public String pageUrl;

			public String username;
		}

	}
	
	@Override
	public boolean build(){
		Gson gson = new Gson();
		return buildCivilApi("civil.share.GetUserRecordList", gson.toJson(data));
	}
	@Override
	public TelberenResponse createResponse(){
		return new Response();
	}

}
