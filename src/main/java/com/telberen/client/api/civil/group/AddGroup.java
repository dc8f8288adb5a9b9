/*
 * Creates a group from a name and a parent ID and sends them as civil.group.AddGroup. The Response
 * exposes the group ID returned in the reply.
 */
package com.telberen.client.api.civil.group;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

// 添加分组
public class AddGroup extends CivilApiRequest {

	//请求data
	public static class RequestData {

		/**
		 * Gson omits a null groupName from the request JSON instead of writing null.
		 */
		public String groupName;//分组名称:普通用户分组最多50个用于，商家用户分组不限个数
		public long parentGroupId;//父分组ID为0时为顶层分组：普通用户只能添加顶层分组，最多50个;商家用户可添加顶层分组，也可以在某分组下面添加子分组，子分组层级不限

	}

	public RequestData data = new RequestData();

	public boolean build() {
		Gson gson = new Gson();

		return buildCivilApi("civil.group.AddGroup", gson.toJson(data));
	}

	public TelberenResponse createResponse() {
        Response rsp = new Response();
        return rsp;
	}

	//应答data
	public static class ResponseData {

	    public long groupId;//分组id,在群组id为子群组的父群组id时可用

    }

	//应答
	public static class Response extends CivilApiResponse {
		public ResponseData data;

        /**
         * If the reply lacks groupId, Gson leaves it at 0. If parsing fails, data stays null, so
         * check data before reading groupId.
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
