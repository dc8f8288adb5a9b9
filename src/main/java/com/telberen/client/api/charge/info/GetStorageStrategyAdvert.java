/*
 * Fetches "charge.info.GetStorageStrategyAdvert" and decodes the advert list in the reply, where
 * each entry carries a picture link, a type, an isHaveUrl flag and an H5 link. The request takes
 * no caller inputs, so build() can be called on a fresh instance.
 */
package com.telberen.client.api.charge.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取存储计费策略和广告
 * 
 * 
 */
public class GetStorageStrategyAdvert extends SaasApiRequest {

	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("charge.info.GetStorageStrategyAdvert", gson.toJson(data), "1395485");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public RequestData data = new RequestData();

	public static class RequestData {

		public int _nouse;
	}

	public static class Response extends SaasApiResponse {

		@Override
		public void parseData(JSONObject jsonObj) {
			Gson gson = new Gson();
			try {
				this.data = gson.fromJson(jsonObj.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}

		public ResponseData data;

	}

	public static class ResponseData {
		/**
		 * 广告列表
		 */
		public List<AdvertElement> advert;

		{
			// advert stays an empty list, not null, when the reply has no advert field.
			advert = new ArrayList<AdvertElement>();
		}

		/**
		 * isHaveUrl is declared as a String, so Gson reads it as text, and it must be compared as
		 * text rather than tested as a boolean.
		 */
		public static class AdvertElement {

			/**
			 * 广告图片
			 */
			public String picUrl;
			/**
			 * 广告类型
			 */
			public String advertType;
			/**
			 * 是否有H5链接
			 */
			public String isHaveUrl;
			/**
			 * H5链接
			 */
			public String h5Url;

		}
	}

}
