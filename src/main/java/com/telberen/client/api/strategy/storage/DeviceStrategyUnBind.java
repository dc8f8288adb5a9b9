/*
 * Sends a deviceId and channelId pair to the strategy.storage.DeviceStrategyUnBind operation, and
 * the Response maps the reply onto a ResponseData that carries no used field.
 */
package com.telberen.client.api.strategy.storage;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

/**
 * 设备通道解除绑定
 */

public class DeviceStrategyUnBind extends SaasApiRequest {
	
	public static class RequestData { 
		public String channelId;
		public String deviceId;
	}

	public RequestData data = new RequestData();


	public DeviceStrategyUnBind() {

	}

	@Override
	public boolean build() {
		final Gson gson = new Gson();
		final boolean b = buildSaasApi("strategy.storage.DeviceStrategyUnBind", gson.toJson(data), "1229881");
		return b;
	}

	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
	
	public static class ResponseData {
		/**
		 * Gson reads a missing _nouse as 0, so parsing even an empty object {} yields a non-null
		 * ResponseData whenever no exception occurs.
		 */
		public int _nouse;
	}
	
	public static class Response extends SaasApiResponse {
		public ResponseData data;

		@Override
		public void parseData(JSONObject body) {
			final Gson gson = new Gson();
			try { 
				data = gson.fromJson(body.toString(), ResponseData.class); 
			} catch (JsonParseException e) {
				// Only printed; data stays null if parsing fails on a fresh Response.
				ThrowableExtension.printStackTrace(e);
			}
		}

	} 
}
