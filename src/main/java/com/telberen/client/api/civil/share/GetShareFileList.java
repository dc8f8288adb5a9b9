/*
 * Requests shared files from "civil.share.GetShareFileList" with a count and a fileId, and
 * receives a list of FilesElement entries. The fileId in each element has the same long type that
 * GetShareFile takes as input.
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

public class GetShareFileList extends CivilApiRequest {
	public RequestData data = new RequestData();
	
	public static class RequestData{
		/**
		 * Both fields are primitives and always sent, so leaving them unset sends
		 * {"count":0,"fileId":0}.
		 */
		public int count;

		public long fileId;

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
		public List<FilesElement> files;
		
		{
			// If the reply has no "files" key, this empty list remains, so it can be iterated
			// without a null check in that case.
			files = new ArrayList<GetShareFileList.ResponseData.FilesElement>(); 
		}
		
		public static class FilesElement {
			public String title;

			public long fileId;

			public int fileType;

			public String thumbKey;

			public String sender;

			public String senderNickname;

			public String thumbUrl;

			public String desc;

			public long time;
		}

	}
	
	@Override
	public boolean build(){
		Gson gson = new Gson();
		return buildCivilApi("civil.share.GetShareFileList", gson.toJson(data));
	}
	@Override
	public TelberenResponse createResponse(){
		return new Response();
	}

}
