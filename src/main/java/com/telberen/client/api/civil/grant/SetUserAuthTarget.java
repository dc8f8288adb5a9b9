/*
 * Sets who receives one authorization, given as friend IDs and group IDs. The Gson JSON of data is
 * sent as civil.grant.SetUserAuthTarget, and the reply is parsed into a placeholder ResponseData.
 */
package com.telberen.client.api.civil.grant;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

// 设置授权目标
public class SetUserAuthTarget extends CivilApiRequest {

	//请求data
	public static class RequestData {

		public long authId;//授权Id
		/**
		 * Both lists start empty, so a request that fills only friends still sends groups as [].
		 */
		public List<Long> friends = new ArrayList<Long>();//好友ID集合
		public List<Long> groups = new ArrayList<Long>();//群组Id
    }

	public RequestData data = new RequestData();

	public boolean build() {
		Gson gson = new Gson();

		return buildCivilApi("civil.grant.SetUserAuthTarget", gson.toJson(data));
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

		public Response()
		{

		}

		/**
		 * Parses the text of j with Gson. Malformed or mismatched JSON is caught and printed, and
		 * data is left null.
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
