/*
 * Fetches a page of roles through the device.auth.RoleListGet SaaS method: build() turns data into
 * JSON for buildSaasApi, and the Response made by createResponse() maps the reply onto
 * ResponseData.
 */
package com.telberen.client.api.device.auth;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RoleListGet extends SaasApiRequest {
	public RequestData data;

	public RoleListGet() {
		data = new RequestData();
	}

	@Override public TelberenResponse createResponse() {
		return new Response();
	}

	@Override public boolean build() {
		Gson gson = new Gson();
		// Gson omits null fields, so with only pageNo set to "1" the body is {"pageNo":"1"}; the
		// boolean from buildSaasApi is returned as is.
		return buildSaasApi("device.auth.RoleListGet", gson.toJson(data), "1255185");

	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override public void parseData(JSONObject object) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(object.toString(), ResponseData.class);

			} catch (JsonParseException e) {
				// A parse failure is only printed; data keeps its prior value, null on a fresh
				// Response.
				e.printStackTrace();
			}
		}
	}

	public static class ResponseData{
		public String pageSize;
		public String pageNo;
		public String totalCount;
		public List<ListElement> list ;

		public static class ListElement {
			public long roleId;
			public String roleName;
			public int isDefault;
			public String authFunctions;
		}

		public ResponseData(){
			// Gson builds ResponseData through this constructor, so a reply without list still
			// yields an empty list.
			this.list = new ArrayList<>();
		}

	}

	
	public static class RequestData {
		public String pageNo;
		public String pageSize;
	}

	
}
