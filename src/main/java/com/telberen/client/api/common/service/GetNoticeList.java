/*
 * Fetches the notice list. build() serializes data with Gson for buildSaasApi. The Response from
 * createResponse() turns the reply into NoticeListElement entries holding id, time, subject,
 * content and url.
 */
package com.telberen.client.api.common.service;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/*
 * 获取公告列表
 */
public class GetNoticeList extends SaasApiRequest {
	public GetNoticeList() {
	}

	@Override
	public boolean build() {
		Gson gson = new Gson();
		String strData = gson.toJson(data);
		return buildSaasApi("common.service.GetNoticeList", strData, "1580555");
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}

	public static class Response extends SaasApiResponse {
		public void parseData(JSONObject objData) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(objData.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}

		public ResponseData data;
	}

	public static class ResponseData {
		public List<NoticeListElement> noticeList;

		public static class NoticeListElement {
			public NoticeListElement() {
			}

			/**
			 * time and id are longs, so a missing key reads as 0 instead of null.
			 */
			public long time;
			public String subject;
			public String content;
			public long id;
			public String url;
		}

		public ResponseData() {
			// Because Gson uses this constructor, a reply lacking noticeList still leaves an empty
			// list to iterate.
			noticeList = new ArrayList<NoticeListElement>();
		}
	}

	public static class RequestData {
		public RequestData() {
		}

		/**
		 * This int is always serialized, so the request carries {"_nouse":0}.
		 */
		public int _nouse;
	}

	public RequestData data = new RequestData();
}
