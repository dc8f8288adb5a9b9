/*
 * Fetches one shared file by fileId through "civil.share.GetShareFile". The reply is mapped into a
 * flat ResponseData of strings, an int type and a long time.
 */
package com.telberen.client.api.civil.share;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class GetShareFile extends CivilApiRequest {
	public RequestData data = new RequestData();
	
	public static class RequestData{
		/**
		 * Sent as {"fileId":N}. An unset id goes out as 0.
		 */
		public long fileId;

	}
	public static class Response extends CivilApiResponse {
		public ResponseData data;
		@Override
		public void parseData(JSONObject json) {
			Gson gson = new Gson();
			try{
				// The JSONObject text is parsed again by Gson. A parse failure prints the trace
				// and leaves data null.
				data = gson.fromJson(json.toString(), ResponseData.class);
			}catch(JsonParseException e){
				e.printStackTrace();
			}
		}
	}
	public static class ResponseData{
		public String title;

		/**
		 * This is a primitive, so an absent fileType reads as 0.
		 */
		public int fileType;

		public String fileKey;

		public String fileUrl;

		public String desc;

		public String thumbKey;

		public String sender;

		public String senderNickname;

		public String thumbUrl;

		public long time;

	}
	
	@Override
	public boolean build(){
		Gson gson = new Gson();
		return buildCivilApi("civil.share.GetShareFile", gson.toJson(data));
	}
	@Override
	public TelberenResponse createResponse(){
		return new Response();
	}

}
