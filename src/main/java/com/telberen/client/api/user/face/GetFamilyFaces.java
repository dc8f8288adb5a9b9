/*
 * Calls the method user.face.GetFamilyFaces and parses the reply into a limitNum and a list of
 * faces, each with fid, name and faceUrl. build serializes the placeholder RequestData with Gson
 * for buildSaasApi, and createResponse returns the Response whose parseData fills ResponseData.
 */
package com.telberen.client.api.user.face;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetFamilyFaces extends SaasApiRequest {
	public RequestData data;

	public GetFamilyFaces() {
		data = new RequestData();
	}

	public boolean build() {
		Gson gson = new Gson();
		// With _nouse untouched the payload is {"_nouse":0}.
		return super.buildSaasApi("user.face.GetFamilyFaces",
				gson.toJson(data), "802896");
	}

	public static class RequestData {
		public int _nouse;
	}

	@Override
	public TelberenResponse createResponse() {
		return new GetFamilyFaces.Response();
	}

	public static class Response extends SaasApiResponse {
		public ResponseData data;

		public void parseData(JSONObject jsonobj) {
			Gson gson = new Gson();
			try {
				data = gson.fromJson(jsonobj.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}

	public static class ResponseData {
		public int limitNum;
		public List<ResponseData.FacesElement> faces;

		/**
		 * Gson uses this no-argument constructor, so a reply without a faces key gives an empty
		 * list instead of null.
		 */
		public ResponseData() {
			faces = new ArrayList<ResponseData.FacesElement>();
		}

		public static class FacesElement {
			public String fid;
			public String name;
			public String faceUrl;
		}
	}
}
