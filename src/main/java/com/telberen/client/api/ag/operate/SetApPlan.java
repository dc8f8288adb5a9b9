/*
 * Sends the ag.operate.SetApPlan request with a list of time rules for an AP device. Callers set
 * the ids, defenceAreaType and enableDelay and add RulesElement entries to rules. build then turns
 * the whole tree into JSON via Gson for buildSaasApi. The reply is parsed by the Response from
 * createResponse.
 */
package com.telberen.client.api.ag.operate;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * <pre>
 * api.name:ag.operate.SetApPlan
 * api.description: 设置布防时间计划
 * </pre>
 */
public class SetApPlan extends SaasApiRequest {

	@Override
	public boolean build() {
		Gson gson = new Gson();
		return buildSaasApi("ag.operate.SetApPlan", gson.toJson(data), "793622");
	}
	
	@Override
	public TelberenResponse createResponse() {
		return new Response();
	}
	
	public static class Response extends SaasApiResponse {

		public ResponseData data;
		
		@Override
		public void parseData(JSONObject data) {
			Gson gson = new Gson();
			try {
				this.data = gson.fromJson(data.toString(), ResponseData.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
		}
		
	}

	public static class ResponseData {
	  public int _nouse;
	 }
	
	public RequestData data=new RequestData();
	public static class RequestData {
	  public String apId;
	  public String deviceId;
	  public String defenceAreaType;
	  /**
	   * Always serialized, so an unset value goes out as 0.
	   */
	  public int enableDelay;
	  /**
	   * The list starts empty, so a request built without adding rules sends "rules":[]. Each
	   * element becomes an object of period, beginTime and endTime, with any null string omitted.
	   */
	  public List<RulesElement> rules=new ArrayList<RulesElement>();
	 public static class RulesElement {
	  public String period;
	  public String beginTime;
	  public String endTime;
	 }
	 }
	
}
