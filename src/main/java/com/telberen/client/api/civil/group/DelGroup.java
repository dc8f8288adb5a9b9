/*
 * Deletes one group by ID through civil.group.DelGroup. The caller sets data.groupId, calls build,
 * and gets back a Response whose ResponseData holds only a placeholder.
 */
package com.telberen.client.api.civil.group;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

// 删除分组
public class DelGroup extends CivilApiRequest {

	//请求data
	public static class RequestData {

		/**
		 * This is a primitive, so an unset ID goes out as 0.
		 */
		public long groupId;//分组id

	}

	public RequestData data = new RequestData();

	public boolean build() {
		Gson gson = new Gson();

		return buildCivilApi("civil.group.DelGroup", gson.toJson(data));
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
         * Gson reads the text of j. A JsonParseException is printed and data stays null.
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
