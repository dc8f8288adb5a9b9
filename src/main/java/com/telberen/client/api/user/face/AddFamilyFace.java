/*
 * Sends a pic and a name to the method user.face.AddFamilyFace and reads back a fid from the
 * reply. build serializes data with Gson for buildSaasApi, and createResponse returns a Response
 * whose parseData fills ResponseData.
 */
package com.telberen.client.api.user.face;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class AddFamilyFace extends SaasApiRequest {
	public RequestData data;

	public AddFamilyFace() {
		data = new RequestData();
	}

	public boolean build() {
		Gson gson = new Gson();
		return super.buildSaasApi("user.face.AddFamilyFace",
				gson.toJson(data), "802896");
	}

	public static class RequestData {
		public String pic;
		public String name;
	}

	@Override
	public TelberenResponse createResponse() {
		return new AddFamilyFace.Response();
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		public void parseData(JSONObject jsonobj) {
			Gson gson = new Gson();
			try {
				// A reply without a fid key leaves fid null, and extra keys are ignored by Gson.
				data = gson.fromJson(jsonobj.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}

	public static class ResponseData {
		public String fid;
	}
}
