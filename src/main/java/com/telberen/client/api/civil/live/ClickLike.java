/*
 * Sends civil.live.ClickLike with an activity id, type and user id, and reads back likeTimes
 * through the Response that createResponse() creates.
 */
package com.telberen.client.api.civil.live;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import org.json.JSONObject;

public class ClickLike extends CivilApiRequest {
 public RequestData data = new RequestData();

 public boolean build() {
  Gson gson = new Gson();
  // All three request fields are primitives, so each is written even when unset; a fresh request
  // sends activityId 0, type 0 and userId 0.
  return buildCivilApi("civil.live.ClickLike", gson.toJson(this.data));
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
   * Left at 0 if the reply has no likeTimes key.
   */
  public long likeTimes;
 }

 public static class RequestData {
  public long activityId;
  
  public int type;
  
  public long userId;
 }
}
