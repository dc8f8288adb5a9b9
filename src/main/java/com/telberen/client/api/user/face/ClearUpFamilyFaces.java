/*
 * Calls the method user.face.ClearUpFamilyFaces with no real parameters and parses a reply
 * carrying only a placeholder int. build serializes data with Gson for buildSaasApi;
 * createResponse returns the matching Response.
 */
package com.telberen.client.api.user.face;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class ClearUpFamilyFaces extends SaasApiRequest {
	public RequestData data;

	public ClearUpFamilyFaces() {
		data = new RequestData();
	}

	public boolean build() {
		Gson gson = new Gson();
		// With _nouse untouched the payload is {"_nouse":0}, since RequestData has only that int
		// and its default is 0.
		return super.buildSaasApi("user.face.ClearUpFamilyFaces",
				gson.toJson(data), "788307");
	}

	public static class RequestData {
		public int _nouse;
	}

	@Override
	public TelberenResponse createResponse() {
		return new ClearUpFamilyFaces.Response();
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		public void parseData(JSONObject jsonobj) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(jsonobj.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				// A failed parse is only printed, leaving data null on a fresh Response.
				ThrowableExtension.printStackTrace(e);
			}
		}
	}

	public static class ResponseData {
		public int _nouse;
	}
}
