/*
 * Requests the video address for one recording: set data.recordId, call build to turn data into
 * JSON sent under the civil.message.GetGrowupVideo method name, then the Response made by
 * createResponse maps the reply's data object into ResponseData.
 */
package com.telberen.client.api.civil.message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class GetGrowupVideo extends CivilApiRequest{
	/**
	 *  请求描述： 获取成长录像地址
	 */
	public GetGrowupVideo(){}

	public static class RequestData {
		/// 录像ID
		public long recordId;
	}

	public RequestData data = new RequestData();

	@Override
	public boolean build(){
		Gson gson = new Gson();
		// The JSON string is produced at this call, so data must be filled in before build; edits
		// made afterwards are not in what gets sent.
		return this.buildCivilApi("civil.message.GetGrowupVideo", gson.toJson(data));
	}

	@Override
	public TelberenResponse createResponse(){
		return new Response();
	}

	public static class ResponseData{
		/// 视频地址, 有效期12小时
		public String url;
	}

	public static class Response extends CivilApiResponse{
		public ResponseData data;

		@Override
		public void parseData(JSONObject dataObj){
			Gson gson = new Gson();
			try {
				data = gson.fromJson(dataObj.toString(), ResponseData.class);
}catch(JsonParseException e){
	e.printStackTrace();
}
		}
	}
}
