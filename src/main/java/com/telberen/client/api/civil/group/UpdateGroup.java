/*
 * Edits a group's name and parent through civil.group.UpdateGroup. The whole data object is
 * serialized at once, so fill every field before build.
 */
package com.telberen.client.api.civil.group;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

// 编辑分组
public class UpdateGroup extends CivilApiRequest {

	//请求data
	public static class RequestData {

		public long groupId;//分组ID
		/**
		 * Sent as 0 when not set, because Gson writes primitives even at their default.
		 */
		public long parentGroupId;//父分组ID
		/**
		 * A null name is left out of the JSON.
		 */
		public String groupName;//分组名称:普通用户分组名最多50个字符
	}

	public RequestData data = new RequestData();

	public boolean build() {
		Gson gson = new Gson();

		return buildCivilApi("civil.group.UpdateGroup", gson.toJson(data));
	}

	public TelberenResponse createResponse() {
        Response rsp = new Response();
        return rsp;
	}

	//应答data
	public static class ResponseData {

	    public int _nouse;

    }

	//应答
	public static class Response extends CivilApiResponse {
		public ResponseData data;

        /**
         * Gson errors are printed, and data stays null.
         */
        public void parseData(JSONObject j) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(j.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
        }
	}
}
