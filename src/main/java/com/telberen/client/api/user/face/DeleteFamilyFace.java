/*
 * Sends a single fid to the method user.face.DeleteFamilyFace and parses a reply carrying only a
 * placeholder int. build serializes data with Gson for buildSaasApi; createResponse returns the
 * Response that parses the reply.
 */
package com.telberen.client.api.user.face;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class DeleteFamilyFace extends SaasApiRequest {
	public RequestData data;

	public DeleteFamilyFace() {
		data = new RequestData();
	}

	public boolean build() {
		Gson gson = new Gson();
		// With fid unset Gson omits it and the payload is {}; set to "f1" it becomes {"fid":"f1"}.
		return super.buildSaasApi("user.face.DeleteFamilyFace",
				gson.toJson(data), "803528");
	}

	public static class RequestData {
		public String fid;
	}

	@Override
	public TelberenResponse createResponse() {
		return new DeleteFamilyFace.Response();
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		public void parseData(JSONObject jsonobj) {
			Gson gson = new Gson();
			try {
				// Unknown reply keys are ignored by Gson.
				data = gson.fromJson(jsonobj.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}

	public static class ResponseData {
		public int _nouse;
	}
}
