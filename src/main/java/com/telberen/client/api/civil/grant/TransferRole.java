/*
 * Transfers a role within one authorization. authId and roleId are serialized by Gson and sent as
 * civil.grant.TransferRole. The Response keeps only a placeholder ResponseData.
 */
package com.telberen.client.api.civil.grant;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

// 执行权限移交
public class TransferRole extends CivilApiRequest {

	//请求data
	public static class RequestData {

		public long authId;//授权Id
	    public long roleId;//角色ID

	}

	public RequestData data = new RequestData();

	/**
	 * Both IDs are primitives, so an unset one is sent as 0 rather than left out of the JSON.
	 */
	public boolean build() {
		Gson gson = new Gson();

		return buildCivilApi("civil.grant.TransferRole", gson.toJson(data));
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
		 * Errors from Gson are only printed and leave data null.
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
