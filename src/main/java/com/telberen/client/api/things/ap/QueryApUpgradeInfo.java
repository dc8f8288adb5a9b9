/*
 * Fetches upgrade details for one device and AP through buildSaasApi: an int apStatus plus
 * version, URL and description strings. The fixed third argument passed here differs from the one
 * used by the other ap requests in this document.
 */
package com.telberen.client.api.things.ap;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class QueryApUpgradeInfo extends SaasApiRequest {

	public static class Response extends SaasApiResponse
	{
		public ResponseData data;

		@Override
		public void parseData(JSONObject jsObject)
		{
			Gson gson = new Gson();
			try {
				data = gson.fromJson( jsObject.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
	}

	public static class RequestData {
		public String deviceId;
		public String apId;
	}

	public static class ResponseData {
		/**
		 * An absent apStatus leaves 0 and absent strings stay null, so callers cannot tell a zero
		 * status from a missing one.
		 */
		public int apStatus;
		public String apVersion;
		public String upgradeVersion;
		public String upgradeUrl;
		public String upgradeDescription;
	}


	public RequestData data = new RequestData();

	@Override
    public TelberenResponse createResponse() {
        return new Response();
    }

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi ("things.ap.QueryApUpgradeInfo", gson.toJson(data), "796363");
	}



}
