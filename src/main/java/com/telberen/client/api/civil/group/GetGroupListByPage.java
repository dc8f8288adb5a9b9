/*
 * Fetches one page of groups through civil.group.GetGroupListByPage. It sends only the need range
 * and binds the reply's groups array.
 */
package com.telberen.client.api.civil.group;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

// 分页获取所有分组及分组下的设备数量
public class GetGroupListByPage extends CivilApiRequest {

	//请求data
	public static class RequestData {

		/**
		 * Gson omits null fields, so an unset need sends an empty object {}.
		 */
		public String need;//返回的group数据以{起始,尾}的方式标识一个闭区间
	}

	public RequestData data = new RequestData();

	public boolean build() {
		Gson gson = new Gson();

		return buildCivilApi("civil.group.GetGroupListByPage", gson.toJson(data));
	}

	public TelberenResponse createResponse() {
        Response rsp = new Response();
        return rsp;
	}

	//应答data
	public static class ResponseData {

		public static class GroupsElement {

			public long groupId;//分组ID
			/**
			 * This is a long with default 0, so a group whose JSON lacks ts reads as 0.
			 */
			public long ts;//分组设备的变动时间，如果groupId大于零，即查询分组设备接口的应答中才有ts，由于返回分页数据，该ts可用于部分同步
			public String groupName;//分组名
			public String cover;//封面
	    }

		public List<GroupsElement> groups = new ArrayList<GroupsElement>();

	}

	//应答
	public static class Response extends CivilApiResponse {
		public ResponseData data;

        /**
         * Parse failures are only printed, and data remains null.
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
