/*
 * Queries civil.live.QueryLike for one activityId and reads back clickedFlag and likeTimes.
 */
package com.telberen.client.api.civil.live;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class QueryLike extends CivilApiRequest {
 public RequestData data = new RequestData();

 public boolean build() {
  Gson gson = new Gson();
  // activityId is a long primitive, so an unset request sends {"activityId":0}.
  return buildCivilApi("civil.live.QueryLike", gson.toJson(this.data));
 }

 public TelberenResponse createResponse() {
  return new Response();
 }

 public static class Response extends CivilApiResponse {
  public ResponseData data;
  
  public void parseData(JSONObject json) {
    Gson gson = new Gson();
    try {
      this.data = gson.fromJson(json.toString(), ResponseData.class);
    } catch (JsonParseException jsonParseException) {
      ThrowableExtension.printStackTrace(jsonParseException);
    } 
  }
 }

 public static class ResponseData {
  /**
   * If clickedFlag or likeTimes is missing from the reply it stays false or 0, so a missing field
   * cannot be told apart from a real false or 0.
   */
  public boolean clickedFlag;
  
  public long likeTimes;
 }

 public static class RequestData {
  public long activityId;
 }
}
